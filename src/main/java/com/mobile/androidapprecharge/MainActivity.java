/*
 * Wires the home screen's two buttons, each starting its screen on top of this one: AePS opens
 * ActivityAepsOnboardingSoni and Upgrade opens SelectUpgradeUser.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Home: the menu (MoreFragment) with the AePS and Package Upgrade entries. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.bttnAeps).setOnClickListener(v -> startActivity(new Intent(this, ActivityAepsOnboardingSoni.class)));
        findViewById(R.id.bttnUpgrade).setOnClickListener(v -> startActivity(new Intent(this, SelectUpgradeUser.class)));
    }
}
