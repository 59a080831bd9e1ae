package com.mobile.androidapprecharge.shopping;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// The cart as its own screen, opened from the product screens: hosts FragmentShoppingCart.
public class ActivityCart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentShoppingCart()).commit();
    }
}
