package com.mobile.androidapprecharge;

import android.content.Context;

// Server base URL, WhatsApp link prefix and the wallet setting of the signed-in account.
public class clsVariables {
    public static String DomailUrl(Context context) {
        String url = context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Url", "");
        return url.endsWith("/") ? url : url + "/";
    }

    public static String WpUrl(Context context) {
        return "https://api.whatsapp.com/send?phone=";
    }

    public static boolean SingleWallet(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("wallettype", false);
    }
}
