package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

/** The user's payout bank accounts, listed by GridViewAdapterPayoutBankPaySprint. */
public class Bankdetails extends AppCompatActivity {

    GridViewAdapterPayoutBankPaySprint mGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankdetails);
        SharedPreferences SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        mGridAdapter = new GridViewAdapterPayoutBankPaySprint(this, R.layout.grid_item_payout_bank, new ArrayList<>());
        ((GridView) findViewById(R.id.gridView)).setAdapter(mGridAdapter);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getpayoutacdetails.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    mGridAdapter.parseResult3(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(Bankdetails.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
