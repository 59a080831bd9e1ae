/*
 * Drives a two-step AePS onboarding screen. Step one checks the identity and bank fields and posts
 * them to aepsonboarding.aspx. A successful XML reply stores otpreference and hash and switches
 * the visible section to the one holding the OTP and document images. Step two posts the form
 * again with the OTP, three Base64 JPEG images and those stored values, and on success clears the
 * form and closes the screen through a dialog. A state list from getstateop.aspx fills the
 * spinner, and fused location updates keep latitude and longitude current once GPS is on and fine
 * location is granted.
 */
package com.mobile.androidapprecharge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAepsOnboarding extends AppCompatActivity {
    /**
     * Opened as MyPrefs in onCreate. It supplies the Username and Password sent with every
     * onboarding post and receives the AePSOnboarding value from each successful reply.
     */
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * ll_form and ll_form2 are toggled against each other. ll_form is shown together with
     * bttnSubmit2 after a successful first step, and ll_form2 together with bttnSubmit otherwise.
     */
    LinearLayout ll_otp,ll_form,ll_form2;
    EditText etOTP,etNumber,etEmail,etPancardNo,etAadhaarNo,etName,etAddress,etIFSCcode,etAccountNo,etCity;
    ImageView ivPanImage,ivAadhaarF,ivAadhaarB,imgErrow;
    Button  bttnPanCard,bttnAadhaarFront,bttnAadhaarBack,bttnSubmit,bttnSubmit2;
    /**
     * Request codes for the image chooser. onActivityResult routes 1 to the PAN view, 2 to the
     * Aadhaar front view and 3 to the Aadhaar back view.
     */
    private  static int RESULT_LOAD_IMAGE1 = 1;
    private  static int RESULT_LOAD_IMAGE2 = 2;
    private  static int RESULT_LOAD_IMAGE3 = 3;

    int otp = 0;
    /**
     * Filled from a successful first-step reply and sent back with the second step. They stay
     * empty strings until step one succeeds.
     */
    String otpreference = "",hash = "";
    Spinner spState;
    ArrayAdapter<String> adapter;
    /**
     * Parallel lists built by parseResultState: worldlist supplies the spinner labels and griditem
     * the matching ids, so one spinner position indexes both. Index 0 in each is the placeholder.
     */
    ArrayList<String> worldlist;
    ArrayList<GridItem> griditem;
    /**
     * Set by the spinner listener. Of the two, only statename is put into the request maps.
     */
    String stateId="0",statename="",address="";
    /**
     * Set to "yes" only after the matching ImageView has received its bitmap. The second submit
     * refuses to post while any of them is still empty.
     */
    String PanCardimage="",AadharFimage="",AadharBimage="";
    AlertDialog alertDialog,alertDialog2;
    /**
     * Permission request code for fine location. A grant makes onRequestPermissionsResult run
     * getLocation again.
     */
    private static final int REQUEST_LOCATION = 100;
    LocationManager locationManager;
    /**
     * Request code for the system location settings screen. On return, onActivityResult checks the
     * GPS provider again.
     */
    private static final int ACTIVITY_REQUEST_LOCATION = 101;
    /**
     * IDs of the gallery permission requests.
     */
    private static final int PERMISSIONS_ACCESS_GALLERY1 = 2001;
    private static final int PERMISSIONS_ACCESS_GALLERY2 = 2002;
    private static final int PERMISSIONS_ACCESS_GALLERY3 = 2003;
    /**
     * Assigned only in requestLocationUpdates, so it stays null if updates were never requested;
     * onDestroy's try block absorbs that case.
     */
    FusedLocationProviderClient client;
    LocationCallback mLocationCallback;
    /**
     * Written by the location callback as decimal strings. They are null until the first fix
     * arrives and go into the request maps as null in that case.
     */
    String longitude,latitude;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_onboarding);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        setTitle("AePS Onboarding");
        SharedPrefs = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The GPS provider is checked first. With it off, OnGPS asks the user to open settings,
        // and getLocation runs only once onActivityResult finds GPS enabled.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            OnGPS();

        } else {
            getLocation();
        }
        customProgress = CustomProgress.getInstance();

        etPancardNo = findViewById(R.id.etPancardNo);
        etNumber = findViewById(R.id.etNumber);
        etEmail = findViewById(R.id.etEmail);
        etName = findViewById(R.id.etName);
        etAadhaarNo = findViewById(R.id.etAadhaarNo);
        etAddress = findViewById(R.id.etAddress);
        etIFSCcode = findViewById(R.id.etIFSCcode);
        etAccountNo = findViewById(R.id.etAccountNo);
        etCity = findViewById(R.id.etCity);

        ll_otp = findViewById(R.id.ll_otp);
        ll_form = findViewById(R.id.ll_form);
        ll_form2 = findViewById(R.id.ll_form2);

        etOTP = findViewById(R.id.etOTP);

        bttnPanCard = findViewById(R.id.bttnPanCard);
        bttnAadhaarFront = findViewById(R.id.bttnAadhaarFront);
        bttnAadhaarBack = findViewById(R.id.bttnAadhaarBack);
        ivPanImage = findViewById(R.id.ivPanImage);
        ivAadhaarF = findViewById(R.id.ivAadhaarF);
        ivAadhaarB = findViewById(R.id.ivAadhaarB);

        bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit2 = findViewById(R.id.bttnSubmit2);
        spState = findViewById(R.id.spState);
        imgErrow = findViewById(R.id.imgErrow);
        imgErrow = findViewById(R.id.imgErrow);

        // Maps the chosen spinner position onto the state lists. Selecting the placeholder label
        // resets stateId to "0".
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3){
                String item = arg0.getItemAtPosition(position).toString();
                if (!item.equalsIgnoreCase(" - Select State - ")){
                    System.out.println("state: "+arg0.getItemAtPosition(position).toString());

                    // The position indexes griditem directly because parseResultState added the
                    // same entries, in the same order, to both lists.
                    stateId = griditem.get(position).getOpcode();
                    statename = griditem.get(position).getTitle();
                    System.out.println(stateId);
                }else{
                    stateId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Fetches the states asynchronously. The spinner adapter is installed only when
        // parseResultState finds at least one state in the reply.
        getState();
        // The arrow image only opens the spinner's dropdown, giving a larger tap target for the
        // same choice.
        imgErrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                spState.performClick();

            }
        });
        // Each picker button first needs WRITE_EXTERNAL_STORAGE. Without it, the permission is
        // requested under the button's own code, and onRequestPermissionsResult opens the same
        // chooser afterwards.
        bttnPanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ActivityAepsOnboarding.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            PERMISSIONS_ACCESS_GALLERY1 );
                    return;
                }
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // The chosen image comes back to onActivityResult under RESULT_LOAD_IMAGE1, which
                // scales, recompresses and shows it in ivPanImage.
                startActivityForResult(Intent.createChooser(i,"Select Picture"), RESULT_LOAD_IMAGE1);

            }
        });

        // Same flow as the PAN button, tied to the Aadhaar front view through code 2002 and
        // RESULT_LOAD_IMAGE2.
        bttnAadhaarFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ActivityAepsOnboarding.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            PERMISSIONS_ACCESS_GALLERY2 );
                    return;
                }
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(i,"Select Picture"), RESULT_LOAD_IMAGE2);
            }
        });
        // Same flow again for the Aadhaar back view, through code 2003 and RESULT_LOAD_IMAGE3.
        bttnAadhaarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ActivityAepsOnboarding.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            PERMISSIONS_ACCESS_GALLERY3 );
                    return;
                }
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(i,"Select Picture"), RESULT_LOAD_IMAGE3);
            }
        });
        // Checks run in order and stop at the first failure: the OTP, then the PAN, front and back
        // image flags. Only when every check passes is addDetails2 called, and an exception it
        // throws is only printed.
        bttnSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etOTP.getText().length() == 0){
                    showCustomDialog("Enter OTP");
                }else if (PanCardimage.length() == 0){
                    showCustomDialog("Please Upload Pan Card Image.");
                }else if (AadharFimage.length() == 0){
                    showCustomDialog("Please Upload Aadhaar Card Front Image.");
                }else if (AadharBimage.length() == 0){
                    showCustomDialog("Please Upload Aadhaar Card Back Image.");
                }
                else  if (etOTP.getText().length() == 0){
                    showCustomDialog("Enter OTP");
                }else{
                    try {
                        addDetails2();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // First-step checks, stopping at the first failing field. PAN must be exactly 10
        // characters, mobile 10 and Aadhaar 12, while account, IFSC, name, city and address must
        // be non-empty. Only lengths are tested, not which characters were typed.
        bttnSubmit.setOnClickListener(view -> {
            if (etPancardNo.getText().length() == 0){
                showCustomDialog("Enter Pancard number");
            }else if (etPancardNo.getText().length() != 10){
                showCustomDialog("Pancard number not valid");
            }
            else if (etEmail.getText().length() == 0){
                showCustomDialog("Enter Email");
            }
            else if (etNumber.getText().length() == 0){
                showCustomDialog("Enter Mobile number");
            }
            else if (etNumber.getText().length() != 10){
                showCustomDialog("Mobile number not valid");
            }else if (etAadhaarNo.getText().length() == 0){
                showCustomDialog("Enter Aadhaar number");
            }else if (etAadhaarNo.getText().length() != 12){
                showCustomDialog("Aadhaar number not valid");
            }
            else if (etAccountNo.getText().toString().equals(""))
            {
                etAccountNo.requestFocus();
                showCustomDialog("Please enter account number");
            }
            else if (etIFSCcode.getText().toString().equals(""))
            {
                etIFSCcode.requestFocus();
                showCustomDialog("Please enter IFSC code");
            }
            else if (etName.getText().toString().equals(""))
            {
                etName.requestFocus();
                showCustomDialog("Please enter name");
            }
            else if (etCity.getText().toString().equals(""))
            {
                etCity.requestFocus();
                showCustomDialog("Please enter city");
            }
            else if (spState.getSelectedItemPosition() <= 0){
                spState.requestFocus();
                showCustomDialog("Please select state");
            }
            else if (etAddress.getText().toString().equals(""))
            {
                etAddress.requestFocus();
                showCustomDialog("Please enter address");
            }else
            {
                try {
                    String PancardNo = URLEncoder.encode(etPancardNo.getText().toString(), "UTF-8");

                    String AadhaarNo = URLEncoder.encode(etAadhaarNo.getText().toString(), "UTF-8");
                    String Mobile = URLEncoder.encode(etNumber.getText().toString(), "UTF-8");
                    String Email = URLEncoder.encode(etEmail.getText().toString(), "UTF-8");
                    String bankAccountNo = URLEncoder.encode(etAccountNo.getText().toString(), "UTF-8");
                    String bankIfsc = URLEncoder.encode(etIFSCcode.getText().toString(), "UTF-8");
                    // ReqMode "0" marks the first step; addDetails2 sends "1" for the step
                    // carrying the OTP and images.
                    String ReqMode = "0";

                    String domainurl = clsVariables.DomailUrl(getApplicationContext());
                    String myurl = domainurl+"aepsonboarding.aspx";
                    HashMap<String, String> dataValues = new HashMap<>();
                    // Stored credentials are read with a null default, so a missing login puts
                    // null values into the map.
                    dataValues.put("UserName", SharedPrefs.getString("Username", null));
                    dataValues.put("Password", SharedPrefs.getString("Password", null));
                    dataValues.put("PancardNo", PancardNo);
                    dataValues.put("AadhaarNo", AadhaarNo);
                    dataValues.put("Mobile", Mobile);
                    dataValues.put("Email", Email);
                    dataValues.put("bankAccountNo", bankAccountNo);
                    dataValues.put("bankIfsc", bankIfsc);
                    dataValues.put("ReqMode", ReqMode);

                    // The reply is handed over through responseMobile and message 0. Parsing and
                    // view changes therefore happen in handler.handleMessage on the thread that
                    // created the handler.
                    WebServicePost httpVolleyPost = new WebServicePost(this, myurl, dataValues,
                            new OnTaskDoneListener() {
                                @Override
                                public void onTaskDone(String responseData) {
                                    responseMobile = responseData;
                                    handler.sendEmptyMessage(0);
                                }
                                @Override
                                public void onError() {
                                    Toast.makeText(ActivityAepsOnboarding.this, "Error", Toast.LENGTH_SHORT).show();
                                    customProgress.hideProgress();
                                }
                            });
                    httpVolleyPost.execute();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows a non-cancelable dialog. Yes opens the system location settings for a result, and No
     * finishes the activity. Because onActivityResult calls this again while GPS is still off, the
     * prompt returns until GPS is enabled or the user picks No.
     */
    private void OnGPS() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Enable Location for KYC").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, ACTIVITY_REQUEST_LOCATION);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                Toast.makeText(ActivityAepsOnboarding.this, "Location must be on", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * From Android 12 (S) on, only fine location passes the check; on older versions either fine
     * or coarse does. Without permission it requests fine location, and a grant in
     * onRequestPermissionsResult calls this method again.
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Check if permissions are granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                // Keeps only the latest fix of each delivered batch, overwriting latitude and
                // longitude as strings. A result without a last location changes nothing.
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        Location location1 = locationResult.getLastLocation();
                        if (location1 != null) {
                            latitude = "" + location1.getLatitude();
                            longitude = "" + location1.getLongitude();
                            System.out.println("latitude :" + latitude);
                            System.out.println("longitude :" + longitude);
                        }
                    }
                };
                requestLocationUpdates();
            }
        } else {
            // A request is made only when both permissions are missing. With only coarse granted,
            // this branch goes on to requestLocationUpdates, which registers nothing because it
            // checks for fine location.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        Location location1 = locationResult.getLastLocation();
                        if (location1 != null) {
                            latitude = "" + location1.getLatitude();
                            longitude = "" + location1.getLongitude();
                            System.out.println("latitude :" + latitude);
                            System.out.println("longitude :" + longitude);
                        }
                    }
                };
                requestLocationUpdates();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // Asks for high-accuracy updates every 5000 ms. They keep arriving until onDestroy removes
        // the callback.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        client = LocationServices.getFusedLocationProviderClient(this);

        // Updates are registered only when fine location is granted. The null looper argument
        // delivers callbacks on the calling thread's looper.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            client.requestLocationUpdates(locationRequest, mLocationCallback, null);
        }

    }

    /**
     * Posts the first step with the full form, the state name and the coordinates, showing the
     * progress dialog first. parseResult1 hides the dialog and applies the reply; onError hides it
     * and shows a toast.
     */
    private void addDetails() throws UnsupportedEncodingException {

        customProgress.showProgress(this, getString(R.string.app_name), false);
        String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"aepsonboarding.aspx";
        HashMap<String, String> dataValues = new HashMap<>();
        dataValues.put("UserName",SharedPrefs.getString("Username", null));
        dataValues.put("Password",SharedPrefs.getString("Password", null));
        dataValues.put("PancardNo", URLEncoder.encode(etPancardNo.getText().toString(), "UTF-8"));
        dataValues.put("AadhaarNo", URLEncoder.encode(etAadhaarNo.getText().toString(), "UTF-8"));
        dataValues.put("Mobile", URLEncoder.encode(etNumber.getText().toString(), "UTF-8"));
        dataValues.put("Email", URLEncoder.encode(etEmail.getText().toString(), "UTF-8"));
        dataValues.put("bankAccountNo", URLEncoder.encode(etAccountNo.getText().toString(), "UTF-8"));
        dataValues.put("bankIfsc", URLEncoder.encode(etIFSCcode.getText().toString(), "UTF-8"));
        dataValues.put("Address", URLEncoder.encode(etAddress.getText().toString(), "UTF-8"));
        dataValues.put("City", URLEncoder.encode(etCity.getText().toString(), "UTF-8"));
        dataValues.put("Name", URLEncoder.encode(etName.getText().toString(), "UTF-8"));
        dataValues.put("State", statename);
        dataValues.put("Latitude", latitude);
        dataValues.put("Longitude", longitude);
        dataValues.put("ReqMode", "0");
        WebServicePost httpVolleyPost = new WebServicePost(this, FEED_URL, dataValues,
                new OnTaskDoneListener() {
                    @Override
                    public void onTaskDone(String responseData) {
                       parseResult1(responseData);
                    }

                    @Override
                    public void onError() {
                        customProgress.hideProgress();
                        Toast.makeText(ActivityAepsOnboarding.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    }
                });
        httpVolleyPost.execute();


    }
    /**
     * Builds the second-step post. Each of the three images is taken back out of its ImageView,
     * recompressed to a JPEG under about 100 KB and Base64-encoded. They are then sent with every
     * form field, the OTP, and the otpreference and hash saved from step one.
     */
    private void addDetails2() throws UnsupportedEncodingException {

        // Progress is shown before the image work. Both callbacks, parseResult3 and onError, hide
        // it again.
        customProgress.showProgress(this, getString(R.string.app_name), false);
        // The cast holds because onActivityResult fills these views through setImageBitmap, which
        // installs a BitmapDrawable, before it sets the flag the caller checks.
        Bitmap bm = ((BitmapDrawable) ivPanImage.getDrawable()).getBitmap();
        byte[] b = compressImage(bm);
        // Base64.DEFAULT inserts line breaks into the encoded text.
        String PanImg = Base64.encodeToString(b, Base64.DEFAULT);

        Bitmap bm1 = ((BitmapDrawable) ivAadhaarF.getDrawable()).getBitmap();
        byte[] b1 = compressImage(bm1);
        String AadharF = Base64.encodeToString(b1, Base64.DEFAULT);

        Bitmap bm2 = ((BitmapDrawable) ivAadhaarB.getDrawable()).getBitmap();
        byte[] b2 = compressImage(bm2);
        String AadharB = Base64.encodeToString(b2, Base64.DEFAULT);

        String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"aepsonboarding.aspx";
        HashMap<String, String> dataValues = new HashMap<>();
        dataValues.put("UserName",SharedPrefs.getString("Username", null));
        dataValues.put("Password",SharedPrefs.getString("Password", null));
        dataValues.put("PancardNo", URLEncoder.encode(etPancardNo.getText().toString(), "UTF-8"));
        dataValues.put("AadhaarNo", URLEncoder.encode(etAadhaarNo.getText().toString(), "UTF-8"));
        dataValues.put("Mobile", URLEncoder.encode(etNumber.getText().toString(), "UTF-8"));
        dataValues.put("Email", URLEncoder.encode(etEmail.getText().toString(), "UTF-8"));
        dataValues.put("bankAccountNo", URLEncoder.encode(etAccountNo.getText().toString(), "UTF-8"));
        dataValues.put("bankIfsc", URLEncoder.encode(etIFSCcode.getText().toString(), "UTF-8"));
        dataValues.put("Address", URLEncoder.encode(etAddress.getText().toString(), "UTF-8"));
        dataValues.put("City", URLEncoder.encode(etCity.getText().toString(), "UTF-8"));
        dataValues.put("Name", URLEncoder.encode(etName.getText().toString(), "UTF-8"));
        dataValues.put("State", statename);
        dataValues.put("OTP", URLEncoder.encode(etOTP.getText().toString(), "UTF-8"));
        dataValues.put("PanImg", PanImg);
        dataValues.put("AadharFront", AadharF);
        dataValues.put("AadharBack", AadharB);
        // Values saved from the first-step reply. They are still empty strings if step one has not
        // succeeded.
        dataValues.put("otpreference", otpreference);
        dataValues.put("hash", hash);
        dataValues.put("Latitude", latitude);
        dataValues.put("Longitude", longitude);
        dataValues.put("ReqMode", "1");
        WebServicePost httpVolleyPost = new WebServicePost(this, FEED_URL, dataValues,
                new OnTaskDoneListener() {
                    @Override
                    public void onTaskDone(String responseData) {
                         parseResult3(responseData);
                    }

                    @Override
                    public void onError() {
                        customProgress.hideProgress();
                        Toast.makeText(ActivityAepsOnboarding.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    }
                });
        httpVolleyPost.execute();


    }
    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is held or the device runs below API 23. Otherwise
     * it starts a request under code 1 and returns false. onRequestPermissionsResult has no branch
     * for code 1, so the answer to that request is not acted on.
     */
    public boolean isStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSIONS_ACCESS_GALLERY1) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(i,"Select Picture"), RESULT_LOAD_IMAGE1);


        }else if (requestCode == PERMISSIONS_ACCESS_GALLERY2) {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i,"Select Picture"), RESULT_LOAD_IMAGE2);
        }else if (requestCode == PERMISSIONS_ACCESS_GALLERY3) {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i,"Select Picture"), RESULT_LOAD_IMAGE3);
        }else if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from location settings, GPS is checked again: the prompt reappears while GPS
        // is off, otherwise location tracking starts.
        if (requestCode == ACTIVITY_REQUEST_LOCATION) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                OnGPS();

            } else {
                getLocation();
            }
        }
      else  if (requestCode == RESULT_LOAD_IMAGE1 && resultCode == Activity.RESULT_OK && data != null){
            Uri selectedImage = data.getData();
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                Bitmap resizedBitmap = scaleDown(bm, 1024, true);

                Bitmap bm1 = compressImageBitmap(resizedBitmap);
                ivPanImage.setImageBitmap(bm1);
                PanCardimage = "yes";
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }else if (requestCode == RESULT_LOAD_IMAGE2 && resultCode == Activity.RESULT_OK && data != null){
            Uri selectedImage = data.getData();
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                Bitmap resizedBitmap = scaleDown(bm, 1024, true);

                Bitmap bm1 = compressImageBitmap(resizedBitmap);
                ivAadhaarF.setImageBitmap(bm1);
                AadharFimage = "yes";
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }else if (requestCode == RESULT_LOAD_IMAGE3 && resultCode == Activity.RESULT_OK && data != null){
            Uri selectedImage = data.getData();
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                Bitmap resizedBitmap = scaleDown(bm, 1024, true);

                Bitmap bm1 = compressImageBitmap(resizedBitmap);
                ivAadhaarB.setImageBitmap(bm1);
                AadharBimage = "yes";
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }

    }
    /**
     * Uses the smaller of the two axis ratios so the whole image fits in a maxImageSize square.
     * For example, 4000×3000 gives min(0.256, 0.341) = 0.256 and yields 1024×768. Smaller images
     * are enlarged: 500×400 gives 2.048 and yields 1024×819.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        // A filter value of true asks for bilinear filtering while scaling.
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
        return newBitmap;
    }
    /**
     * Re-encodes as JPEG, stepping quality 100, 90, 80 and so on until the size test passes, then
     * decodes the bytes back into a bitmap for display. The test uses whole kilobytes: the loop
     * continues while length/1024 exceeds 200, so 205824 bytes (201) goes round again while 204800
     * bytes (200) stops.
     */
    private Bitmap compressImageBitmap(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();//Initialize a new ByteArrayStream
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // Compress image to 100% and store it in ByteArrayStream
        int options = 90;//Integer which will be used to decrease quality of image within the loop
        while (baos.toByteArray().length / 1024 > 200) {//Loop while compressed picture is greater than 200kb

            baos.reset();//Reset the baos to avoid Out of memory exception
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//The same goes here, and with every loop quality is reduced by 10%
            options -= 10;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);//Convert stream back to bitmap
        return bitmap;
    }
    /**
     * The same loop with a 100 KB limit, returning the JPEG bytes instead of a bitmap. For
     * example, 150000 bytes gives 146 and triggers a pass at quality 90, while 103000 bytes gives
     * 100 and stops.
     */
    private byte[] compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();//Initialize a new ByteArrayStream
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // Compress image to 100% and store it in ByteArrayStream
        int options = 90;//Integer which will be used to decrease quality of image within the loop
        while (baos.toByteArray().length / 1024 > 100) {//Loop while compressed picture is greater than 100kb

            baos.reset();//Reset the baos to avoid Out of memory exception
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//The same goes here, and with every loop quality is reduced by 10%
            options -= 10;
        }
        byte[] b = baos.toByteArray();
        return b;
    }
    /**
     * Parses the first-step reply, reading only the first <data> element. Status Success stores
     * otpreference, hash and AePSOnboarding and switches to the second-step section; any other
     * status returns to the first form, clears the OTP and shows the server's message. Parse
     * errors, including a missing tag, are only printed, after the progress dialog is already
     * hidden.
     */
    private void parseResult1(String result) {
        System.out.println(result);
        try {
            customProgress.hideProgress();
            System.out.println("OUTPUT:.........." + result);
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status",firstPersonElement);
                    String strmessage = getValue("message",firstPersonElement);
                    if (strstatus.equals("Success")){
                        otpreference = getValue("otpreference",firstPersonElement);
                        hash = getValue("hash",firstPersonElement);
                        String AePSOnboarding = getValue("AePSOnboarding",firstPersonElement);
                        // apply() updates the in-memory preferences at once and writes them to
                        // disk in the background.
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("AePSOnboarding",AePSOnboarding);
                        editor.apply();
                        ll_form.setVisibility(View.VISIBLE);
                        ll_form2.setVisibility(View.GONE);
                        bttnSubmit2.setVisibility(View.VISIBLE);
                        bttnSubmit.setVisibility(View.GONE);
                    }
                    else{
                        ll_form.setVisibility(View.GONE);
                        bttnSubmit2.setVisibility(View.GONE);
                        ll_form2.setVisibility(View.VISIBLE);
                        bttnSubmit.setVisibility(View.VISIBLE);
                        etOTP.setText("");
                        showCustomDialog(strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Parses the second-step reply from its first <data> element. The progress dialog is hidden
     * before parsing, and parse errors are only printed.
     */
    private void parseResult3(String result) {

        try {
            customProgress.hideProgress();
            System.out.println("OUTPUT:.........." + result);
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status",firstPersonElement);
                    String strmessage = getValue("message",firstPersonElement);
                    // On success it stores AePSOnboarding, brings back the first section, and
                    // clears the typed fields and the OTP before showing the closing dialog.
                    if (strstatus.equals("Success")){
                        String AePSOnboarding = getValue("AePSOnboarding",firstPersonElement);
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("AePSOnboarding",AePSOnboarding);
                        editor.apply();
                        ll_form.setVisibility(View.GONE);
                        ll_form2.setVisibility(View.VISIBLE);
                        bttnSubmit2.setVisibility(View.GONE);
                        bttnSubmit.setVisibility(View.VISIBLE);
                        etAccountNo.setText("");
                        etIFSCcode.setText("");
                        etName.setText("");
                        etNumber.setText("");
                        etEmail.setText("");
                        etAddress.setText("");
                        etCity.setText("");
                        etPancardNo.setText("");
                        // Index 0 is the placeholder entry, so this returns the spinner to " -
                        // Select State - ".
                        spState.setSelection(0);
                        showCustomDialog2(strmessage);
                        etOTP.setText("");

                    }
                    else{
                        // On failure the entered data and chosen images stay in place. Only the
                        // OTP is cleared before the server's message is shown.
                        ll_form.setVisibility(View.VISIBLE);
                        bttnSubmit.setVisibility(View.VISIBLE);
                        etOTP.setText("");
                        showCustomDialog(strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Fetches the state list from getstateop.aspx through WebService, which is given only the URL
     * and no body map, and passes the reply to parseResultState. A network failure only shows a
     * toast and leaves the spinner without states.
     */
    @SuppressWarnings("ConstantConditions")
    private void getState(){
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getstateop.aspx";
            System.out.println(""+FEED_URL);
            WebService httpVolleyPost = new WebService(this, FEED_URL,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            parseResultState(responseData);
                        }
                        @Override
                        public void onError() {
                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
            httpVolleyPost.execute();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Starts both lists with the placeholder (title " - Select State - ", opcode "0"), then
     * appends each <Recharge> element's name and id in document order. For example, a reply with
     * two states yields three spinner rows, and row 2 points at griditem index 2. With no
     * <Recharge> elements, the adapter is not set and a toast appears.
     */
    private void parseResultState(String result) {
        try{
            System.out.println(result);
            GridItem item;
            griditem = new ArrayList<>();
            worldlist = new ArrayList<>();
            item = new GridItem();
            item.setTitle(" - Select State - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select State - ");

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0){
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            item = new GridItem();

                            String Title = getValue("name",firstPersonElement);
                            String Id = getValue("id",firstPersonElement);
                            item.setTitle(Title);
                            item.setOpcode(Id);
                            griditem.add(item);
                            worldlist.add(Title);
                        }
                    }
                    // The closed spinner uses the platform simple_spinner_item layout, while
                    // dropdown rows use R.layout.simple_dialog.
                    adapter = new ArrayAdapter<>(getApplicationContext(),
                            android.R.layout.simple_spinner_item, worldlist);
                    adapter.setDropDownViewResource(R.layout.simple_dialog);
                    spState.setAdapter(adapter);
                }else{
                    Toast.makeText(getApplicationContext(), "No state found", Toast.LENGTH_LONG).show();

                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Sends a request (its query as a form body) whose reply goes through the same handler as step one. A synchronous
     * failure passes the exception message to the parser as the response text.
     */
    private void mobile_recharge2(String myurl)
    {
        try{
            WebService httpVolleyPost = new WebService(this, myurl,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            responseMobile = responseData;
                            handler.sendEmptyMessage(0);
                        }
                        @Override
                        public void onError() {
                            Toast.makeText(ActivityAepsOnboarding.this, "Error", Toast.LENGTH_SHORT).show();
                            customProgress.hideProgress();
                        }
                    });
            httpVolleyPost.execute();
        }catch (Exception ex)
        {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Holds the reply text for handler. It is written just before message 0 is sent, so
     * handleMessage reads the matching response.
     */
    String responseMobile="";
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and handleMessage can change views. It reacts only to message 0,
     * applying the same first-step rules as parseResult1.
     */
    Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0){
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status",firstPersonElement);
                        String strmessage = getValue("message",firstPersonElement);
                        if (strstatus.equals("Success")){
                            otpreference = getValue("otpreference",firstPersonElement);
                            hash = getValue("hash",firstPersonElement);
                            String AePSOnboarding = getValue("AePSOnboarding",firstPersonElement);
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("AePSOnboarding",AePSOnboarding);
                            editor.apply();
                            ll_form.setVisibility(View.VISIBLE);
                            ll_form2.setVisibility(View.GONE);
                            bttnSubmit2.setVisibility(View.VISIBLE);
                            bttnSubmit.setVisibility(View.GONE);
                        }
                        else{
                            ll_form.setVisibility(View.GONE);
                            bttnSubmit2.setVisibility(View.GONE);
                            ll_form2.setVisibility(View.VISIBLE);
                            bttnSubmit.setVisibility(View.VISIBLE);
                            etOTP.setText("");
                            showCustomDialog(strmessage);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Parse failures, including a getValue call on a missing tag, appear as a
                    // dialog showing the exception's message, whereas parseResult1 only prints
                    // them.
                    showCustomDialog(ex.getMessage());
                }
            }
        }

    };

    /**
     * Returns the value of the first child node of the first element named tag beneath element, or
     * "" when that element has no children, as with <hash/>. A missing tag makes item(0) null and
     * throws a NullPointerException, which each caller's try block catches. Only the first child
     * is read, so text broken up by nested markup stops at the first node.
     */
    private static String getValue(String tag, Element element) {

        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();

        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null){
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Inflates my_dialog with the message and keeps the dialog in alertDialog so the OK button can
     * dismiss it. Unlike showCustomDialog2, it stays cancelable and leaves the activity open.
     */
    private void showCustomDialog(String messagetxt) {
        // Create a ViewGroup and Inflate the layout file
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Set dialog properties
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Create an AlertDialog Builder with the inflated view
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);

        // Create and show the dialog
        alertDialog = builder.create();
        alertDialog.show();


        buttonOk.setOnClickListener(view -> alertDialog.dismiss());

    }
    /**
     * Used after a successful second step. It shows the same layout, but setCancelable(false)
     * means only OK closes it, and OK also finishes the activity.
     */
    private void showCustomDialog2(String messagetxt) {
        // Create a ViewGroup and Inflate the layout file
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Set dialog properties
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Create an AlertDialog Builder with the inflated view
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);

        // Create and show the dialog
        alertDialog2 = builder.create();
        alertDialog2.show();


        buttonOk.setOnClickListener(view -> {
            alertDialog2.dismiss();
            finish();
        });

    }
    /**
     * The action-bar up arrow enabled in onCreate arrives as android.R.id.home and simply closes
     * the screen.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without adding any menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /**
     * Stops the location updates started in requestLocationUpdates. If client is still null, the
     * resulting NullPointerException is caught and only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            client.removeLocationUpdates(mLocationCallback);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
