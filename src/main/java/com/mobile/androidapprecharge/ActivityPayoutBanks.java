/*
 * Looks up the user's saved payout bank account, then hands off to PayoutToBank2 and closes
 * itself; no layout is ever set. onCreate builds the getpayoutbank.aspx query from the stored
 * credentials and runs it through WebService. openPayout turns the reply into intent extras. A
 * network error shows a toast and closes the screen without opening PayoutToBank2.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.w3c.dom.Element;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// The payout's first screen: asks getpayoutbank.aspx for the user's saved account and opens PayoutToBank2 by the rule of
// its parseResult1: the saved account (DataFound "yes") where the answer is Success with EditAc "false", else DataFound "no".
public class ActivityPayoutBanks extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String FEED_URL = "";
        try {
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getpayoutbank.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new WebService(ActivityPayoutBanks.this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                openPayout(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(ActivityPayoutBanks.this, "Error", Toast.LENGTH_SHORT).show();
                // Finishing here keeps the user from being left on this screen, which has no
                // layout of its own.
                finish();
            }
        }).execute();
    }

    private void openPayout(String result) {
        Intent intent = new Intent(ActivityPayoutBanks.this, PayoutToBank2.class);
        // The default is "no", so a parse failure or a non-matching reply still opens the next
        // screen, just without account extras.
        intent.putExtra("DataFound", "no");
        try {
            XMLParser parser = new XMLParser();
            Element data = (Element) parser.getDomElement(result).getElementsByTagName("data").item(0);
            // Both tests ignore case: a status of "SUCCESS" with EditAc "False" still counts as a
            // saved account.
            if (parser.getValue(data, "status").equalsIgnoreCase("Success") && parser.getValue(data, "EditAc").equalsIgnoreCase("false")) {
                // The server's tag names are reused as extra keys, so PayoutToBank2 finds each
                // field under the same name.
                for (String tag : new String[]{"AccountName", "IFSC", "AccountNo", "MobileNo", "Bank", "Branch", "AccountType"}) {
                    intent.putExtra(tag, parser.getValue(data, tag));
                }
                // Set only after all seven fields were copied; an exception part way leaves "no"
                // with some extras already present.
                intent.putExtra("DataFound", "yes");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        startActivity(intent);
        finish();
    }
}
