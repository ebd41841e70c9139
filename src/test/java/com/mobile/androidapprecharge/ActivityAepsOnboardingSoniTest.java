/*
 * Drives the AEPS onboarding screen through the real sign-in path against the test server. open
 * signs in, taps the AEPS button and builds the screen from the intent that MainActivity started.
 * submit fills the mobile, email and shop fields and taps Submit. The tests cover three outcomes:
 * the browser intent built from the server's reply, the validation dialogs in field order, and
 * retailer1 being forwarded straight to the Aadhaar ATM screen without any form.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

public class ActivityAepsOnboardingSoniTest extends AppTest {

    private static ActivityAepsOnboardingSoni open(String user, String password) throws InterruptedException {
        MainActivity main = signIn(user, password);
        main.findViewById(R.id.bttnAeps).performClick();
        return next(main, ActivityAepsOnboardingSoni.class);
    }

    private static void submit(ActivityAepsOnboardingSoni kyc, String mobile, String email, String shop) {
        ((EditText) kyc.findViewById(R.id.etNumber)).setText(mobile);
        ((EditText) kyc.findViewById(R.id.etEmail)).setText(email);
        ((EditText) kyc.findViewById(R.id.etShopName)).setText(shop);
        kyc.findViewById(R.id.bttnSubmit).performClick();
    }

    @Test
    public void aSubmittedFormOpensTheUrlThatTheServerReturns() throws Exception {
        ActivityAepsOnboardingSoni kyc = open("superdist1", "pass3");
        submit(kyc, "9876500003", "shop@mail.example", "Star Mobiles");
        // The request runs on its own thread, so this polls with peek, which leaves the intent in
        // place for getNextStartedActivity to take on the next line.
        waitFor(() -> shadowOf(kyc).peekNextStartedActivity() != null);
        Intent browser = shadowOf(kyc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The merchant code MC1003 comes from the server's reply, and the form values are
        // URL-encoded: the space in "Star Mobiles" becomes "+" and "@" becomes "%40".
        assertEquals(server.base() + "onboarding.aspx?merchant=MC1003&shop=Star+Mobiles&mobile=9876500003"
                + "&email=shop%40mail.example", browser.getDataString());
    }

    @Test
    public void theFormsChecksShowTheirMessages() throws Exception {
        ActivityAepsOnboardingSoni kyc = open("superdist1", "pass3");
        // Every submit reuses the same screen, and dialogText reads the latest dialog, so each
        // assertion sees only the message of the submit just before it; the checks run mobile
        // (empty, then five digits), email, then shop name.
        submit(kyc, "", "shop@mail.example", "Star Mobiles");
        assertEquals("Enter Mobile number", dialogText());
        submit(kyc, "98765", "shop@mail.example", "Star Mobiles");
        assertEquals("Mobile number not valid", dialogText());
        submit(kyc, "9876500003", "", "Star Mobiles");
        assertEquals("Enter Email", dialogText());
        submit(kyc, "9876500003", "shop@mail.example", "");
        assertEquals("Enter Shop Name", dialogText());
    }

    @Test
    public void anOnboardedUserIsTakenToTheAadhaarAtm() throws Exception {
        // Nothing is submitted here: for this user, opening the screen alone leads on to the next
        // screen and finishes this one.
        ActivityAepsOnboardingSoni kyc = open("retailer1", "pass1");
        waitFor(() -> shadowOf(kyc).peekNextStartedActivity() != null);
        assertEquals(AadhaarATMPaysprint.class.getName(), shadowOf(kyc).getNextStartedActivity().getComponent().getClassName());
        assertTrue(kyc.isFinishing());
    }
}
