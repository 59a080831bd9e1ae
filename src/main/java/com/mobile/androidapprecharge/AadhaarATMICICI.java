package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// The AePS row's screen: a user not yet onboarded (prefs AePSOnboarding) is sent to ActivityAepsOnboarding; once onboarded
// it is the smallest Activity that opens, as the AePS transactions belong to the larger program.
public class AadhaarATMICICI extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"yes".equalsIgnoreCase(getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("AePSOnboarding", null))) {
            startActivity(new Intent(AadhaarATMICICI.this, ActivityAepsOnboarding.class));
            finish();
        }
    }
}
