/*
 * Runs an add-money screen. It reads per-role amount limits and gateway switches from the
 * "MyPrefs" preferences, checks the typed amount against them, and on submit starts a payment
 * request on a worker thread. That request creates a fresh RSA key pair, stores the public half in
 * the "key1" preference, and posts the private half to updatepayment.aspx after AES-encrypting it
 * with a password-derived key whose IV, password and salt come from the native library. The
 * handler parses each XML reply: one payment mode fetches a UPI app list and opens a UPI payment
 * intent, and the others open a web view activity. The UPI result, or a failure marker when the
 * user backs out, is RSA-encrypted with the stored public key and posted to updateupi.aspx, after
 * which the handler clears the stored transaction id, payment name and key.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAddmoney extends AppCompatActivity {
    /**
     * Progress dialog singleton. It is shown before each network step and hidden in the handler
     * once a reply has been parsed, so every path that shows it must end in a handler message or
     * an explicit hideProgress.
     */
    CustomProgress customProgress;
    TextView tvAdmintext;
    /**
     * Set by the amount watcher on every non-empty edit. Emptying the field leaves it unchanged,
     * which is why bttnAdd checks for empty text separately before trusting this flag.
     */
    boolean validamt = false;
    EditText etAmount;
    TextView tvValidate;
    /**
     * Sent as the balancetype form field. It starts as "Main" and is changed only by the
     * radio-group listener, to "Main" or "DMR".
     */
    String wallettype = "Main";
    RadioButton rbMain, rbDMR;
    SharedPreferences SharedPrefs;
    RadioGroup rgBalance;
    Button bttnAdd;
    /**
     * The three layouts act as gateway selectors for Gateway1, Gateway2 and Gateway3 in that
     * order. Their visibility and click handling both depend on the EnableGateway flags.
     */
    LinearLayout bttnUpi,bttnGateway,bttnUpi2;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
         overridePendingTransition(R.anim.right_move,R.anim.move_left);
        setTitle("Add Money");
        // Every setting, credential, limit and piece of in-flight payment state (key1, transid,
        // paymentname, PhoneModel, Balance) is read from or written to this one preferences file.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true); }

         etAmount = (EditText)findViewById(R.id.etAmount);
         tvValidate = (TextView)findViewById(R.id.tvValidate);
         tvAdmintext = (TextView)findViewById(R.id.tvAdmintext);
         bttnUpi = (LinearLayout) findViewById(R.id.bttnUpi);
         bttnUpi2 = (LinearLayout) findViewById(R.id.bttnUpi2);
         bttnGateway = (LinearLayout)findViewById(R.id.bttnGateway);
         tvAdmintext.setText("to "+ getString(R.string.app_name) +" admin");
         customProgress = CustomProgress.getInstance();
         // AES IV, password and salt are supplied by the native library
         IV = fromData();
         PASSWORD = fromData2();
         SALT = fromData3();
         // Buttons are made visible here only in pairs. When just one flag is "yes", none of these
         // blocks runs and each button keeps the visibility set by the layout.
         if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null))) {
             if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null))){
                 bttnUpi.setVisibility(View.VISIBLE);
                 bttnGateway.setVisibility(View.VISIBLE);
             }
         }
         if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null))) {
             if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway3", null))) {
                 bttnUpi.setVisibility(View.VISIBLE);
                 bttnUpi2.setVisibility(View.VISIBLE);
             }
         }
         if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null))){
             if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway3", null))) {
                 bttnGateway.setVisibility(View.VISIBLE);
                 bttnUpi2.setVisibility(View.VISIBLE);
             }
         }
         // When all three flags are "yes", the three pair blocks above have already shown every
         // button, so this block changes nothing new.
         if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null))) {
             if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null))) {
                 if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway3", null))) {
                     bttnUpi.setVisibility(View.VISIBLE);
                     bttnGateway.setVisibility(View.VISIBLE);
                     bttnUpi2.setVisibility(View.VISIBLE);
                 }
             }
         }
         // Chooses the default gateway. A later enabled flag overrides an earlier one. For
         // example, with EnableGateway and EnableGateway3 both "yes", paymentType ends as
         // "Gateway3". If no flag is "yes", paymentType stays empty and submission only hides the
         // progress.
         if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null))) {
             paymentType = "Gateway1";
         }
         if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null))) {
             paymentType = "Gateway2";
         }
         if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway3", null))) {
             paymentType = "Gateway3";
         }
         // Limits are stored as strings for every role, but only the pair belonging to the current
         // Usertype is parsed below.
         final String min = SharedPrefs.getString("MinRet", null);
         final String max = SharedPrefs.getString("MaxRet", null);
         final String min1 = SharedPrefs.getString("MinDist", null);
         final String max1 = SharedPrefs.getString("MaxDist", null);
         final String min2 = SharedPrefs.getString("MinSd", null);
         final String max2 = SharedPrefs.getString("MaxSd", null);
         final String min3 = SharedPrefs.getString("MinAPIUser", null);
         final String max3 = SharedPrefs.getString("MaxAPIUser", null);
         final String min4 = SharedPrefs.getString("MinUser", null);
         final String max4 = SharedPrefs.getString("MaxUser", null);
         final String min5 = SharedPrefs.getString("MinAdmin", null);
         final String max5 = SharedPrefs.getString("MaxAdmin", null);
         // Usertype is matched case-insensitively. An unmatched type leaves minfinal and maxfinal
         // at 0, so only the amount 0 passes. For example, a Retailer with MinRet "100" and MaxRet
         // "5000" may enter 100 through 5000, both ends included.
         if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Distributor")) {
              minfinal = Integer.parseInt(min1);
              maxfinal = Integer.parseInt(max1);
          }else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Super Distributor")) {
             minfinal =Integer.parseInt(String.valueOf(min2));
             maxfinal = Integer.parseInt(String.valueOf(max2));
          }else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Retailer")) {
             minfinal =Integer.parseInt(String.valueOf(min));
             maxfinal = Integer.parseInt(String.valueOf(max));
          }else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("API User")) {
             minfinal =Integer.parseInt(String.valueOf(min3));
             maxfinal = Integer.parseInt(String.valueOf(max3));
          }else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User")) {
             minfinal =Integer.parseInt(String.valueOf(min4));
             maxfinal = Integer.parseInt(String.valueOf(max4));
          }else if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Admin")) {
             minfinal =Integer.parseInt(String.valueOf(min5));
             maxfinal = Integer.parseInt(String.valueOf(max5));
          }
         rbMain = (RadioButton)findViewById(R.id.rbMain);
         rbDMR = (RadioButton)findViewById(R.id.rbDMR);
         rgBalance = (RadioGroup)findViewById(R.id.rgBalance);
         bttnAdd = (Button) findViewById(R.id.bttnAdd);

         // Each selector checks its own flag again at click time instead of relying on visibility.
         // A disabled gateway only shows "Service Unavailable" and leaves paymentType as it was.
         bttnUpi.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (SharedPrefs.getString("EnableGateway", null).equalsIgnoreCase("yes")) {
                     // All three selectors end with the same drawable and colorPrimary tint. The
                     // clicked one also receives setBackgroundColor first. paymentType is what
                     // actually records the choice.
                     bttnUpi.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnUpi.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                     bttnUpi.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     bttnGateway.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnGateway.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     bttnUpi2.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnUpi2.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     paymentType = "Gateway1";
                 }else {
                     Toast.makeText(getApplicationContext(),"Service Unavailable",Toast.LENGTH_LONG).show();
                 }
             }
         });
         bttnGateway.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (SharedPrefs.getString("EnableGateway2", null).equalsIgnoreCase("yes")) {
                     bttnGateway.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnGateway.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                     bttnGateway.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     bttnUpi2.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnUpi2.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     bttnUpi.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnUpi.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     paymentType = "Gateway2";
                 }else {
                     Toast.makeText(getApplicationContext(),"Service Unavailable",Toast.LENGTH_LONG).show();
                 }
             }
         });
         bttnUpi2.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (SharedPrefs.getString("EnableGateway3", null).equalsIgnoreCase("yes")) {
                     bttnUpi2.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnUpi2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                     bttnUpi2.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     bttnUpi.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnUpi.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     bttnGateway.setBackground(getResources().getDrawable(R.drawable.button_background));
                     bttnGateway.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                     paymentType = "Gateway3";
                 }else {
                     Toast.makeText(ActivityAddmoney.this,"Service Unavailable",Toast.LENGTH_SHORT).show();
                 }
             }
         });
                // Looks up the checked button by its id and copies its label. Any label other than
                // "Main" or "DMR" leaves wallettype unchanged.
                rgBalance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = findViewById(checkedId);
                        if (rb.getText().equals("Main")) {
                            wallettype = rb.getText().toString();
                        }else if (rb.getText().equals("DMR")) {
                            wallettype = rb.getText().toString();
                        }
                    }
                });
            etAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text skips validation entirely. Every nested level compares the same
                    // parsed number to the same two bounds, so the result reduces to minfinal <= n
                    // <= maxfinal. With bounds 100 and 5000, typing "50" shows the message and
                    // clears validamt, while "500" hides it and sets validamt.
                    if (s.toString().length() > 0) {
                        if (Integer.parseInt(s.toString()) >= minfinal){
                            if (Integer.parseInt(s.toString()) <= maxfinal) {
                                if (Integer.parseInt(s.toString()) >= minfinal){
                                    if (Integer.parseInt(s.toString()) <= maxfinal) {
                                        if (Integer.parseInt(s.toString()) >= minfinal){
                                            if (Integer.parseInt(s.toString()) <= maxfinal) {
                                                if (Integer.parseInt(s.toString()) >= minfinal){
                                                    if (Integer.parseInt(s.toString()) <= maxfinal) {
                                                        if (Integer.parseInt(s.toString()) >= minfinal) {
                                                            if (Integer.parseInt(s.toString()) <= maxfinal) {
                                                                validamt = true;
                                                                tvValidate.setVisibility(View.GONE);
                                                            } else {
                                                                validamt = false;
                                                                tvValidate.setVisibility(View.VISIBLE);
                                                                // The message shows both inclusive bounds with the
                                                                // rupee sign, for example "Amount value must be
                                                                // between ₹ 100 to ₹ 5000".
                                                                tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                                                            }
                                                        } else {
                                                            validamt = false;
                                                            tvValidate.setVisibility(View.VISIBLE);
                                                            tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                                                        }
                                                    }else {
                                                        validamt = false;
                                                        tvValidate.setVisibility(View.VISIBLE);
                                                        tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                                                    }
                                                }else {
                                                    validamt = false;
                                                    tvValidate.setVisibility(View.VISIBLE);
                                                    tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                                                }
                                            }else {
                                                validamt = false;
                                                tvValidate.setVisibility(View.VISIBLE);
                                                tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                                            }
                                        }else {
                                            validamt = false;
                                            tvValidate.setVisibility(View.VISIBLE);
                                            tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                                        }
                                    }else {
                                        validamt = false;
                                        tvValidate.setVisibility(View.VISIBLE);
                                        tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                                    }
                                }else {
                                    validamt = false;
                                    tvValidate.setVisibility(View.VISIBLE);
                                    tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                                }
                            }else {
                                validamt = false;
                                tvValidate.setVisibility(View.VISIBLE);
                                tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                            }
                        }else {
                            validamt = false;
                            tvValidate.setVisibility(View.VISIBLE);
                            tvValidate.setText("Amount value must be between \u20B9 " + minfinal + " to \u20B9 " + maxfinal);
                        }
                    }
                }
            });
            // Submission requires a non-empty amount, a fresh in-range check on the current text,
            // and the watcher's validamt flag. Any failure focuses the field and shows a dialog
            // instead of sending.
            bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first so that parseInt below never receives an empty
                // string.
                if (etAmount.getText().toString().equals("")) {
                    etAmount.requestFocus();
                    showCustomDialog("Please enter amount");
                    return;
                }else if (Integer.parseInt(etAmount.getText().toString()) >= minfinal) {
                    if (Integer.parseInt(etAmount.getText().toString()) <= maxfinal) {
                        if (Integer.parseInt(etAmount.getText().toString()) >= minfinal) {
                            if (Integer.parseInt(etAmount.getText().toString()) <= maxfinal) {
                                if (Integer.parseInt(etAmount.getText().toString()) >= minfinal) {
                                    if (Integer.parseInt(etAmount.getText().toString()) <= maxfinal) {
                                        if (Integer.parseInt(etAmount.getText().toString()) >= minfinal) {
                                            if (Integer.parseInt(etAmount.getText().toString()) <= maxfinal) {
                                                if (Integer.parseInt(etAmount.getText().toString()) >= minfinal) {
                                                    if (Integer.parseInt(etAmount.getText().toString()) <= maxfinal) {
                                                        // The fresh range check and the watcher's flag must
                                                        // both agree before anything is sent.
                                                        if (!validamt){
                                                            etAmount.requestFocus();
                                                            showCustomDialog("Please enter valid amount");
                                                            return;
                                                        }else {
                                                            // The progress is shown on the UI thread before the
                                                            // worker starts. It is hidden later by the handler
                                                            // when the server reply is parsed.
                                                            customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                                            // EncryptData generates a 4096-bit RSA key pair,
                                                            // which takes noticeable CPU time, so it runs on
                                                            // this worker thread and keeps the UI thread free.
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        // All three gateway values take the same EncryptData
                                                                        // path; the server reply decides the mode later. An
                                                                        // empty paymentType, meaning no gateway was enabled,
                                                                        // only hides the progress.
                                                                        if (paymentType.equalsIgnoreCase("Gateway1")) {
                                                                            EncryptData();
                                                                        } else if (paymentType.equalsIgnoreCase("Gateway2")) {
                                                                            EncryptData();
                                                                        } else if (paymentType.equalsIgnoreCase("Gateway3")) {
                                                                            EncryptData();
                                                                        } else {
                                                                            customProgress.hideProgress();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).start();
                                                        }
                                                    }else {
                                                        etAmount.requestFocus();
                                                        showCustomDialog("Please enter valid amount");
                                                        return;
                                                    }
                                                }else {
                                                    etAmount.requestFocus();
                                                    showCustomDialog("Please enter valid amount");
                                                    return;
                                                }
                                            }else {
                                                etAmount.requestFocus();
                                                showCustomDialog("Please enter valid amount");
                                                return;
                                            }
                                        }else {
                                            etAmount.requestFocus();
                                            showCustomDialog("Please enter valid amount");
                                            return;
                                        }
                                    }else {
                                        etAmount.requestFocus();
                                        showCustomDialog("Please enter valid amount");
                                        return;
                                    }
                                }else {
                                    etAmount.requestFocus();
                                    showCustomDialog("Please enter valid amount");
                                    return;
                                }
                            }else {
                                etAmount.requestFocus();
                                showCustomDialog("Please enter valid amount");
                                return;
                            }
                        }else {
                            etAmount.requestFocus();
                            showCustomDialog("Please enter valid amount");
                            return;
                        }
                    }else {
                        etAmount.requestFocus();
                        showCustomDialog("Please enter valid amount");
                        return;
                    }
                }else {
                    etAmount.requestFocus();
                    showCustomDialog("Please enter valid amount");
                    return;
                }
            }
        });
    }
        static {
            try {
                System.loadLibrary("native-lib");
            } catch (UnsatisfiedLinkError ule) {
                Log.e("native", "WARNING: Could not load native library:" + ule.getMessage());
            }
        }
    /**
     * AES inputs filled from the native methods in onCreate. The IV string must encode to exactly
     * 16 UTF-8 bytes for the CBC cipher to initialise.
     */
    private static  String IV ="";
    private static String PASSWORD = "";
    private static String SALT = "";
    /**
     * These JNI methods are resolved in native-lib. They return the IV, password and salt used by
     * getCipher and generateKey.
     */
    public native String fromData();
    public native String fromData2();
    public native String fromData3();
    /**
     * Inclusive amount bounds for the current user type. They are set once in onCreate and read by
     * both the watcher and bttnAdd.
     */
    int minfinal =0;
    int maxfinal =0;
    /**
     * Sends a GET request through WebService. The reply, or the exception message, is stored in
     * responseMobile and handled as code 11, the same code used by the payment-request POST.
     * onError does nothing.
     */
    private void sendpaymentreq(final String myurl) {
        try {
            System.out.println("output:....." + myurl);
            new WebService(ActivityAddmoney.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(11);
                }

                @Override
                public void onError() {
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(11);
        }
    }
    /**
     * Creates a credit transfer for the logged-in user to itself. The request goes out on a new
     * thread and its reply is handled as code 0 through mobile_recharge2.
     */
    private void creditbalance(String pin) {
        customProgress = CustomProgress.getInstance();
        customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The checked radio button chooses the endpoint: CreditTransfer.aspx for the
                    // main balance and CreditTransfer2.aspx otherwise. User names and password are
                    // URL-encoded, while amount and PIN are appended as typed.
                    if (rbMain.isChecked()){
                        mobile_recharge2(clsVariables.DomailUrl(getApplicationContext())+ "CreditTransfer.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&TransType=C&CreditUser=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Amount=" + etAmount.getText().toString() + "&Remarks=&Username1=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +  "&PIN=" + pin + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null));
                    }else {
                        mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "CreditTransfer2.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&TransType=C&CreditUser=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Amount=" + etAmount.getText().toString() + "&Remarks=&Username1=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&PIN=" + pin + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
     /**
      * Fetches the list of UPI options. parseResult fills mGridData and mGridData2 from the reply.
      * If the list is non-empty, a dialog lets the user pick an app; otherwise a failure update is
      * sent straight away.
      */
     private void sendupi(final String myurl) {
        try {
            new WebService(ActivityAddmoney.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The status maps to 0 when parseResult found at least one Recharge element
                    // and to 1 otherwise.
                    Integer result = 0;
                    String status = parseResult(responseData);
                    if (status.equals("found")) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                    // The progress is hidden before the chooser dialog appears. Each exit path
                    // below shows it again before calling updatepaymentfinal.
                    customProgress.hideProgress();
                    if (result == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddmoney.this);
                        View viewInflated = ActivityAddmoney.this.getLayoutInflater().inflate(R.layout.confirmaddmoney, null);
                        recyclerView = (RecyclerView) viewInflated.findViewById(R.id.card_recycler_view);
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        recyclerView.setLayoutManager(layoutManager);
                        // Stores the tapped row's name as paymentname before verifyInstallerId
                        // runs, because that method appends the installer to this same preference
                        // when it rejects the app.
                        listener = (view, position) -> {
                                TextView tvName = view.findViewById(R.id.tvName);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("paymentname", "" + tvName.getText().toString());
                                editor.commit();

                                // dismiss, unlike cancel, does not fire the OnCancelListener set
                                // below, so choosing an app does not also send a failure update.
                                dialog.dismiss();
                                GridItemUpi item = mGridData.get(position);
                                if (verifyInstallerId(item.getApp())) {
                                    Uri uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa", item.getUpiid()).appendQueryParameter("pn", "CustomerPayment").appendQueryParameter("tn", "transaction").appendQueryParameter("tr", "" + SharedPrefs.getString("transid", "0")).appendQueryParameter("am", String.valueOf(etAmount.getText().toString())).build();
                                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                                    upiPayIntent.setData(uri);
                                    // setPackage limits the intent to the verified app. The
                                    // chooser is started only when some activity resolves it.
                                    upiPayIntent.setPackage(item.getApp());
                                    Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
                                    if (null != chooser.resolveActivity(getPackageManager())) {
                                        // Uses UPI_PAYMENT as the request code so that
                                        // onActivityResult can recognise the reply.
                                        startActivityForResult(chooser, UPI_PAYMENT);
                                    } else {
                                        Toast.makeText(ActivityAddmoney.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // An app whose installer is not on the allowed list is
                                    // reported as a failure, using paymentname with the installer
                                    // already appended.
                                    Toast.makeText(getApplicationContext(), "App not installed", Toast.LENGTH_SHORT).show();
                                    customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                    updatepaymentfinal (SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                                }
                            };
                            DataAdapterUpi adapter = new DataAdapterUpi(ActivityAddmoney.this, mGridData, listener);
                            recyclerView.setAdapter(adapter);
                            builder.setView(viewInflated);
                            ImageView imgClose = (ImageView) viewInflated.findViewById(R.id.imgClose);
                            // The dialog is kept in a field so that the key and close-icon
                            // listeners can dismiss it.
                            dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            // Touching outside the dialog cancels it, and cancelling reports a
                            // failure for the current transid. The lambda parameter hides the
                            // dialog field of the same name.
                            dialog.setOnCancelListener(dialog -> {
                                dialog.dismiss();
                                customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                updatepaymentfinal (SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                            });
                            // Returns true for every key, so the dialog's own back handling never
                            // runs. Back is turned into a dismiss plus a failure update here,
                            // instead of going through the OnCancelListener.
                            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    ActivityAddmoney.this.dialog.dismiss();
                                    customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                    updatepaymentfinal (SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                                }
                                return true;
                            });
                            // The close icon follows the same path as back: dismiss, show progress
                            // and report failure.
                            imgClose.setOnClickListener(v-> {
                                ActivityAddmoney.this.dialog.dismiss();
                                customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                                updatepaymentfinal (SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                            });
                        } else if (result == 1) {
                            Toast.makeText(ActivityAddmoney.this, "No data found", Toast.LENGTH_SHORT).show();
                            customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
                            updatepaymentfinal (SharedPrefs.getString("transid", "0") + "###status=failure###" + SharedPrefs.getString("paymentname", null));
                        }else {
                            Toast.makeText(ActivityAddmoney.this, responseData, Toast.LENGTH_SHORT).show();
                        }
                }

                @Override
                public void onError() {
                }
            }).execute();
        } catch (Exception ex) {
            // An exception while starting the request is passed to the handler as code 33, which
            // parses responseMobile as XML.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(33);
        }
    }
      /**
       * Request code used for the UPI chooser and checked in onActivityResult.
       */
      final int UPI_PAYMENT = 0;
      @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ( requestCode == UPI_PAYMENT ) {
            // Accepts RESULT_OK (-1) or the raw code 11 as a completed return. Any other result
            // code is reported as "nothing".
            if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                if (data != null) {
                    String trxt = data.getStringExtra("response");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add(trxt);
                    upiPaymentDataOperation(dataList);
                } else {
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
            } else {
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add("nothing");
                upiPaymentDataOperation(dataList);
            }
        }
    }
    /**
     * Reports the UPI outcome only while a network is active. Offline, it hides the progress and
     * shows a toast, and nothing is sent.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(ActivityAddmoney.this)) {
            String str = null;
            try {
                str = data.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null entry, for example an OK result whose intent has no "response" extra, is sent
            // as "discard".
            if (str == null) {
                str = "discard";
            }
            customProgress.showProgress(ActivityAddmoney.this, getString(R.string.app_name), false);
            // The payload joins the transid, the UPI response and paymentname with "###". For
            // example: "57###nothing###PayApp (store.pkg)".
            updatepaymentfinal(SharedPrefs.getString("transid", "0") +"###"+ str + "###" + SharedPrefs.getString("paymentname", null));
        } else {
            customProgress.hideProgress();
            Toast.makeText(ActivityAddmoney.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Posts the final payment outcome to updateupi.aspx. The reply is handled as code 44, which
     * also clears the stored transaction state.
     */
    private void updatepaymentfinal(final String data) {
        try {
            // RSA encryption runs on the calling thread using the public key saved by EncryptData.
            // With a 4096-bit key and OAEP SHA-1 the payload may be at most 512 - 2*20 - 2 = 470
            // bytes. A missing key1 makes encryptRSAToString take its failure path.
            final String encrypted = encryptRSAToString(data, SharedPrefs.getString("key1", null));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updateupi.aspx";
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                        hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                        // The transaction id is sent twice: AES-encrypted and Base64-encoded here,
                        // and inside the RSA payload. Both Base64 values are URL-encoded before
                        // posting.
                        hashMap.put("id", URLEncoder.encode(encryptAndEncode(SharedPrefs.getString("transid", "0").trim()), "UTF-8"));
                        hashMap.put("data", URLEncoder.encode(encrypted, "UTF-8"));
                        // onError hides the progress and shows a toast. A success stores the body
                        // and hands it to the handler as code 44.
                        new WebServicePost(ActivityAddmoney.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                            @Override
                            public void onTaskDone(String responseData) {
                                responseMobile = responseData;
                                handler.sendEmptyMessage(44);
                            }

                            @Override
                            public void onError() {
                                customProgress.hideProgress();
                                Toast.makeText(ActivityAddmoney.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                            }
                        }).execute();
                    } catch (Exception ex) {
                        responseMobile = ex.getMessage();
                        handler.sendEmptyMessage(44);
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }
    /**
     * Builds a new AES cipher on every call, which repeats the key derivation each time. The
     * output is Base64 without line breaks. For example, a 3-byte input pads to one 16-byte block
     * and becomes 24 characters. Any failure is rethrown unchecked.
     */
    public String encryptAndEncode(String raw) {
        try {
            Cipher c = getCipher(Cipher.ENCRYPT_MODE);
            String s = Base64.encodeToString(c.doFinal(getBytes(raw)), Base64.NO_WRAP);
            return s;
        } catch (Throwable t){ throw new RuntimeException(t);
        }
    }
    /**
     * This overload takes a byte array, so it does not clash with the activity's getString(int)
     * used for resource strings.
     */
    private String getString(byte[] bytes) throws UnsupportedEncodingException {
        return new String(bytes, "UTF-8");
    }
    private Cipher getCipher(int mode) throws
            UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {
        // CBC mode needs a 16-byte IV, which is taken from the UTF-8 bytes of the native IV
        // string. PKCS5 padding always adds 1 to 16 bytes.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = getBytes(IV);
        c.init(mode, generateKey(), new IvParameterSpec(iv));
        return c;
    }
    private byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }
    private Key generateKey() throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // Derives the AES key from the native password and salt with PBKDF2-HMAC-SHA1, 65536
        // iterations and a 128-bit output, giving an AES-128 key. The derivation runs again on
        // every call.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] password = PASSWORD.toCharArray();
        byte[] salt = getBytes(SALT);
        KeySpec spec = new PBEKeySpec(password, salt, 65536, 128);
        SecretKey tmp = factory.generateSecret(spec);
        byte[] encoded = tmp.getEncoded();
        return new SecretKeySpec(encoded, "AES");
    }
        String key1 = "", key2 = "";
        /**
         * Runs on the submit worker thread. It creates the per-payment key pair, saves the public
         * key for the later updatepaymentfinal call, keeps the private key in key2, and then posts
         * the payment request. Any exception is printed, and the request is then not sent.
         */
        public void EncryptData(){
            try  {
                KeyPair kp = getKeyPair();
                PublicKey publicKey = kp.getPublic();
                byte[] publicKeyBytes = publicKey.getEncoded();
                // X.509-encoded public key as Base64. It is persisted as "key1" so that the result
                // update, which runs after returning from the UPI app, can encrypt with it.
                key1 = new String(Base64.encodeToString(publicKeyBytes, Base64.NO_WRAP));
                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                editor2.putString("key1", "" + key1);
                editor2.commit();
                PrivateKey privateKey = kp.getPrivate();
                byte[] privateKeyBytes = privateKey.getEncoded();
                // PKCS#8-encoded private key as Base64. It is held only in this field and sent
                // AES-encrypted in the "key" form field.
                key2 = new String(Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP));
                sendpaymentreq();
            } catch (Exception e) {
                System.out.println( ""+ e);
            }
        }
        /**
         * Returns null when RSA is unavailable or generation fails. In EncryptData that null then
         * fails at getPublic inside its try block.
         */
        public static KeyPair getKeyPair() {
             KeyPair kp = null;
             try {
                 final KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
                 kpg.initialize(4096);
                 kp = kpg.generateKeyPair();
             }
             catch (Exception e) {
                 e.printStackTrace();
             }
             return kp;
         }
        /**
         * Parses a Base64 X.509 public key and encrypts the UTF-8 text with RSA OAEP (SHA-1,
         * MGF1). Any failure, including a null key string, is printed and leaves the result as an
         * empty string.
         */
        public String encryptRSAToString(String clearText, String publicKey) {
           String encryptedBase64 = "";
           try {
               KeyFactory keyFac = KeyFactory.getInstance("RSA");
               KeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
               java.security.Key key = keyFac.generatePublic(keySpec);
               Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");
               cipher.init(Cipher.ENCRYPT_MODE, key);
               byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
               encryptedBase64 = new String(Base64.encodeToString(encryptedBytes, Base64.NO_WRAP));
           } catch (Exception e) {
               e.printStackTrace();
           }
           // Strips any CR or LF from the result before it is sent.
           return encryptedBase64.replaceAll("(\\r|\\n)", "");
       }
    /**
     * Converts density-independent pixels using the system display density and truncates the
     * result. For example, 10 dp at density 2.75 gives 27.5, which becomes 27.
     */
    private int convertDpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Holds "Gateway1", "Gateway2", "Gateway3", or the empty string when no gateway flag is
     * enabled. It is sent as the mode form field.
     */
    String paymentType = "";
    AlertDialog dialog = null;
    /**
     * Shared mailbox between the network callbacks and the handler. Each sender stores the reply
     * or an exception message here just before sending its message code.
     */
    String responseMobile = "";
    /**
     * Avoids repeating the maker name. For manufacturer "acme" and model "acme X1", the result is
     * "Acme X1"; for model "X1", it is "Acme X1" built from both parts.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Uppercases only the first character. Null or empty input gives an empty string, and a string
     * already starting in uppercase is returned unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    /**
     * Posts the payment request to updatepayment.aspx. The reply is handled as code 11, where
     * paymentmode decides between the UPI dialog and the web views.
     */
    private void sendpaymentreq() {
        try {
            // The device name is computed once and cached in PhoneModel. Both a missing and an
            // empty stored value trigger the lookup.
            if ("".equalsIgnoreCase(SharedPrefs.getString("PhoneModel", null)) || SharedPrefs.getString("PhoneModel", null) == null) {
                String deviceName = getDeviceName();
                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                editor2.putString("PhoneModel", "" + deviceName);
                editor2.commit();
            }
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("bankid", "0");
            hashMap.put("mode", paymentType);
            hashMap.put("balancetype", wallettype);
            // Sends the per-payment private key AES-encrypted. Only the server side, sharing the
            // native password, salt and IV, can recover it.
            hashMap.put("key", URLEncoder.encode(encryptAndEncode(key2), "UTF-8"));
            hashMap.put("android", "1");
            hashMap.put("amount", etAmount.getText().toString());
            hashMap.put("message", "");
            hashMap.put("PhoneModel", "" + SharedPrefs.getString("PhoneModel", null));
            new WebServicePost(ActivityAddmoney.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    // A successful reply goes to code 11. onError only hides the progress and
                    // shows a toast.
                    handler.sendEmptyMessage(11);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityAddmoney.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(11);
        }
    }
    /**
     * Reports a connection only when there is an active network that is connected,
     * connected-or-connecting and available. A missing ConnectivityManager or network gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Allowed installer package names taken from the "packages" elements of the getupi reply.
     * verifyInstallerId matches against this list.
     */
    private ArrayList<GridItem> mGridData2;
    /**
     * Parses the same XML twice: first the "package" values into mGridData2, then each "Recharge"
     * element into a UPI option in mGridData. A failure in the first pass still lets the second
     * pass run.
     */
    private String parseResult(String result) {
            try {
                System.out.println(result);
                try {
                    mGridData2 = new ArrayList<>();
                    // The reply is turned into bytes with the platform default charset before the
                    // XML parser reads it.
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("packages");
                    if (listOfPersons.getLength() > 0) {
                        for (int s = 0; s < listOfPersons.getLength(); s++) {
                            Node firstPersonNode = listOfPersons.item(s);
                            if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element firstPersonElement = (Element) firstPersonNode;
                                GridItem item = new GridItem();
                                String Installer = getValue("package", firstPersonElement);
                                item.setName(Installer);
                                mGridData2.add(item);
                            }
                        }
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            // mGridData is replaced before parsing, so a failed parse leaves an empty list rather
            // than the previous one.
            mGridData = new ArrayList<>();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItemUpi item = new GridItemUpi();
                            String Name = getValue("Name", firstPersonElement);
                            String Image = getValue("Image", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            String App = getValue("App", firstPersonElement);
                            String UpiId = getValue("UpiId", firstPersonElement);
                            item.setName(Name);
                            item.setImage(Image);
                            item.setId(Id);
                            item.setApp(App);
                            item.setUpiid(UpiId);
                            mGridData.add(item);
                        }
                    }
                    // Returns "found" only when at least one Recharge element exists. A missing
                    // list or any parse error gives "notfound".
                    return "found";
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        } return "notfound";
    }
    RecyclerViewClickListener listener;
    RecyclerView recyclerView;
    private ArrayList<GridItemUpi> mGridData;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages are handled on the main looper. Codes: 0 and 33 for balance replies, 11 for the
     * payment request, 44 for the final update.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Credit-transfer reply. On "Success" it stores balance and balance2, clears the
                // amount and cancels dialog1 when it is set. Any other status just shows the
                // message.
                case 0:
                    customProgress.hideProgress();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                String strbalance = getValue("balance", firstPersonElement);
                                String strbalance2 = getValue("balance2", firstPersonElement);
                                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                                editor2.putString("Balance", strbalance);
                                editor2.putString("Balance2", strbalance2);
                                editor2.commit();
                                showCustomDialog(strmessage);
                                etAmount.setText("");
                                if (dialog1 != null) { dialog1.cancel(); }
                            }   else { showCustomDialog(strmessage); }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Reached from the exception path of sendupi. It parses responseMobile as a
                // balance reply, exactly as code 0 does.
                case 33:
                    customProgress.hideProgress();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                String strbalance = getValue("balance", firstPersonElement);
                                String strbalance2 = getValue("balance2", firstPersonElement);
                                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                                editor2.putString("Balance", strbalance);
                                editor2.putString("Balance2", strbalance2);
                                editor2.commit();
                                showCustomDialog(strmessage);
                                etAmount.setText("");
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }
                            } else { showCustomDialog(strmessage); }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Payment-request reply. On "Success" the paymentmode value picks the next step;
                // otherwise the server message is shown. A missing tag makes getValue throw, and
                // the exception text is shown.
                case 11:
                    customProgress.hideProgress();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                String paymentmode = getValue("paymentmode", firstPersonElement);
                                // Gateway1 stores the server transaction id as transid before
                                // fetching the UPI list. Both the tr parameter and every later
                                // update read it from preferences.
                                if (paymentmode.equals("Gateway1")) {
                                    System.out.println("tttttttt");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String tId = getValue("Id", firstPersonElement);
                                                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                                                editor2.putString("transid", tId);
                                                editor2.commit();
                                                sendupi(clsVariables.DomailUrl(getApplicationContext())+ "getupi.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                                // Gateway2 opens WebViewActivity with the returned url. Gateway3
                                // opens WebViewActivity4 with the url and transaction id. The
                                // amount is cleared in both cases.
                                if (paymentmode.equals("Gateway2")) {
                                    String url = getValue("url", firstPersonElement);
                                    Intent picture_intent = new Intent(getApplicationContext(), WebViewActivity.class);
                                    picture_intent.putExtra("url", url);
                                    startActivity(picture_intent);
                                    etAmount.setText("");
                                } else if (paymentmode.equals("Gateway3")) {
                                    String url = getValue("url", firstPersonElement);
                                    String tId = getValue("Id", firstPersonElement);
                                    Intent picture_intent = new Intent(getApplicationContext(), WebViewActivity4.class);
                                    picture_intent.putExtra("url", url);
                                    picture_intent.putExtra("tId", tId);
                                    startActivity(picture_intent);
                                    etAmount.setText("");
                                }

                            } else { showCustomDialog(strmessage); }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Final-update reply. On "Success" it stores balance, clears the amount and
                // selects the main wallet. Every status shows the server message.
                case 44:
                    customProgress.hideProgress();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            final String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                String strbalance = getValue("balance", firstPersonElement);
                                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                                editor2.putString("Balance", strbalance);
                                editor2.commit();
                                etAmount.setText("");
                                rbMain.setChecked(true);
                                showCustomDialog(strmessage);
                            } else if (strstatus.equalsIgnoreCase("In Process")){
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                            // Clears transid, paymentname and key1 after any parsed data element,
                            // whatever the status, so the next payment starts without old state.
                            SharedPreferences.Editor editor2 = SharedPrefs.edit();
                            editor2.putString("transid", "");
                            editor2.putString("paymentname", "");
                            editor2.putString("key1", "");
                            editor2.commit();
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
            }
        }
    };
    /**
     * Sends the credit-transfer GET request. The reply, or the exception message, goes to code 0.
     */
    private void mobile_recharge2(final String myurl) {
        try {
            new WebService(ActivityAddmoney.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Sends a GET request whose reply, or exception message, goes to code 44, the same handling as
     * updatepaymentfinal.
     */
    private void updatepayment(final String myurl) {
        try {
            System.out.println("output:....." + myurl);
            new WebService(ActivityAddmoney.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(44);
                }

                @Override
                public void onError() {
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(44);
        }
    }
    /**
     * Returns the text of the first child of the first matching descendant tag. An empty element
     * gives "", and a missing tag makes item(0) null and throws, which the callers catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    AlertDialog dialog1;
    /**
     * Shows a message in the my_dialog layout. OK hides the dialog instead of dismissing it, so
     * each call creates and shows a new dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.
                from(ActivityAddmoney.this)
                .inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        // Create an AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Show the AlertDialog
        alertDialog.show();
        // Set a click listener for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }
    /**
     * The home (up) arrow finishes the activity. Every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);
        finish();
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { return true; }
    /**
     * Accepts the chosen app only when the package manager reports an installer listed in
     * mGridData2. Both rejection paths append the installer, or " ( - )" when it is null, to
     * paymentname so that the failure update records it.
     */
    boolean verifyInstallerId(String apppackage) {
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            String installer = pm.getInstallerPackageName(apppackage);
            if (installer == null) {
                String tmp = SharedPrefs.getString("paymentname", null) + " ( - )";
                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                editor2.putString("paymentname", "" + tmp);
                editor2.commit();
                return false;
            } else {
                for (int i = 0; i < mGridData2.size(); i++) {
                    // Uses a substring match, so a listed entry "a.store.pkg,b.store.pkg" accepts
                    // the installer "b.store.pkg".
                    if (mGridData2.get(i).getName().contains(installer)) {
                        return true;
                    }
                }
                String tmp = SharedPrefs.getString("paymentname", null) + " (" + installer + ")";
                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                editor2.putString("paymentname", "" + tmp);
                editor2.commit();
                return false;
            }
        } catch (Exception e) {
            // A lookup error, such as the package not being installed, is printed and treated as a
            // rejection. paymentname is left unchanged in that case.
            e.printStackTrace();
            System.out.println(e);
            return false;
        }
    }
}
