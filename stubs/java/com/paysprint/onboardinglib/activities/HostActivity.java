/*
 * Stand-in for the Paysprint onboarding SDK's HostActivity (an outside SDK, not served here): it
 * finishes at once with RESULT_OK and the extras that AadhaarATMPaysprint reads: "status",
 * "response" (1) and "message" when the extras pId, pApiKey and mCode are all non-empty, else status
 * false, response 0 and a message naming what is missing.
 */
package com.paysprint.onboardinglib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String extra : new String[]{"pId", "pApiKey", "mCode"}) {
            if (TextUtils.isEmpty(getIntent().getStringExtra(extra))) {
                missing.add(extra);
            }
        }
        boolean onboarded = missing.isEmpty();
        setResult(RESULT_OK, new Intent()
                .putExtra("status", onboarded)
                .putExtra("response", onboarded ? 1 : 0)
                .putExtra("message", onboarded ? "Onboarding completed" : "Missing " + TextUtils.join(", ", missing)));
        finish();
    }
}
