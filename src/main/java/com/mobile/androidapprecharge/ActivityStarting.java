/*
 * Splash screen that waits for two separate events before routing the user: a fixed delay, and a
 * Firestore read of a base URL that is saved into the "MyPrefsUrl" preferences. Each event sets
 * its own flag and then calls ReadPhoneStatePermission, which acts only once both flags are true,
 * so whichever event finishes second triggers navigation. Navigation first shows a permission
 * screen if no "Agree" value is stored. goToNextScreen then picks sign-in, PIN entry, the main
 * screen or a product page, based on saved login preferences and an optional "id" query parameter
 * in the launch link.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mobile.androidapprecharge.shopping.ActivitySingleProduct;

public class ActivityStarting extends AppCompatActivity {
    /**
     * "MyPrefs" holds the login state, while "MyPrefsUrl" holds the fetched URL and the "Agree"
     * value.
     */
    SharedPreferences SharedPrefs, SharedPrefsUrl;
    /**
     * The delayed runnable sets isHandlerTime and the Firestore completion callback sets
     * isFirebaseTime; navigation needs both.
     */
    boolean isHandlerTime = false, isFirebaseTime = false;
    private static int splashTimeOut = 2400; // time in milliseconds
    /**
     * Stays null unless the activity was opened through a link, and is forwarded to whichever
     * screen comes next.
     */
    String sharedProductId = null;
    /**
     * Request code that onActivityResult checks to recognise the permission screen's result.
     */
    private int INTENT_PERMISSION = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", MODE_PRIVATE);

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        Intent appLinkIntent = getIntent();
        Uri appLinkData = appLinkIntent.getData();

        if (appLinkData != null) {
            // For example, a link ending in "?id=42" gives "42".
            sharedProductId = appLinkData.getQueryParameter("id");
        }

        DocumentReference users = db.collection("Users").document("Url");
        users.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    try {
                        DocumentSnapshot document = task.getResult();
                        // If the field is missing, get returns null and toString throws; the catch
                        // reports this as a toast and navigation still goes ahead below.
                        String sharedUrl = document.get("shop1livedemocoinUrl").toString();

                        SharedPreferences.Editor editor = SharedPrefsUrl.edit();
                        editor.putString("Url", sharedUrl);
                        // commit writes synchronously, so the URL is stored before the next screen
                        // can read it.
                        editor.commit();
                    } catch (Exception ex) {
                        Toast.makeText(ActivityStarting.this, "" + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                // Set whether or not the read succeeded, so a failed fetch does not hold the
                // splash screen open forever.
                isFirebaseTime = true;
                ReadPhoneStatePermission();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(ActivityStarting.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Runs alongside the Firestore read; if the read completes first, this timer's call is the
        // one that navigates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isHandlerTime = true;
                ReadPhoneStatePermission();
            }
        }, splashTimeOut);
    }

    public void ReadPhoneStatePermission() {
        // Both callers run on the main thread, so the first one finds only its own flag set and
        // does nothing; only the second proceeds, which means navigation happens once.
        if (isHandlerTime == true && isFirebaseTime == true) {
            // An empty or absent "Agree" value means consent has not been recorded, so the
            // permission screen is shown and its outcome is handled in onActivityResult.
            if ("".equalsIgnoreCase(SharedPrefsUrl.getString("Agree", ""))) {
                Intent intent = new Intent(this, ActivityPermission2.class);
                startActivityForResult(intent, INTENT_PERMISSION);
            } else {
                goToNextScreen();
            }
        }
    }

    public void goToNextScreen() {
        // Skipping sign-in needs both a stored username and "Remember" set to "On".
        if (SharedPrefs.contains("Username") && SharedPrefs.getString("Remember", "").equals("On")) {
            finish();
            // A stored "HomePin" sends the user through ActivitySecurityPin in login mode before
            // the main content.
            if (SharedPrefs.getString("HomePin", null) == null) {
                if (sharedProductId != null) {
                    Intent i = new Intent(ActivityStarting.this, ActivitySingleProduct.class);
                    i.putExtra("Id", "" + sharedProductId);
                    startActivity(i);
                } else {
                    Intent actI = new Intent(getApplicationContext(), ActivityMain.class);
                    // sharedProductId is always null on this branch, because a non-null id went to
                    // the product page instead.
                    actI.putExtra("productId", sharedProductId);
                    startActivity(actI);
                }
            } else {
                Intent intent = new Intent(ActivityStarting.this, ActivitySecurityPin.class);
                intent.putExtra("Type", "Login");
                intent.putExtra("productId", sharedProductId);
                startActivity(intent);
            }
        } else {
            finish();
            Intent intent = new Intent(getApplicationContext(), SignIn.class);
            intent.putExtra("productId", sharedProductId);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // match the request code we're expecting
        if (requestCode == INTENT_PERMISSION && resultCode == RESULT_OK) {
            goToNextScreen();
        } else {
            finish();
        }
    }
}
