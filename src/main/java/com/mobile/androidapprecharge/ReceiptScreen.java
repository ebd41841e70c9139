/*
 * Copies six string extras of the starting intent into the receipt's text views, one field each.
 * Nothing is fetched or computed, so amounts appear exactly as the sender formatted them, such as
 * "500.00".
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The receipt of a cash withdrawal, from the extras that AadhaarATMPaysprint gives. */
public class ReceiptScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_screen);
        // A missing extra gives null, which TextView shows as empty text; the keys must match the
        // sender's exactly, including "Date1".
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvAmount)).setText(intent.getStringExtra("Amount"));
        ((TextView) findViewById(R.id.tvBankBalance)).setText(intent.getStringExtra("BankBalance"));
        ((TextView) findViewById(R.id.tvTId)).setText(intent.getStringExtra("TId"));
        ((TextView) findViewById(R.id.tvMobileNo)).setText(intent.getStringExtra("MobileNo"));
        ((TextView) findViewById(R.id.tvName)).setText(intent.getStringExtra("Name"));
        ((TextView) findViewById(R.id.tvDate)).setText(intent.getStringExtra("Date1"));
    }
}
