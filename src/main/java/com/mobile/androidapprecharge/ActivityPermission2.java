/*
 * Shows the permissions notice and records the user's agreement. Tapping Agree writes Agree=yes
 * into MyPrefsUrl, a preferences file separate from MyPrefs. It then returns RESULT_OK to the
 * caller and closes.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

// Permissions notice shown at start until the user agrees; returns RESULT_OK once agreed.
public class ActivityPermission2 extends AppCompatActivity {
    SharedPreferences SharedPrefsUrl;
    Button bttnAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission2);
        setTitle(getString(R.string.title_permissions));
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", MODE_PRIVATE);
        bttnAgree = findViewById(R.id.bttnAgree);
        bttnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = SharedPrefsUrl.edit();
                editor.putString("Agree", "yes");
                // commit writes synchronously, so the flag is stored before the caller receives
                // RESULT_OK and may read it.
                editor.commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
