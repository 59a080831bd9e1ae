package com.mobile.androidapprecharge;

// Type of ChangeLanguage's unused language-list adapter field.
public class CustomAdapter {
}
