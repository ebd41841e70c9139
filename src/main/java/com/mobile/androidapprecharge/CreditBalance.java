package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/** A screen of the larger app that this part only opens; its title comes from the manifest. */
public class CreditBalance extends AppCompatActivity {
}
