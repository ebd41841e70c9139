/*
 * Exercises the Login screen, with the consent flag preset so the splash goes directly to Login.
 * submit types the credentials and taps the login button. A successful sign-in is checked by
 * waiting for the started screen and then reading what was stored in MyPrefs. The empty-field
 * messages are read straight after the tap, while a wrong password waits for the server's reply.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

public class LoginTest extends AppTest {
    Login login;

    @Before
    public void openLogin() {
        // With Agree already Yes, the splash skips the consent screen and starts Login, which next
        // then builds.
        prefs("MyPrefsUrl").edit().putString("Agree", "Yes").commit();
        login = next(launchApp(), Login.class);
    }

    private void submit(String user, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bttnLogin).performClick();
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensTheHomeScreen() throws Exception {
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(true);
        submit("retailer1", "pass1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Apart from the typed credentials and Remember, every stored value comes from the
        // server's reply for retailer1.
        SharedPreferences prefs = prefs("MyPrefs");
        assertEquals("retailer1", prefs.getString("Username", null));
        assertEquals("pass1", prefs.getString("Password", null));
        assertEquals("On", prefs.getString("Remember", null));
        assertEquals("Retailer", prefs.getString("Usertype", null));
        assertEquals("9876543210", prefs.getString("Mobile", null));
        assertEquals("retailer1@mail.example", prefs.getString("Email", null));
        assertEquals("#1565C0", prefs.getString("color", null));
        assertEquals("Cash withdrawal now open from 8 am to 10 pm", prefs.getString("news", null));
        assertEquals("Silver", prefs.getString("UpgradePack", null));
        assertEquals("True", prefs.getString("Activation", null));
        assertEquals("true", prefs.getString("AePSOnboarding1", null));
    }

    @Test
    public void anEmptyFieldIsAskedFor() {
        submit("", "pass1");
        // No wait is needed: these checks show their dialog inside the click, before any request
        // is made.
        assertEquals("Enter Username", dialogText());
        submit("retailer1", "");
        assertEquals("Enter Password", dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        submit("retailer1", "wrong");
        // The message comes back from the server on another thread, so the test waits for a dialog
        // to appear.
        waitFor(() -> dialogText() != null);
        assertEquals("Invalid username or password", dialogText());
        assertFalse(prefs("MyPrefs").contains("Username"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
