/*
 * Collects a delivery address, pre-filled from intent extras, and sends it to the server's
 * addaddress.aspx endpoint. A location button starts fused location updates, and each fix is
 * reverse-geocoded to fill the address fields, but only the first time. The submit button checks
 * the fields in order, then builds an encoded query URL on a background thread and passes it to
 * WebService. The response text goes into the shared responseMobile field, and the main-thread
 * handler parses it as XML. A success dialog closes the screen on OK, while a failure dialog
 * leaves the form open for correction.
 */
package com.mobile.androidapprecharge.shopping;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressWarnings("deprecation")
public class ActivityAddAddress extends AppCompatActivity {

    ImageView iv_back;
    TextInputLayout Pincode,Houseno,Area,City,State,Landmark,Cname,CMobile,CAltPhoneNo;
    CustomProgress customProgress;
    /**
     * Request code for the location permission prompt. onRequestPermissionsResult only reacts when
     * this value comes back.
     */
    int PERMISSION_ID = 44;
    Button btnLocation;
    /**
     * Starting values read from the intent. For the landmark and alternate phone, the literal text
     * "null" counts as blank, which is the same text the submit handler writes for those fields
     * when they are empty.
     */
    String Pincode1 = "", HouseNo1 = "", Area1 = "", City1 = "", State1 = "", LandMark1 = "", CName1 = "", Mobile1 = "",Mobile2 = "";
    /**
     * Stays true until the first geocoded address is applied. Later location updates then leave
     * the fields alone, so the user's edits are not overwritten.
     */
    boolean fieldEmpty = true;
    private FusedLocationProviderClient fusedLocationClient;
    LocationCallback mLocationCallback;
    AlertDialog alertDialog;
    SharedPreferences SharedPrefs;


    @SuppressLint("MissingInflatedId")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // Plays the entry animation. onBackPressed plays a matching transition on exit.
        overridePendingTransition(R.anim.right_move,R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        Intent intent = getIntent();
        Pincode1 = intent.getStringExtra("Pincode");
        HouseNo1 = intent.getStringExtra("HouseNo");
        Area1 = intent.getStringExtra("Area");
        City1 = intent.getStringExtra("City");
        State1 = intent.getStringExtra("State");
        LandMark1 = intent.getStringExtra("LandMark");
        CName1 = intent.getStringExtra("CName");
        Mobile1 = intent.getStringExtra("Mobile");
        Mobile2 = intent.getStringExtra("Mobile2");

        // Turns the text "null" back into an empty field before the form is filled.
        if(LandMark1.equalsIgnoreCase("null"))
            LandMark1 = "";

        if(Mobile2.equalsIgnoreCase("null"))
            Mobile2 = "";

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> {
            onBackPressed();
        });


        Button bttnAdd = findViewById(R.id.bttnAddAddress);
        Pincode = findViewById(R.id.Pincode);
        Houseno = findViewById(R.id.Address1);
        Area = findViewById(R.id.Address2);
        City = findViewById(R.id.City);
        State = findViewById(R.id.State);
        Landmark = findViewById(R.id.Landmark);
        Cname = findViewById(R.id.CustomerName);
        CMobile = findViewById(R.id.CustomerMobileNo);
        CAltPhoneNo = findViewById(R.id.CustomerAlternatePN);
        btnLocation = findViewById(R.id.btnLocation);

        Pincode.getEditText().setText(Pincode1);
        Houseno.getEditText().setText(HouseNo1);
        Area.getEditText().setText(Area1);
        City.getEditText().setText(City1);
        State.getEditText().setText(State1);
        Landmark.getEditText().setText(LandMark1);
        Cname.getEditText().setText(CName1);
        CMobile.getEditText().setText(Mobile1);
        CAltPhoneNo.getEditText().setText(Mobile2);

        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the callback from an earlier tap before a new client is made, so
                // repeated taps do not stack several active callbacks.
                if (mLocationCallback != null) fusedLocationClient.removeLocationUpdates(mLocationCallback);
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(ActivityAddAddress.this);
                getLastLocation();
            }
        });

        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the length is checked here: exactly six characters passes. The checks run
                // top to bottom, and the first failure focuses its field, shows the error and
                // returns. Fields that passed before it have their errors cleared.
                if(Pincode.getEditText().getText().toString().length()!=6){
                    Pincode.requestFocus();
                    Pincode.setErrorEnabled(true);
                    Pincode.setError("Enter valid pincode");
                    return;
                }else{
                    Pincode.setErrorEnabled(false);
                }

                if(Houseno.getEditText().getText().toString().equals("")){
                    Houseno.requestFocus();
                    Houseno.setErrorEnabled(true);
                    Houseno.setError("Enter House no.");
                    return;
                }else{
                    Houseno.setErrorEnabled(false);
                }

                if(Area.getEditText().getText().toString().equals("")){
                    Area.requestFocus();
                    Area.setErrorEnabled(true);
                    Area.setError("Enter Area ");
                    return;
                }else{
                    Area.setErrorEnabled(false);
                }

                if(City.getEditText().getText().toString().equals("")){
                    City.requestFocus();
                    City.setErrorEnabled(true);
                    City.setError("Enter City ");
                    return;
                }else{
                    City.setErrorEnabled(false);
                }

                if(State.getEditText().getText().toString().equals("")){
                    State.requestFocus();
                    State.setErrorEnabled(true);
                    State.setError("Enter State");
                    return;
                }else{
                    State.setErrorEnabled(false);
                }

                if(Cname.getEditText().getText().toString().equals("")){
                    Cname.requestFocus();
                    Cname.setErrorEnabled(true);
                    Cname.setError("Enter customer name");
                    return;
                }else{
                    Cname.setErrorEnabled(false);
                }

                // The mobile number needs exactly ten characters. The alternate number and
                // landmark are optional and are not validated.
                if(CMobile.getEditText().getText().toString().length()!=10){
                    CMobile.requestFocus();
                    CMobile.setErrorEnabled(true);
                    CMobile.setError("Enter valid mobile no.");
                    return;
                }else{
                    CMobile.setErrorEnabled(false);
                }

                // Blank optional fields get the text "null" in the field itself, so the request
                // sends "null" for them. The text stays visible if the request fails.
                if(CAltPhoneNo.getEditText().getText().toString().equals("")){
                    CAltPhoneNo.getEditText().setText("null");
                }

                if(Landmark.getEditText().getText().toString().equals("")){
                    Landmark.getEditText().setText("null");
                }

                // The progress dialog is shown here and is hidden either by the handler or by the
                // WebService error callback.
                customProgress.showProgress(ActivityAddAddress.this,"please wait...",false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each value is URL-encoded as UTF-8, and the credentials come from
                            // MyPrefs. If an exception is thrown while the URL is being built, it
                            // is only printed and no request is sent.
                            final String url2= clsVariables.DomailUrl(getApplicationContext()) + "addaddress.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")
                                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8") + "&Pincode=" + URLEncoder.encode(Pincode.getEditText().getText().toString(),"UTF-8") +"&Houseno=" + URLEncoder.encode(Houseno.getEditText().getText().toString(),"UTF-8") +
                                    "&Area=" + URLEncoder.encode(Area.getEditText().getText().toString(),"UTF-8") + "&City=" + URLEncoder.encode(City.getEditText().getText().toString(),"UTF-8") + "&State=" + URLEncoder.encode(State.getEditText().getText().toString(),"UTF-8")
                                    + "&Landmark=" + URLEncoder.encode(Landmark.getEditText().getText().toString(),"UTF-8") +"&CustName=" +URLEncoder.encode(Cname.getEditText().getText().toString(),"UTF-8") +"&CustMobile=" +URLEncoder.encode(CMobile.getEditText().getText().toString(),"UTF-8")+ "&CustAltPhoneNo=" +URLEncoder.encode(CAltPhoneNo.getEditText().getText().toString(),"UTF-8");
                            mobile_recharge2(url2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });

    }

    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // Three branches: no permission asks for it, and the permission result calls this method
        // again; location turned off opens the system settings with no progress shown; otherwise a
        // callback is made and updates are requested.
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                customProgress.showProgress(ActivityAddAddress.this, "please wait...", false);
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        Location location = locationResult.getLastLocation();
                        if (location != null) {
                            getAddressFromLocation(location);
                        } else {
                            Toast.makeText(ActivityAddAddress.this, "Location not found", Toast.LENGTH_SHORT).show();
                            customProgress.hideProgress();
                        }
                    }
                };

                requestLocationUpdates();
            } else {
                Toast.makeText( this, "Please turn on your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            requestPermissions();
        }
    }

    private boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void getAddressFromLocation(Location location) {
        // The callback is registered from the main thread with a null Looper, so this Geocoder
        // lookup runs on the main thread.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one result and uses only that one. If the list is null or empty,
            // fieldEmpty stays true, so a later update can still fill the form.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (fieldEmpty) {
                    // The house field takes the first two comma-separated parts of the full
                    // address line. The other fields come from separate Address parts.
                    String buildingName = retrieveBuildingNameFromAddress(address.getAddressLine(0));
                    Houseno.getEditText().setText(buildingName);
                    Pincode.getEditText().setText(address.getPostalCode());
                    City.getEditText().setText(address.getLocality());
                    Area.getEditText().setText(address.getSubLocality());
                    State.getEditText().setText(address.getAdminArea());
                }
                fieldEmpty = false;
            }
            // The progress dialog is hidden after every update, whether or not the fields were
            // filled.
            customProgress.hideProgress();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to get address", Toast.LENGTH_SHORT).show();
            customProgress.hideProgress();
        }
    }

    private static String retrieveBuildingNameFromAddress(String address) {
        // Returns the text up to and including the second comma. For example, "Flat 4, Rose Tower,
        // MG Road, Pune" gives "Flat 4, Rose Tower,", with the trailing comma kept. With fewer
        // than two commas the whole line comes back.
        int firstCommaIndex = address.indexOf(",");
        if (firstCommaIndex != -1) {
            int secondCommaIndex = address.indexOf(",", firstCommaIndex + 1);
            if (secondCommaIndex != -1) {
                return address.substring(0, secondCommaIndex + 1);
            }
        }
        // If building name not found, return the entire address
        return address;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            // Only the first grant result is checked. A denial does nothing, so the user must tap
            // the location button again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // Asks for updates every 10000 ms at low-power priority. Updates keep coming until the
        // next tap on the location button or onDestroy removes the callback.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Permission is checked again because this runs after the earlier check. Without it, no
        // updates are requested, but the log line still prints.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
        }

        System.out.println("location updated");
    }

    @Override
    protected void onDestroy() {
        // Both the client and the callback exist only after location was requested. Batched
        // locations are flushed before the callback is removed.
        if (fusedLocationClient != null && mLocationCallback != null) {
            fusedLocationClient.flushLocations();
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    /**
     * Shared between the WebService callbacks and the handler. It is always written before message
     * 0 is sent, so the handler reads the latest response.
     */
    String responseMobile="";
    /**
     * Sends the given URL through WebService and passes the response to the handler in the same
     * way as mobile_recharge2. On the error callback, only a toast is shown.
     */
    private void update_address(String myurl){

        try{
            System.out.println(myurl);
            WebService obj = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                }
            });
            obj.execute();

        } catch (Exception ex) {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The handler is created while the activity is constructed, so messages sent from the
     * background request thread are handled on the main thread, where dialogs can be shown.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                customProgress.hideProgress();
                try {
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // Reads the response with the platform default charset. An exception message
                    // stored in responseMobile will usually fail to parse and end up in the
                    // failure dialog.
                    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");

                    int totalPersons =  listOfPersons.getLength();

                    // Only the first data element is read. If the response has none, the progress
                    // dialog closes and no dialog is shown.
                    if (totalPersons > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element)firstPersonNode;

                        // getting data
                        String strstatus = getValue("status",firstPersonElement);
                        String strmessage = getValue("message",firstPersonElement);
                        // The comparison is case-sensitive: only "Success" leads to the dialog
                        // that closes the screen.
                        if(strstatus.equals("Success"))
                            showCustomDialog(strmessage);
                        else
                            showCustomDialog2(strmessage);
                    }

                } catch (Exception ex) {
                    showCustomDialog2(ex.getMessage());
                }
            }
        }
    };
    /**
     * Called from the background thread started by the submit button. If constructing or starting
     * WebService throws, the exception message is passed to the handler as if it were a response.
     */
    private void mobile_recharge2(String myurl){

        try{

            System.out.println(myurl.substring(0, myurl.indexOf('?') + 1)); // the query holds the password
            WebService obj = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onError() {
                    // Hides the progress dialog here because the handler is never reached on this
                    // path.
                    customProgress.hideProgress();
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                }
            });
            obj.execute();

        } catch (Exception ex) {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the text of the first child of the first element with the given tag, or an empty
     * string if that element has no children. A missing tag throws, and the handler's catch turns
     * that into a failure dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if(node !=null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;
    }

    @SuppressWarnings("deprecation")
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed only as the parent for layout parameters; the view is not
        // attached to it. The dialog field is replaced on each call, so the OK listener dismisses
        // the most recent dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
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
     * The same dialog layout as showCustomDialog, used for server failures and parse errors. OK
     * only dismisses it, so the user can correct the form and submit again.
     */
    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exit uses the right-to-left transition.
        CustomIntent.customType(this, "right-to-left");
    }

}
