/*
 * Lists upgradable service plans in a grid and drives a plan purchase over the network. getView
 * binds each GridItemupgrade into a cached ViewHolder row and shows either a purchase button or an
 * active label. A purchase starts from the confirmation dialog: EncryptData generates an RSA key
 * pair on a worker thread and posts sendpaymentreq to the handler. sendpaymentreq sends the
 * AES-encrypted private key with the stored credentials, and the reply returns through
 * responseMobile and handler message 1 for parsing. getView must run first, because it sets the
 * SharedPrefs and customProgress that the later steps read.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GridViewAdapterUpgradeUser extends ArrayAdapter<GridItemupgrade> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Starts empty but is replaced by the constructor. getCount and getView read this list, so
     * setGridData changes the rows that are shown.
     */
    private ArrayList<GridItemupgrade> mGridData = new ArrayList<GridItemupgrade>();
    /**
     * Assigned on every getView call from the private "MyPrefs" file. EncryptData and
     * sendpaymentreq dereference it, so a row must have been bound before either runs.
     */
    SharedPreferences SharedPrefs;

    /**
     * Read by sendpaymentreq and getsearch2 for the amount and Id. getView uses a local of the
     * same name, so this field is separate from the row being bound.
     */
    GridItemupgrade item;
    /**
     * Holds the latest recharge dialog so that its buttons and parseResult2 can close it. The
     * message dialogs use their own locals instead.
     */
    AlertDialog alertDialog;
    CustomProgress customProgress;
    GridItemupgrade itemupgradez = null;

    /**
     * Inputs to the AES key derivation in generateKey and the IV used in getCipher.
     */
    private static String PASSWORD = "";
    private static String SALT = "";
    private static String IV = "";

    /**
     * key1 holds the Base64 X.509 public key that is saved to preferences. key2 holds the Base64
     * PKCS#8 private key, which is AES-encrypted and sent with the payment request.
     */
    String key1 = "";
    String key2 = "";

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * adapter. The posted sendpaymentreq and the reply parsing both run there, which lets them
     * show toasts and dialogs.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // What 1 means responseMobile holds either a server reply or an exception message to
            // parse.
            if (msg.what == 1) {
                customProgress.hideProgress();
                String strstatus = "";
                String url = "";
                String strmessage = "";
                try {

                    DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                    doc.getDocumentElement().normalize();

                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    int totalPersons = listOfPersons.getLength();
                    // A reply with no data element is ignored silently, and the progress indicator
                    // has already been hidden.
                    if (totalPersons > 0) {

                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        strstatus = GridViewAdapterUpgradeUser.getValue("status", firstPersonElement);
                        strmessage = GridViewAdapterUpgradeUser.getValue("message", firstPersonElement);

                        // On success, only paymentmode Gateway2 acts, by opening WebViewActivity
                        // on the returned url. Any other mode does nothing further.
                        if (strstatus.equals("Success")) {
                            String Paymentmode = GridViewAdapterUpgradeUser.getValue("paymentmode", firstPersonElement);
                            if (Paymentmode.equals("Gateway2")) {
                                url = GridViewAdapterUpgradeUser.getValue("url", firstPersonElement);
                                Intent picture_intent = new Intent(getContext(), WebViewActivity.class);
                                picture_intent.putExtra("url", url);
                                mContext.startActivity(picture_intent);
                            }
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    showCustomDialog(ex.getMessage());

                }
            }
        }
    };

    /**
     * The same list is handed to ArrayAdapter and also kept in mGridData.
     */
    public GridViewAdapterUpgradeUser(Context mContext, int layoutResourceId, ArrayList<GridItemupgrade> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Replaces only this adapter's own reference. Because getCount and getView read mGridData, the
     * new list drives the rows after the refresh.
     */
    public void setGridData(ArrayList<GridItemupgrade> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();
        View row = convertView;
        final ViewHolder holder;
        // Inflates the layout and caches the child views once per new row. A recycled convertView
        // already carries its ViewHolder as the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_amount = (TextView) row.findViewById(R.id.tv_amount);
            holder.tv_upgrade_pacakge = (TextView) row.findViewById(R.id.tv_upgrade_pacakge);
            holder.tv_service = (TextView) row.findViewById(R.id.tv_service);
            holder.tv_status = (TextView) row.findViewById(R.id.tv_status);
            holder.tvId = (TextView) row.findViewById(R.id.tvId);
            holder.btn_purchase = (TextView) row.findViewById(R.id.btn_purchase);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        GridItemupgrade item = mGridData.get(position);
        holder.tv_amount.setText(Html.fromHtml("Amount : " + "\u20B9" + item.getAmount()));
        holder.tv_upgrade_pacakge.setText(Html.fromHtml("Plan : " + item.getName()));
        holder.tv_service.setText(Html.fromHtml("Service : " + item.getServiceName()));
        holder.tvId.setText(Html.fromHtml(item.getId()));
        holder.AmountID = item.getAmount();
        holder.service = item.getServiceName();
        holder.plan = item.getName();
        holder.ID = item.getId();
        // Status "False", in any letter case, means the plan is not yet bought, so the purchase
        // button shows. Any other value shows the active label instead. A null status throws here.
        if (item.getStatus().equalsIgnoreCase("False")) {
            holder.tv_status.setVisibility(View.GONE);
            holder.btn_purchase.setVisibility(View.VISIBLE);
        } else {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("Actived");
            holder.btn_purchase.setVisibility(View.GONE);
        }


        return row;
    }


    /**
     * Caches a row's views together with the bound item's amount, id, service and plan strings.
     * These are refreshed on every bind.
     */
    static class ViewHolder {
        TextView tv_amount;
        TextView tv_upgrade_pacakge;
        TextView tv_service;
        TextView tv_status;
        TextView tvId;

        TextView btn_purchase;
        String AmountID;
        String ID;
        String service;
        String plan;
    }


    /**
     * Shows a non-cancelable confirmation with the service, amount and plan. Submit starts the
     * purchase chain and hides the dialog, which stays in alertDialog so parseResult2 can dismiss
     * it later.
     */
    private void showCustomDialogRecharge(final String amountID, final String service, final String plan) {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from((Activity) mContext).inflate(R.layout.grid_item_popup_upgread, viewGroup, false);
        TextView tv_name = dialogView.findViewById(R.id.tv_name);

        tv_name.setText(" " + service);
        TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
        tvAmount.setText(" " + amountID);
        TextView tv_Descritption = dialogView.findViewById(R.id.tv_Descritption);
        tv_Descritption.setText(" " + plan);
        Button bttnCancel = dialogView.findViewById(R.id.bttnCancel);
        Button bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);

        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RSA-4096 key generation is slow, so EncryptData runs on a new thread. It posts
                // the network step back to the handler when done.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EncryptData();
                    }
                }).start();

                System.out.println("responseeeeee");
                alertDialog.hide();
            }
        });


        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialog);

        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();

        //finally creating the alert dialog and displaying it
        alertDialog.show();
    }

    /**
     * Encrypts the UTF-8 bytes of raw with AES/CBC and returns unwrapped Base64. Any checked
     * failure is rethrown as a RuntimeException, which the catch in sendpaymentreq routes to the
     * handler.
     */
    public String encryptAndEncode(String raw) {
        try {
            Cipher c = getCipher(Cipher.ENCRYPT_MODE);
            String s = Base64.encodeToString(c.doFinal(getBytes(raw)), Base64.NO_WRAP);
            return s;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    private String getString(byte[] bytes) throws UnsupportedEncodingException {
        return new String(bytes, "UTF-8");
    }

    /**
     * Builds a fresh cipher on each call. CBC needs the IV bytes to be exactly 16 long, or init
     * throws InvalidAlgorithmParameterException.
     */
    private Cipher getCipher(int mode) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = getBytes(IV);
        c.init(mode, generateKey(), new IvParameterSpec(iv));
        return c;
    }

    private byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }

    private Key generateKey() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        // Derive a 128-bit AES key with PBKDF2
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] password = PASSWORD.toCharArray();
        byte[] salt = getBytes(SALT);
        // Runs 65536 HMAC-SHA1 iterations. The 128 is in bits, so encoded below is 16 bytes, which
        // is an AES-128 key.
        KeySpec keySpec = new PBEKeySpec(password, salt, 65536, 128);
        SecretKey tmp = secretKeyFactory.generateSecret(keySpec);
        byte[] encoded = tmp.getEncoded();

        return new SecretKeySpec(encoded, "AES");
    }

    /**
     * Worker-thread step that builds a new key pair per purchase, saves the public half and keeps
     * the private half in key2. It then hands off to sendpaymentreq on the handler's thread. If
     * getKeyPair returns null, the method ends here with the exception printed and no request
     * sent.
     */
    public void EncryptData() {
        try {
            KeyPair kp = getKeyPair();

            PublicKey publicKey = kp.getPublic();    // Get the generated public key
            byte[] publicKeyBytes = publicKey.getEncoded();
            //Encrypt key
            key1 = new String(Base64.encodeToString(publicKeyBytes, Base64.NO_WRAP));
            SharedPreferences.Editor editor = SharedPrefs.edit();
            editor.putString("key1", key1);
            // commit blocks until the write finishes, which is acceptable because this runs off
            // the main thread.
            editor.commit();

            PrivateKey privateKey = kp.getPrivate(); // Get the generated private key
            byte[] privateKeyBytes = privateKey.getEncoded();
            //Decrypt Key
            key2 = new String(Base64.encodeToString(privateKeyBytes, Base64.NO_WRAP));

            handler.post(new Runnable() {
                @Override
                public void run() {
                    sendpaymentreq();
                }
            });
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Returns null if the RSA generator is unavailable or rejects the requested size.
     */
    public static KeyPair getKeyPair() {
        KeyPairGenerator kpg;
        KeyPair kp = null;
        try {
            kpg = KeyPairGenerator.getInstance("RSA");

            kpg.initialize(4096); // Set Key Size
            // Generate KeyPair

            kp = kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kp;
    }

    /**
     * Imports a Base64 X.509 public key and encrypts clearText with RSA-OAEP using SHA-1. OAEP
     * limits the plaintext to the key's byte length minus 42, for example 214 bytes for a 2048-bit
     * key. Longer text, or any other failure, leaves the result as an empty string.
     */
    public String encryptRSAToString(String clearText, String publicKey) {
        String encryptedBase64 = "";
        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            KeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey.trim().getBytes(), Base64.DEFAULT));
            Key key = keyFac.generatePublic(keySpec);
            final String TRANSFORMATION = "RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING";
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedBytes = cipher.doFinal(clearText.getBytes("UTF-8"));
            encryptedBase64 = new String(Base64.encodeToString(encryptedBytes, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String gsonStr = encryptedBase64.replaceAll("(\\r|\\n)", "");

        return gsonStr;
    }

    /**
     * For example, manufacturer "abc" with model "Z9" gives "Abc Z9". Model "abc Z9", which
     * already starts with the maker, also gives "Abc Z9" without repeating the maker.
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
     * Upper-cases only the first character. Null or empty input returns "", and a string whose
     * first letter is already capital is returned unchanged.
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
     * Written by the request callback or by the catch in sendpaymentreq, then read by handler
     * message 1.
     */
    String responseMobile = "";

    /**
     * Runs on the handler's thread. It builds the PlanPurchase form for updatepayment.aspx and
     * posts it. Both a successful reply and a caught exception reach handler message 1 through
     * responseMobile.
     */
    private void sendpaymentreq() {
        Toast.makeText(getContext(), "DEMIII", Toast.LENGTH_SHORT).show();
        try {
            // getString returns null when the key is absent, so both the empty and the missing
            // case cache the device name once.
            if ("".equalsIgnoreCase(SharedPrefs.getString("PhoneModel", null)) || SharedPrefs.getString("PhoneModel", null) == null) {
                String deviceName = getDeviceName();
                SharedPreferences.Editor editor2 = SharedPrefs.edit();
                editor2.putString("PhoneModel", deviceName);
                editor2.commit();
            }
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "updatepayment.aspx";
            HashMap<String, String> hashMap = new HashMap<String, String>();

            // A missing Username or Password makes URLEncoder throw NullPointerException, which
            // the catch turns into the handler's error path.
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("bankid", "0");
            hashMap.put("mode", "PlanPurchase");
            hashMap.put("balancetype", "Main");
            // key2 is AES-encrypted and Base64-encoded, then URL-encoded because Base64 output can
            // contain +, / and =.
            hashMap.put("key", URLEncoder.encode(encryptAndEncode(key2), "UTF-8"));
            hashMap.put("android", "1");
            // Reads the item field, not the row that getView bound.
            hashMap.put("amount", item.getAmount());
            hashMap.put("message", "");
            hashMap.put("PhoneModel", "" + SharedPrefs.getString("PhoneModel", null));
            hashMap.put("Id", item.getId());
            System.out.println(hashMap.keySet());
            WebServicePost webServicePost = new WebServicePost(getContext(), FEED_URL, hashMap,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            responseMobile = responseData;
                            handler.sendEmptyMessage(1);

                        }

                        @Override
                        public void onError() {
                            // This error path bypasses the handler, so only a toast is shown.
                            customProgress.hideProgress();
                            Toast.makeText(getContext(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                        }
                    });
            webServicePost.execute();
        } catch (Exception ex) {

            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);

        }

    }

    /**
     * Sends a GET to purchasesserviceplan.aspx with the credentials and Id in the query string.
     * Progress shows until parseResult2 handles the reply.
     */
    private void getsearch2() {

        try {
            customProgress = customProgress.getInstance();
            customProgress.showProgress(mContext, mContext.getString(R.string.app_name), false);
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "purchasesserviceplan.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + item.getId();
            WebService webService = new WebService(getContext(), FEED_URL,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            parseResult2(responseData);
                            customProgress.hideProgress();
                        }

                        @Override
                        public void onError() {

                        }
                    });
            webService.execute();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Success dismisses the recharge dialog before showing the server message. The exact text
     * "Insufficient Balance" selects the my_dialog2 layout, while other failures use the plain
     * one.
     */
    private void parseResult2(String result2) {
        try {
            customProgress.hideProgress();
            System.out.println(result2);
            try {
                DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result2.getBytes())));

                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("data");
                int totalPersons = listOfPersons.getLength();
                if (totalPersons > 0) {

                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);

                    if (strstatus.equals("Success")) {
                        alertDialog.dismiss();
                        showCustomDialog(strmessage);

                    } else {
                        if (strmessage.equals("Insufficient Balance")) {
                            showCustomDialog2(strmessage);
                        } else showCustomDialog(strmessage);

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
     * Returns the text of the first child of the first matching element, or "" if that element is
     * empty. A missing tag makes item(0) null and throws NullPointerException, which each caller
     * catches.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();

        }
        return OperatorRef;
    }

    /**
     * Works like showCustomDialog but uses the my_dialog2 layout. OK hides the dialog rather than
     * dismissing it.
     */
    private void showCustomDialog2(final String messagetxt) {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.my_dialog2, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }

    /**
     * Builds a fresh message dialog on each call with its own local AlertDialog, leaving the
     * alertDialog field untouched. OK dismisses it.
     */
    private void showCustomDialog(final String messagetxt) {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

}
