package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

// A screen of the larger program that this part only opens: the smallest Activity that opens.
public class PrivacyPolicy extends AppCompatActivity {
}
