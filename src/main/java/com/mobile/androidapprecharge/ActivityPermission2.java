/*
 * Records consent when Agree is tapped: it stores "Agree"="Yes" in "MyPrefsUrl", returns RESULT_OK
 * and closes. Backing out stores nothing and leaves the default RESULT_CANCELED.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Consent: the terms & privacy text (FragmentTerms) above an Agree button. */
public class ActivityPermission2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission2);
        findViewById(R.id.bttnAgree).setOnClickListener(v -> {
            // commit is synchronous, so the flag is saved before the caller gets the result.
            getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit().putString("Agree", "Yes").commit();
            setResult(RESULT_OK);
            finish();
        });
    }
}
