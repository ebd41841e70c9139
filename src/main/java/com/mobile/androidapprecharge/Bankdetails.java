/*
 * Builds the bank grid on an initially empty list, hands the adapter the "MyPrefs" preferences and
 * asks it to search; filling the rows is left to the adapter.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/** The user's payout bank accounts, fetched and listed by GridViewAdapterPayoutBankPaySprint. */
public class Bankdetails extends AppCompatActivity {

    GridViewAdapterPayoutBankPaySprint mGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankdetails);
        mGridAdapter = new GridViewAdapterPayoutBankPaySprint(this, R.layout.grid_item_payout_bank, new ArrayList<>());
        ((GridView) findViewById(R.id.gridView)).setAdapter(mGridAdapter);
        // Set before getsearch is called, so the adapter already has the preferences when the
        // search starts.
        mGridAdapter.SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        mGridAdapter.getsearch();
    }
}
