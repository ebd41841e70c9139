package com.mobile.androidapprecharge;

import android.content.Context;

public class clsVariables {

    /** The server's base URL, which SplashActivity stores as "Url" in "MyPrefsUrl". */
    public static String DomailUrl(Context context) {
        return context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Url", "");
    }
}
