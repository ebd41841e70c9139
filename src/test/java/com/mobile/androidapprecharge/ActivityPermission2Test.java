/*
 * Checks the consent screen that the splash screen starts for a result on a first run. Each test
 * takes the splash's pending request, builds the consent screen from that same intent, acts on it,
 * and then hands the result back to the splash with receiveResult, because Robolectric does not
 * pass results between activities on its own. Agreeing stores Agree=Yes in MyPrefsUrl and sends
 * the splash on to Login. Backing out stores nothing and the splash finishes.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ActivityPermission2Test extends AppTest {

    @Test
    public void showsTheTermsFromTheServerAndAgreeReturnsOk() throws Exception {
        SplashActivity splash = launchApp();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        ActivityPermission2 consent = Robolectric.buildActivity(ActivityPermission2.class, request.intent).setup().get();
        TextView tvData = consent.findViewById(R.id.tvData);
        // The terms are fetched from the server on another thread, so the test waits until their
        // text appears before tapping Agree.
        waitFor(() -> tvData.getText().toString().contains("By tapping Agree you accept these terms."));

        consent.findViewById(R.id.bttnAgree).performClick();
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        assertEquals("Yes", prefs("MyPrefsUrl").getString("Agree", ""));
        // The result is handed back by hand, and only then does the splash start Login.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingByBackRefusesAndTheAppEnds() {
        SplashActivity splash = launchApp();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        ActivityPermission2 consent = Robolectric.buildActivity(ActivityPermission2.class, request.intent).setup().get();
        consent.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(consent).getResultCode());
        assertEquals("", prefs("MyPrefsUrl").getString("Agree", ""));
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        // The one recorded start is the consent request itself; the null that follows shows the
        // refusal starts nothing further.
        assertEquals(request.intent, shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
