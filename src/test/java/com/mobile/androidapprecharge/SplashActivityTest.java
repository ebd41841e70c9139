/*
 * Covers the launcher screen's three starts. On a first run it copies the three URLs from the
 * Firestore file written in AppTest into MyPrefsUrl and, after 2 s, asks for consent. A stored
 * agreement leads to Login, and a remembered user goes straight to MainActivity. A missing or
 * empty Firestore file starts nothing and closes the screen.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SplashActivityTest extends AppTest {

    /** The start: a first run reads the URLs from Firestore and, after 2 s, asks for consent. */
    @Test
    public void start() {
        SplashActivity splash = launchApp();
        SharedPreferences urls = prefs("MyPrefsUrl");
        assertEquals(server.base(), urls.getString("Url", null));
        assertEquals(server.base() + "bill/", urls.getString("Url2", null));
        assertEquals(server.base() + "wp/", urls.getString("Url3", null));
        // The consent screen is started for a result, so it is read from the for-result list
        // rather than with getNextStartedActivity.
        Intent opened = shadowOf(splash).getNextStartedActivityForResult().intent;
        System.out.println("The app opens: " + opened.getComponent().getShortClassName());
        assertEquals(ActivityPermission2.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void agreedGoesToLoginAndRememberedUserToMain() {
        prefs("MyPrefsUrl").edit().putString("Agree", "Yes").commit();
        next(launchApp(), Login.class);
        // The first launch, with only the agreement stored, opens Login. The second launch, with a
        // user name and Remember "On", skips Login.
        prefs("MyPrefs").edit().putString("Username", "retailer1").putString("Remember", "On").commit();
        SplashActivity splash = launchApp();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firestoreFailureOrAnEmptyDocumentShowsItsMessageAndCloses() throws Exception {
        // Setting the property after AppTest's setup overrides its file. The failure toast
        // includes the missing path.
        System.setProperty("firestore.file", "/nonexistent/firestore.properties");
        SplashActivity splash = launchApp();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/nonexistent/firestore.properties"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // An empty file yields no URLs, so again nothing is started and the splash finishes.
        File empty = File.createTempFile("firestore", ".properties");
        empty.deleteOnExit();
        System.setProperty("firestore.file", empty.getPath());
        splash = launchApp();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
