package com.mobile.androidapprecharge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against stubs/: the server replacement and the Firestore stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(Paths.get(System.getProperty("stubs.dir", "stubs")), 0);
        File firestore = File.createTempFile("firestore", ".properties");
        firestore.deleteOnExit();
        Files.writeString(firestore.toPath(), "Users/Url/newgujratrechargeinUrl=" + server.base()
                + "\nUsers/Url/BillpaymentsUrl=" + server.base() + "bill/\nUsers/Url/WpUrl=" + server.base() + "wp/\n");
        System.setProperty("firestore.file", firestore.getPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until done holds: the app's requests run on threads of their own. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Launches the app from its launcher screen and lets its 2 s pass. */
    static SplashActivity launchApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /** Launches the app as a user who agreed to the terms before, and signs in on its Login screen. */
    static MainActivity signIn(String user, String password) throws InterruptedException {
        prefs("MyPrefsUrl").edit().putString("Agree", "Yes").commit();
        Login login = next(launchApp(), Login.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bttnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** The screen that from asked for, started with the app's own intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The message of the dialog that shows last (the app's my_dialog layouts). */
    static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tvDialogText);
        return text == null ? null : text.getText().toString();
    }
}
