/*
 * Shows the service plans the server returns for one service as a grid, and lets the user buy any
 * plan whose status is "False" through a confirmation popup. onCreate reads the service name from
 * the intent, and getsearch fetches the plan list; parseResult turns each Recharge element into a
 * GridItemupgrade in mGridData, the list the adapter displays. A click stores the chosen plan in
 * AmountID, Description, packageupgrade and ID, then opens the popup. Its submit button calls
 * sendpaymentreq, which posts to updatepayment.aspx and passes the reply through responseMobile to
 * the main-thread handler. The handler may open WebViewActivity with a returned url, and it
 * reloads the list. The class also holds standalone AES and RSA helpers and a device-name helper.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SelectUpgradeUser extends AppCompatActivity {
    private static final String TAG = SelectUpgradeUser.class.getSimpleName();
    private GridView gridView;
    private GridViewAdapterUpgradeUser mGridAdapter;
    /**
     * Backs the grid adapter and is indexed by grid position in the click listener; each getsearch
     * call replaces it with a new list, and parseResult appends to it.
     */
    private ArrayList<GridItemupgrade> mGridData;
    private ProgressBar mProgressBar;
    Button bttnCancel, bttnSubmit;
    SharedPreferences SharedPrefs;
    Intent intent;
    String prepaidservice;
    ArrayList<GridItemupgrade> griditem;
    /**
     * AmountID, Description, packageupgrade and ID hold the plan last clicked; sendpaymentreq and
     * getsearch2 read AmountID and ID from here, not from the popup's parameters. parseResult2
     * writes strstatus.
     */
    String strstatus = "",AmountID="",Description="",packageupgrade="",ID="",upgradePackage;
    /**
     * Holds the confirmation popup last created by showCustomDialogRecharge; its buttons and
     * parseResult2 close it through this field. showCustomDialog uses a local of the same name, so
     * its message dialogs never overwrite this field.
     */
    AlertDialog alertDialog;
    TextView tv_name,tv_title,tvAmount, tv_Descritption, tv_current, tv_plan;
    CardView tv_header;
    LinearLayout tv_activatedplan;
    /**
     * Static, so every instance shares them; getCipher reads IV and generateKey reads PASSWORD and
     * SALT each time a cipher is built.
     */
    private static String IV = "", PASSWORD = "", SALT = "";
    /**
     * Set by EncryptData to the Base64 forms of a generated RSA public key (key1) and private key
     * (key2).
     */
    String key1 = "", key2 = "";
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart");
    }

    /**
     * Order matters here: SharedPrefs and prepaidservice must be set before getsearch, which
     * builds its URL from both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_upgrade_user);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // "MyPrefs" supplies Username and Password for every request and caches PhoneModel and
        // key1.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Upgrade Plan");
        gridView = findViewById(R.id.gridView);
        tv_name = findViewById(R.id.tv_name);
        tv_title = findViewById(R.id.tv_title);
        tvAmount = findViewById(R.id.tvAmount);
        tv_Descritption = findViewById(R.id.tv_Descritption);
        tv_current = findViewById(R.id.tv_current);
        tv_plan = findViewById(R.id.tv_plan);
        bttnCancel = findViewById(R.id.bttnCancel);
        bttnSubmit = findViewById(R.id.bttnSubmit);
        tv_header = findViewById(R.id.tv_header);
        tv_activatedplan = findViewById(R.id.tv_activatedplan);
        intent = getIntent();
        // Null if the caller passed no "ServiceValue" extra; the value is appended to the plan URL
        // without URL encoding.
        prepaidservice = intent.getStringExtra("ServiceValue");
        System.out.println("outputtt---" + prepaidservice);
        getsearch();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches an index in mGridData because the adapter was built on this
                // same list.
                GridItemupgrade item = mGridData.get(position);
                String status=item.getStatus();
                // Only a status equal to "False", ignoring case, opens the purchase popup. Any
                // other value, including "" from an empty Status tag, shows the toast.
                if ("False".equalsIgnoreCase(status)) {
                    AmountID=item.getAmount();
                    Description=item.getServiceName();
                    packageupgrade=item.getName();
                    ID=item.getId();
                    showCustomDialogRecharge(AmountID,Description,packageupgrade,ID);
                }
                else
                {
                    Toast.makeText(SelectUpgradeUser.this, "Plan Already Activated", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getsearch() {
        try {
            // Credentials are read with a null default. URLEncoder.encode throws
            // NullPointerException on null, and the catch below handles it, so no request is sent
            // and no progress bar appears.
            String RECHARGE_URL = clsVariables.DomailUrl(getApplicationContext()) + "getserviceplan.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Mode=p&ServiceName=" + prepaidservice;
            mProgressBar = findViewById(R.id.progressBar);
            gridView = findViewById(R.id.gridView);
            // A fresh list per call means a reload after purchase replaces the rows instead of
            // adding duplicates.
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapterUpgradeUser(this, R.layout.grid_item_upgradeuser, mGridData);
            gridView.setAdapter(mGridAdapter);
            WebService getrecharge = new WebService(SelectUpgradeUser.this, RECHARGE_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer visible = 0;
                    // parseResult fills mGridData before setGridData hands it to the adapter. This
                    // runs whether the reply held rows or not.
                    parseResult(responseData);
                    visible = 1;
                    if (visible == 1) {
                        mGridAdapter.setGridData(mGridData);
                    } else {
                        Toast.makeText(SelectUpgradeUser.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(SelectUpgradeUser.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            });
            getrecharge.execute();
            // The progress bar is shown after the request starts, and each callback hides it.
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes uses the platform default charset. A null or malformed reply throws
                // here and is caught below, which leaves mGridData as it was.
                org.w3c.dom.Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                // Each Recharge element becomes one grid cell; a reply with three Recharge
                // elements gives three cells in document order.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;

                            GridItemupgrade item = new GridItemupgrade();

                            // getValue throws if one of these child tags is missing. The catch
                            // below then ends the loop, and items already added stay in the list.
                            String Id = getValue("Id", firstPersonElement);
                            String Name = getValue("Name", firstPersonElement);
                            String Amount = getValue("Amount", firstPersonElement);
                            String Status = getValue("Status", firstPersonElement);
                            String ServiceName = getValue("ServiceName", firstPersonElement);

                            item.setStatus(Status);
                            item.setId(Id);
                            item.setAmount(Amount);
                            item.setName(Name);
                            item.setServiceName(ServiceName);
                            mGridData.add(item);
                        }
                    }
                } else {
                    // Shown only when the reply parsed but had zero Recharge elements.
                    Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Requests the purchase of plan ID by GET. It shows the shared CustomProgress dialog, which
     * parseResult2 hides once a reply arrives.
     */
    private void getsearch2() {
        try {
            CustomProgress.customProgress = CustomProgress.getInstance();
            CustomProgress.customProgress.showProgress(SelectUpgradeUser.this, getString(R.string.app_name), false);
            // ID is the plan id stored by the grid click listener.
            String RECHARGE_URL = clsVariables.DomailUrl(getApplicationContext()) + "purchasesserviceplan.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" +ID ;
            WebService getrecharge = new WebService(getApplicationContext(), RECHARGE_URL, new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    Integer visible = 0;
                    parseResult2(responseData);
                    visible = 1;
                    if (visible == 1) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {

                }
            });
            getrecharge.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult2(String result) {
        try {
            // The progress dialog is hidden first, so it closes even when parsing below fails.
            CustomProgress.customProgress.hideProgress();
            System.out.println(result);
            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                org.w3c.dom.Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    // The match is case-sensitive, unlike the "False" check in the click listener.
                    // On "Success" the plan list is reloaded so the new status shows, the
                    // confirmation popup is closed and the server message is displayed.
                    if (strstatus.equals("Success")) {
                        getsearch();
                        alertDialog.dismiss();
                        showCustomDialog(strmessage);
                    } else {
                        showCustomDialog(strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one message with an OK button. The dialog is a final local so the OK listener can
     * capture and dismiss it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The popup displays the plan's service, amount and name, each prefixed with a space.
     */
    private void showCustomDialogRecharge(String amountID,String service,String plan,String ID) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.grid_item_popup_upgread, viewGroup, false);
        TextView tv_name = dialogView.findViewById(R.id.tv_name);
        tv_name.setText(" "+service);
        TextView tvAmount =  dialogView.findViewById(R.id.tvAmount);
        tvAmount.setText(" "+amountID);
        TextView tv_Descritption = dialogView.findViewById(R.id.tv_Descritption);
        tv_Descritption.setText(" "+plan);
        Button bttnCancel = dialogView.findViewById(R.id.bttnCancel);
        Button bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);
        // The listeners read the alertDialog field, which is assigned below before the dialog is
        // shown, so it is set by the time either button is clicked.
        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendpaymentreq reads AmountID and ID from the fields set by the click listener.
                // Hiding keeps the dialog object, so parseResult2 or a later cancel can still
                // dismiss it.
                sendpaymentreq();
                alertDialog.hide();
            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // Back presses and outside taps do not close the popup; only its two buttons do.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Written by sendpaymentreq's callback or its catch block just before message 1 is sent; the
     * handler parses it.
     */
    String responseMobile = "";
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * show dialogs and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                CustomProgress.customProgress.hideProgress();
                try {
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    org.w3c.dom.Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // On "Success" with paymentmode "PlanPurchase", the returned url opens in
                        // WebViewActivity. Any other paymentmode only reloads the plan list.
                        if (strstatus.equals("Success")) {
                            String paymentmode = getValue("paymentmode", firstPersonElement);
                            if (paymentmode.equals("PlanPurchase")) {
                                String url = getValue("url", firstPersonElement);
                                Intent picture_intent = new Intent(getApplicationContext(), WebViewActivity.class);
                                picture_intent.putExtra("url", url);
                                startActivity(picture_intent);
                            }
                            getsearch();
                        }
                        else
                            {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // Any parse failure shows the exception's message. That includes replies that
                    // are not XML, such as an exception message stored in responseMobile by
                    // sendpaymentreq.
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };


    /**
     * Encrypts the UTF-8 bytes of raw with AES/CBC/PKCS5Padding and returns the result as Base64
     * without line breaks. Any failure, such as an IV whose UTF-8 form is not 16 bytes, is
     * rethrown as a RuntimeException.
     */
    public String encryptAndEncode(String raw) {
        try {
            Cipher c = getCipher(Cipher.ENCRYPT_MODE);
            String encryptedVal = Base64.encodeToString(c.doFinal(getBytes(raw)), Base64.NO_WRAP);
            return encryptedVal;

        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Overloads Activity.getString(int) by parameter type, so getString(R.string.app_name) still
     * resolves to the resource lookup.
     */
    private String getString(byte[] bytes) throws UnsupportedEncodingException {
        return new String(bytes, "UTF-8");
    }

    private Cipher getCipher(int mode) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = getBytes(IV);
        c.init(mode, generateKey(), new IvParameterSpec(iv));
        return c;
    }

    private byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }

    /**
     * PBKDF2 with HMAC-SHA1 and 65536 iterations yields 128 bits, that is a 16-byte AES-128 key.
     * The same PASSWORD and SALT always give the same key.
     */
    private Key generateKey() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] password = PASSWORD.toCharArray();
        byte[] salt = getBytes(SALT);
        KeySpec spec = new PBEKeySpec(password, salt, 65536, 128);
        SecretKey tmp = factory.generateSecret(spec);
        byte[] encoded = tmp.getEncoded();
        return new SecretKeySpec(encoded, "AES");
    }


    // RSA encryption
    public void EncryptData() {
        // Each call makes a new RSA pair. commit writes the public key to prefs under key1
        // synchronously, the private key stays only in key2, and then a payment request is sent.
        // If getKeyPair returns null, getPublic throws and the catch prints it, so no request is
        // sent.
        try {
            KeyPair kp = getKeyPair();
            PublicKey publicKey = kp.getPublic();
            byte[] publicKeyBytes = publicKey.getEncoded();
            key1 = new String(Base64.encodeToString(publicKeyBytes, Base64.NO_WRAP));
            SharedPreferences.Editor editor = SharedPrefs.edit();
            editor.putString("key1", key1);
            editor.commit();
            PrivateKey privateKey = kp.getPrivate();
            byte[] privateKeyBytes = privateKey.getEncoded();
            key2 = new String(Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP));
            sendpaymentreq();
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Returns null if the RSA generator cannot be created or initialised.
     */
    public static KeyPair getKeyPair() {
        KeyPair kp = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            // A 4096-bit key is generated on the caller's thread.
            kpg.initialize(4096);
            kp = kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kp;
    }


    /**
     * publicKey must be a Base64 X.509 (SubjectPublicKeyInfo) key such as key1. Returns "" on any
     * failure.
     */
    public String encryptRSAToString(String clearText, String publicKey) {
        String encryptedBase64 = "";
        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            KeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePublic(keySpec);
            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");
            // encrypt the plain text using the public key
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // OAEP with SHA-1 caps the input at modulus bytes minus 42. For a 4096-bit key that is
            // 512 - 2*20 - 2 = 470 bytes; longer text throws, and the method returns "".
            byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
            encryptedBase64 = new String(Base64.encodeToString(encryptedBytes, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedBase64.replaceAll("(\\r|\\n)", "");
    }


    /**
     * For manufacturer "abc" and model "XY-10" the result is "Abc XY-10". For model "abc 10" the
     * model already starts with the manufacturer, ignoring case, so only "Abc 10" is returned.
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
     * Upper-cases only the first character and leaves the rest as is; null or "" gives "".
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

    private void sendpaymentreq() {
        try {
            // equalsIgnoreCase returns false for null, so a missing PhoneModel falls to the null
            // check. Either case computes the device name once and stores it for later requests.
            if ("".equalsIgnoreCase(SharedPrefs.getString("PhoneModel", null)) || SharedPrefs.getString("PhoneModel", null) == null) {
                String PhoneModel = getDeviceName();
                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                editor2.putString("PhoneModel", PhoneModel);
                editor2.commit();
            }
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<String, String>();

            // As with the GET requests, null credentials make encode throw, which sends the
            // exception message into the handler instead of posting.
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("bankid", "0");
            hashMap.put("mode", "PlanPurchase");
            hashMap.put("balancetype", "Main");
            hashMap.put("android", "1");
            // amount and Id come from the plan last clicked in the grid.
            hashMap.put("amount", AmountID);
            hashMap.put("message", "");
            hashMap.put("PhoneModel", "" + SharedPrefs.getString("PhoneModel", null));
            hashMap.put("Id", ID);
            WebServicePost getrechargedata = new WebServicePost(getApplicationContext(), FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    // The reply is handed to the main thread through the handler instead of being
                    // parsed in this callback.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    CustomProgress.customProgress.hideProgress();
                    Toast.makeText(getApplicationContext(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            });
            getrechargedata.execute();
        } catch (Exception ex) {
            // An exception message takes the same path as a server reply. It is not XML, so the
            // handler ends in its catch and shows a message dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns the value of the first child node of the first descendant named tag:
     * "<Amount>100</Amount>" gives "100" and an empty element gives "". A missing tag makes
     * item(0) null, and the resulting NullPointerException reaches the caller's catch block.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        String OperatorRef = "";
        Node node = nodeList.item(0);
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * No menu resource is inflated; returning true still lets the options menu be created.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The up arrow enabled in onCreate finishes this activity; every other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
