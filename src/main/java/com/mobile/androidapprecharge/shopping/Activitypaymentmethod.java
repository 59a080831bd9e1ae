/*
 * Lets the user pick how to pay for a shopping order (wallet, cash on delivery or online) and
 * places the order with the server. Which options appear depends on the "yes" flags PaymentWallet,
 * PaymentCOD and PaymentOnline in the "MyPrefs" preferences. onCreate reads these flags, and they
 * are fetched again from the login endpoint on every start and then every 10 seconds. Tapping an
 * option sets paymentType, and the place button confirms the total and calls purchaseOrder on a
 * worker thread. The XML reply either opens WebViewActivity4 with a url and Id for online payment
 * or shows the server's message. A second path posts to updatepayment with a key field that is
 * AES-encrypted using a PBKDF2 key built from values the native library returns.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.WebViewActivity4;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

/**
 * Keeps the chosen payment type, the order total from the caller and the last server reply in
 * fields. Click listeners, network callbacks and the handler all share these fields.
 */
public class Activitypaymentmethod extends AppCompatActivity {
    ImageView iv_back;
    /**
     * One clickable row per payment method. Code here only ever makes a row visible and never
     * hides one.
     */
    LinearLayout bttnwallet,bttncod,bttnonline;
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    /**
     * Base64 text of the encoded RSA public key (key1) and private key (key2) built by
     * EncryptData. key1 is also saved to preferences.
     */
    String key1 = "";
    String key2 = "";
    /**
     * Set to 1 when at least two payment methods are enabled. It stays 0 when one or none is
     * enabled, which lets onCreate preselect a single method.
     */
    Integer bbb = 0;
    /**
     * Empty until a method is chosen, then "Wallet", "COD" or "ShoppingPurchase". It is sent to
     * the server as the transaction type, and while it is empty the order cannot be placed.
     */
    String paymentType = "";
    /**
     * Order total taken from the "Subtotal" intent extra. It is null if the caller did not pass
     * that extra, and it is sent unchanged as the amount.
     */
    String Total = "";
    /**
     * Raw reply from updatepayment, or the exception message if building that request failed. It
     * is read when message 11 is handled.
     */
    String responseMobile = "";
    /**
     * Parses responseMobile when message 11 arrives. A Success status opens WebViewActivity4 with
     * the returned url and Id, while any other status or a parse exception shows the message in a
     * dialog that finishes the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 11) {
                customProgress.hideProgress();
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    InputSource is = new InputSource(new ByteArrayInputStream(
                            responseMobile.getBytes()));
                    Document doc = db.parse(is);
                    doc.getDocumentElement().normalize();
                    // Only the first data element is read. A reply without one does nothing beyond
                    // hiding the progress.
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        if (strstatus.equals("Success")) {
                            String url = getValue("url", firstPersonElement);
                            String tId = getValue("Id", firstPersonElement);
                            Intent picture_intent = new Intent(Activitypaymentmethod.this, WebViewActivity4.class);
                            picture_intent.putExtra("url", url);
                            picture_intent.putExtra("tId", tId);
                            startActivity(picture_intent);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                }  catch (Exception ex) {
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };
    private FragmentShoppingCart fragmentShoppingCart;

    static {
        // Loads the native library behind fromData, fromData2 and fromData3. A load failure is
        // only logged, and the native calls in onCreate would then throw UnsatisfiedLinkError.
        try {

            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("native", "WARNING: Could not load native library:" + ule.getMessage());

        }

    }
    AppCompatButton bttnPlace;
    @Override
    protected void onStart() {
        // Fetches the enabled payment methods from the server again each time the activity becomes
        // visible.
        refreshData();
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> onBackPressed());
        bttnwallet = (LinearLayout) findViewById(R.id.bttnwallet);
        bttncod = (LinearLayout) findViewById(R.id.bttncod);
        bttnonline = (LinearLayout) findViewById(R.id.bttnonline);
        bttnPlace = (AppCompatButton) findViewById(R.id.bttnPlace);
        // The three native values are copied into static fields that getCipher and generateKey
        // read, so encryption depends on onCreate having run first.
        IV = fromData();
        PASSWORD = fromData2();
        SALT = fromData3();
        Total = getIntent().getStringExtra("Subtotal");
        System.out.println("Total-" + Total);
        String PaymentWallet = SharedPrefs.getString("PaymentWallet", null);
        String PaymentCOD = SharedPrefs.getString("PaymentCOD", null);
        String PaymentOnline = SharedPrefs.getString("PaymentOnline", null);
        System.out.println("PaymentWallet---" + PaymentWallet);
        System.out.println("PaymentCOD---" + PaymentCOD);
        System.out.println("PaymentOnline---" + PaymentOnline);
        // Pairwise checks: any two enabled methods make both rows visible and set bbb to 1. For
        // example, Wallet yes, COD no and Online yes matches only the second check, which shows
        // those two rows and sets bbb.
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentWallet", null)) && "yes".equalsIgnoreCase(SharedPrefs.getString("PaymentCOD", null))) {
            bttnwallet.setVisibility(View.VISIBLE);
            bttncod.setVisibility(View.VISIBLE);
            bbb = 1;
        }
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentWallet", null)) && "yes".equalsIgnoreCase(SharedPrefs.getString("PaymentOnline", null))) {
            bttnwallet.setVisibility(View.VISIBLE);
            bttnonline.setVisibility(View.VISIBLE);
            bbb = 1;
        }
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentCOD", null)) && "yes".equalsIgnoreCase(SharedPrefs.getString("PaymentOnline", null))) {
            bttncod.setVisibility(View.VISIBLE);
            bttnonline.setVisibility(View.VISIBLE);
            bbb = 1;
        }
        // All three enabled is already covered by the pairwise checks above, so this shows the
        // same rows again.
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentWallet", null)) && "yes".equalsIgnoreCase(SharedPrefs.getString("PaymentCOD", null)) && "yes".equalsIgnoreCase(SharedPrefs.getString("PaymentOnline", null))) {
            bttnwallet.setVisibility(View.VISIBLE);
            bttncod.setVisibility(View.VISIBLE);
            bttnonline.setVisibility(View.VISIBLE);
            bbb = 1;
        }

        // The single-flag checks make each enabled row visible, whether or not any other method is
        // enabled.
        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentWallet", null))) {
            bttnwallet.setVisibility(View.VISIBLE);
        }

        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentCOD", null))) {
            bttncod.setVisibility(View.VISIBLE);
        }

        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentOnline", null))) {
            bttnonline.setVisibility(View.VISIBLE);
        }
        // With only one method enabled, preselect it
        if(bbb == 0) {
            // When several flags are yes, bbb is 1 and this block is skipped. When none are yes,
            // paymentType stays empty and pressing place asks the user to choose.
            if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentWallet", null))) {
                paymentType = "Wallet";
            }
            if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentCOD", null))) {
                paymentType = "COD";
            }
            if ("yes".equalsIgnoreCase(SharedPrefs.getString("PaymentOnline", null))) {
                paymentType = "ShoppingPurchase";
            }
        }
        // Each row's click highlights that row, resets the other two backgrounds and overwrites
        // paymentType. The value string is what the server later receives as the transaction type.
        bttnwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bttnwallet.setBackground(getResources().getDrawable(R.drawable.textview_style23));
                bttncod.setBackground(getResources().getDrawable(R.drawable.button_background3));
                bttnonline.setBackground(getResources().getDrawable(R.drawable.button_background3));

                paymentType = "Wallet";
                System.out.println("purchaseOrder--"+paymentType);
            }
        });
        bttncod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bttncod.setBackground(getResources().getDrawable(R.drawable.textview_style23));
                bttnwallet.setBackground(getResources().getDrawable(R.drawable.button_background3));
                bttnonline.setBackground(getResources().getDrawable(R.drawable.button_background3));

                paymentType = "COD";
                System.out.println("purchaseOrder--"+paymentType);
            }
        });
        bttnonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bttnonline.setBackground(getResources().getDrawable(R.drawable.textview_style23));
                bttncod.setBackground(getResources().getDrawable(R.drawable.button_background3));
                bttnwallet.setBackground(getResources().getDrawable(R.drawable.button_background3));
                paymentType = "ShoppingPurchase";
                System.out.println("purchaseOrder--"+paymentType);
            }
        });
        // Requires a chosen method, then asks for confirmation and shows the total before any
        // request is sent.
        bttnPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentType.equalsIgnoreCase("")) {
                    showCustomDialog2("Please select Payment Method");
                } else {
                    new AlertDialog.Builder(Activitypaymentmethod.this)

                            .setTitle("Are you sure want to palce order?")
                            .setMessage("Total Amount :-" + Total)

                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Fetches a progress instance and shows it as non-cancelable.
                                    // parseResultPlaceOrder hides it, or the request's error
                                    // callback does.
                                    customProgress = CustomProgress.getInstance();
                                    customProgress.showProgress(Activitypaymentmethod.this, getString(R.string.app_name), false);
                                    // purchaseOrder runs on a new thread. Exceptions it throws are
                                    // only printed and never reach a dialog.
                                    final Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                purchaseOrder(paymentType);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            })

                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                }

            }
        });
        // Reassigns handler to a plain Handler that carries the periodic refresh below.
        handler = new Handler();
        // Refreshes and then reposts itself, so after the first 10-second delay the flags are
        // fetched again every 10 seconds until onDestroy removes the runnable.
        final Runnable refreshRunnable=new Runnable() {
            @Override
            public void run() {
                refreshData();
                handler.postDelayed(this,10000);
            }
        };

        handler.postDelayed(refreshRunnable,10000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message, which stops the self-reposting
        // refresh loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Calls login.aspx with the stored username and password and passes the reply to parseResult2.
     * If Username or Password is missing, URLEncoder throws on null; that exception is caught and
     * only printed.
     */
    private void refreshData() {

        try{

            String FEED_URL=clsVariables.DomailUrl(getApplicationContext())+"login.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8") + "&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");

            new WebService(Activitypaymentmethod.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String outputString) {
                    parseResult2(outputString);
                }

                @Override
                public void onError() {

                    Toast.makeText(Activitypaymentmethod.this, "ERROR", Toast.LENGTH_SHORT).show();
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
    /**
     * Reads status from the first data element. On Success it saves the three payment flags with
     * apply() and makes each enabled row visible. A non-Success reply or a parse failure changes
     * nothing.
     */
    private void parseResult2(String result)
    {
        System.out.println(result);

        try
        {
            System.out.println( "output------"+responseMobile);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0)
            {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element)firstPersonNode;
                String strstatus;
                String strmessage;
                strstatus=getValue("status",firstPersonElement);
                strmessage=getValue("message",firstPersonElement);
                if(strstatus.equals("Success"))
                {
                    String PaymentWallet,PaymentCOD,PaymentOnline;
                    // getValue returns an empty string for an empty tag, so an empty flag does not
                    // count as yes.
                    PaymentWallet=getValue("PaymentWallet",firstPersonElement);
                    PaymentCOD=getValue("PaymentCOD",firstPersonElement);
                    PaymentOnline =getValue("PaymentOnline",firstPersonElement);
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("PaymentWallet", PaymentWallet);
                    editor.putString("PaymentCOD", PaymentCOD);
                    editor.putString("PaymentOnline", PaymentOnline);
                    editor.apply();
                    if(PaymentWallet.equalsIgnoreCase("yes")){
                        bttnwallet.setVisibility(View.VISIBLE);
                    }
                    if(PaymentCOD.equalsIgnoreCase("yes")){
                        bttncod.setVisibility(View.VISIBLE);
                    }
                    if(PaymentOnline.equalsIgnoreCase("yes")){
                        bttnonline.setVisibility(View.VISIBLE);
                    }
                    // The combined checks below repeat what the three single checks already did
                    // and change no further visibility.
                    if(PaymentWallet.equalsIgnoreCase("yes") && PaymentCOD.equalsIgnoreCase("yes") && PaymentOnline.equalsIgnoreCase("yes")){
                        bttnwallet.setVisibility(View.VISIBLE);
                        bttncod.setVisibility(View.VISIBLE);
                    }
                    if(PaymentWallet.equalsIgnoreCase("yes") && PaymentOnline.equalsIgnoreCase("yes")){
                        bttnwallet.setVisibility(View.VISIBLE);
                        bttnonline.setVisibility(View.VISIBLE);
                    }
                    if(PaymentCOD.equalsIgnoreCase("yes") && PaymentOnline.equalsIgnoreCase("yes")){
                        bttncod.setVisibility(View.VISIBLE);
                        bttnonline.setVisibility(View.VISIBLE);
                    }
                    if(PaymentWallet.equalsIgnoreCase("yes") && PaymentCOD.equalsIgnoreCase("yes") && PaymentOnline.equalsIgnoreCase("yes")){
                        bttnwallet.setVisibility(View.VISIBLE);
                        bttncod.setVisibility(View.VISIBLE);
                        bttnonline.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Makes a fresh RSA key pair, saves the Base64 public key as key1 with a synchronous commit,
     * keeps the private key in key2, then sends the payment request with the current paymentType.
     * Any failure is printed and the request is not sent, including a null pair from getKeyPair,
     * which throws at getPublic.
     */
    public void EncryptData(){
        try {
            KeyPair kp = getKeyPair();
            PublicKey publicKey = kp.getPublic();
            byte[] publicKeyBytes = publicKey.getEncoded();
            key1=new String(Base64.encodeToString(publicKeyBytes, Base64.NO_WRAP));
            SharedPreferences.Editor editor = SharedPrefs.edit();
            editor.putString("key1", key1);
            editor.commit();
            PrivateKey privateKey = kp.getPrivate();
            byte[] privateKeyBytes = privateKey.getEncoded();
            key2= new String(Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP));
            sendpaymentreq(paymentType);
        }catch (Exception e){
            System.out.println( ""+e);
        }
    }
    // IV, password and salt for the AES cipher come from the native library
    public native String fromData();
    public native String fromData2();
    public native String fromData3();
    private static String PASSWORD = "";
    private static String SALT = "";
    private static String IV = "";
    /**
     * Generates a 4096-bit RSA pair, which is slow on a phone. Returns null if the provider cannot
     * create it.
     */
    public static KeyPair getKeyPair() {
        KeyPair kp = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(4096);
            kp = kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kp;
    }
    /**
     * Builds a display name from Build fields. Manufacturer "acme" with model "X1" gives "Acme
     * X1", but model "acme X1" starts with the manufacturer (ignoring case), so only the
     * capitalized model "Acme X1" is used.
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
     * Upper-cases only the first character and leaves the rest as is. null or an empty string
     * gives an empty string.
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
     * Posts the payment update to updatepayment.aspx and stores the reply, or an exception
     * message, in responseMobile before sending message 11. The PhoneModel preference is filled
     * from getDeviceName when it is missing or empty.
     */
    private void sendpaymentreq(String wallettype) {

        try {
            if("".equalsIgnoreCase(SharedPrefs.getString("PhoneModel",null)) || SharedPrefs.getString("PhoneModel",null)==null){
                String deviceName = getDeviceName();
                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                editor2.putString("PhoneModel", deviceName);
                editor2.commit();
            }

            String FEED_URL=clsVariables.DomailUrl(this)+"updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName",URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8"));
            hashMap.put("Password",URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8"));
            hashMap.put("bankid","0");
            // mode is always "ShoppingPurchase", while balancetype carries the method passed in.
            hashMap.put("mode","ShoppingPurchase");
            hashMap.put("balancetype",wallettype);
            // key2 is AES-encrypted, Base64-encoded and then URL-encoded before it is posted.
            hashMap.put("key",URLEncoder.encode(encryptAndEncode(key2),"UTF-8"));
            hashMap.put("android","1");
            hashMap.put("amount",Total);
            hashMap.put("message","");
            // Prefixing with an empty string turns a null preference into the text "null" instead
            // of passing null.
            hashMap.put("PhoneModel", ""+SharedPrefs.getString("PhoneModel",null));
            new WebServicePost(Activitypaymentmethod.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(11);
                }

                @Override
                public void onError() {
                    // On a network error the progress is hidden here directly, without going
                    // through the handler.
                    customProgress.hideProgress();
                    Toast.makeText(Activitypaymentmethod.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile= ex.getMessage();
            handler.sendEmptyMessage(11);
        }

    }
    /**
     * Encrypts the UTF-8 bytes of raw with the cipher from getCipher and returns Base64 without
     * line breaks. Any failure, including a null raw, is rethrown as a RuntimeException.
     */
    public  String encryptAndEncode(String raw) {
        try {
            Cipher c = getCipher(Cipher.ENCRYPT_MODE);
            String s = Base64.encodeToString(c.doFinal(getBytes(raw)), Base64.NO_WRAP);

            return  s;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
    /**
     * Builds a new cipher on every call, in the given mode. The IV is the UTF-8 bytes of IV, and
     * AES/CBC needs exactly 16 bytes there or init throws InvalidAlgorithmParameterException.
     */
    private  Cipher getCipher(int mode) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = getBytes(IV);


        c.init(mode, generateKey(), new IvParameterSpec(iv));
        return c;
    }

    private byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }

    /**
     * Derives the key from PASSWORD and the UTF-8 bytes of SALT using PBKDF2 with HMAC-SHA1 and
     * 65536 iterations. The same inputs always give the same key, and the slow derivation is
     * repeated on each call.
     */
    private  Key generateKey() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] password = PASSWORD.toCharArray();
        byte[] salt = getBytes(SALT);
        KeySpec spec = new PBEKeySpec(password, salt, 65536, 128); // AES-128

        SecretKey tmp = factory.generateSecret(spec);
        byte[] encoded = tmp.getEncoded();
        return new SecretKeySpec(encoded, "AES");
    }
    /**
     * Requests Placeorder.aspx with the credentials and the method as Transtype, then passes the
     * reply to parseResultPlaceOrder. Exceptions while building the URL are ignored.
     */
    private void purchaseOrder(String wallettype) {
        try {

            String myurl = clsVariables.DomailUrl(this)
                    + "Placeorder.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&Transtype=" + wallettype;
            new WebService(Activitypaymentmethod.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String outputString) {
                    parseResultPlaceOrder(outputString);
                }

                @Override
                public void onError() {
                    Toast.makeText(Activitypaymentmethod.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {

        }
    }

    /**
     * Hides the progress, then reads the status. On Success, an online payment opens
     * WebViewActivity4 with url and Id, while wallet or COD shows the message and calls both
     * cart-emptying methods. Any other status shows the message, whose OK button finishes this
     * activity.
     */
    private void parseResultPlaceOrder(String result) {
        System.out.println(result);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus, strmessage;
                strstatus = getValue("status", firstPersonElement);
                strmessage = getValue("message", firstPersonElement);
                // Unlike the handler, this comparison ignores case, so "success" also counts.
                if (strstatus.equalsIgnoreCase("Success")) {
                    if(paymentType.equalsIgnoreCase("ShoppingPurchase")) {
                        String url = getValue("url", firstPersonElement);
                        String tId = getValue("Id", firstPersonElement);
                        Intent picture_intent = new Intent(Activitypaymentmethod.this, WebViewActivity4.class);
                        picture_intent.putExtra("url", url);
                        picture_intent.putExtra("tId", tId);
                        startActivity(picture_intent);
                    }else{
                        showCustomDialog(strmessage);
                        fragmentShoppingCart.EmptyCart();
                        fragmentShoppingCart.EmptyCart2();
                    }

                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first matching tag under element, or an empty
     * string when that tag has no children. The tag itself must be present, or item(0) gives null
     * and getChildNodes throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = (nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }
    /**
     * Last dialog shown by either helper. Each call overwrites it, so OK dismisses the newest one.
     */
    AlertDialog alertDialog;
    /**
     * Shows messagetxt in the custom dialog layout. Pressing OK dismisses the dialog and also
     * finishes the activity.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText =  dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog= builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
    }
    /**
     * Same dialog as showCustomDialog, but OK only dismisses it, so the user stays on this screen
     * to pick a method.
     */
    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText =  dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog= builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Runs the right-to-left exit animation after the base class has handled the back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
