/*
 * Lets an admin look at the commission rows for a chosen user type and package, using three server
 * requests that feed into each other. onCreate loads the stored API list and the charge-type
 * choices, then asks the server for user types. Choosing a user type requests its packages, and
 * choosing a package requests that package's commission rows. The rows are shown in a
 * single-column RecyclerView through CustomAdapterSetCommAdmin. Every spinner list starts with a
 * placeholder at index 0 so positions line up with the parallel GridItem lists. After each load
 * the first real entry is auto-selected, which starts the next request without a tap.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

    public class ActivitySetCommAdmin extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    Spinner spUsertype,spCommPackage;
    String Usertype;
    CustomProgress customProgress;
    private ArrayList<GridItem> mGridData;
    /**
     * griditem2 holds one GridItem per package, parallel to worldlist2, with the package Id in
     * opcode. griditemAPI is parallel to worldlistAPI in the same way.
     */
    ArrayList<GridItem> griditem2,griditemAPI;
    /**
     * worldlist holds user type names, worldlist2 package names, worldlist3 charge-type choices
     * and worldlistAPI API names; each list starts with a placeholder entry.
     */
    ArrayList<String> worldlist,worldlist2,worldlist3,worldlistAPI;
    TextView tvEmptyList;
    CustomAdapterSetCommAdmin adapter1;
    LinearLayout ll_comm_package;
    ArrayAdapter<String> adapter, adapter2;
    RecyclerView recyclerview;
    AlertDialog alertDialog2;
    RecyclerViewClickListener listener1;
    /**
     * Id of the selected package, or "" while the package placeholder is selected.
     */
    String PackageId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_comm);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Usertype="";
        customProgress = CustomProgress.getInstance();
        setTitle("Set Commission");
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        tvEmptyList=findViewById(R.id.tvEmptyList);
        recyclerview = findViewById(R.id.recyclerview);
        spUsertype=findViewById(R.id.spUsertype);
        ll_comm_package=findViewById(R.id.ll_comm_package);
        spCommPackage=findViewById(R.id.spCommPackage);
        // Builds worldlistAPI and griditemAPI from the cached "APIData" XML before any request is
        // made. If nothing is stored, parsing fails inside parseResulAPI and both lists keep only
        // the "Select" entry.
        parseResulAPI(SharedPrefs.getString("APIData",null));
        getUserType();
        getChargeType();
        spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The text must match the placeholder added in parseResultUserType. Picking the
                // placeholder, which also happens when the adapter is first set, clears Usertype
                // and hides the package row and list.
                if(!adapterView.getItemAtPosition(i).toString().equalsIgnoreCase(" - Select User Type - ")){
                    Usertype = adapterView.getItemAtPosition(i).toString();
                    // Hides the package spinner and the rows from the previous user type until
                    // parseResult2 and parseResult show them again for the new one.
                    ll_comm_package.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    getsearch(adapterView.getItemAtPosition(i).toString());
                }else{
                    Usertype="";
                    ll_comm_package.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spCommPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(!adapterView.getItemAtPosition(i).toString().equalsIgnoreCase(" - Select Package - ")){
                   // Position i indexes griditem2 directly because griditem2 and worldlist2 were
                   // filled in the same order, with the placeholder at 0 in both.
                   PackageId = griditem2.get(i).getOpcode();
                    getRvList(PackageId);
                }else{
                    PackageId="";
                    recyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Requests the commission rows for one package with commandtype=getadmin. parseResult fills
     * the list, and onError shows a toast and hides the progress dialog.
     */
    private void getRvList(String PackageId) {
        customProgress.showProgress(ActivitySetCommAdmin.this, getString(R.string.app_name), false);
        try
        {
            // Username and password come from SharedPreferences and are URL-encoded. PackageId is
            // an Id taken from the server's package list and is appended as it is.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"setcomm.aspx" + "?UserName=" +
                    URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" +
                    URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+
                    "&packageid=" + PackageId+ "&commandtype=getadmin";

            new WebService(ActivitySetCommAdmin.this, FEED_URL, new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    // PackageId is passed along so that each row records the package it belongs
                    // to.
                    parseResult(responseData,PackageId);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Requests the packages for the chosen user type. The progress dialog shown here is hidden by
     * parseResult2 or by onError.
     */
    private void getsearch(String Usertype) {
        try
        {
            customProgress.showProgress(ActivitySetCommAdmin.this, getString(R.string.app_name), false);
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getpackage.aspx" + "?UserName=" +
                    URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" +
                    URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+
                    "&Usertype=" + URLEncoder.encode(Usertype, "UTF-8");

            new WebService(ActivitySetCommAdmin.this, FEED_URL, new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Rebuilds the package spinner from <Recharge> elements, reading each element's Service as the
     * title and Id as the opcode. The placeholder item with opcode "0" is added first so spinner
     * positions match griditem2.
     */
    private void parseResult2(String result) {
        try {
            customProgress.hideProgress();
            griditem2 = new ArrayList<>();
            worldlist2 = new ArrayList<>();
            GridItem item = new GridItem();
            item.setTitle(" - Select Package - ");
            item.setOpcode("0");
            griditem2.add(item);
            worldlist2.add(" - Select Package - ");
            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                // With no <Recharge> elements, the spinner keeps its old adapter, the package row
                // stays hidden and only a toast is shown.
                if(listOfPersons.getLength()>0){
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            item = new GridItem();
                            String Title = getValue("Service", firstPersonElement);
                           String Id = getValue("Id", firstPersonElement);
                            item.setTitle(Title);
                            item.setOpcode(Id);
                            griditem2.add(item);
                            worldlist2.add(Title);
                        }
                    }
                    ll_comm_package.setVisibility(View.VISIBLE);
                    adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, worldlist2);
                    adapter2.setDropDownViewResource(R.layout.simple_dialog);
                    spCommPackage.setAdapter(adapter2);
                    // Selecting index 1, the first real package, fires the spinner listener, which
                    // calls getRvList. With only the placeholder there is no selection change, so
                    // no rows are requested.
                    if(worldlist2.size()>=2){
                        spCommPackage.setSelection(1);
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"No Package found",Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Turns <Recharge> elements into GridItems and shows them, or shows tvEmptyList when there are
     * none. The rows read Id, Operator1, ServiceName, setper (stored as the amount), Chargetype
     * and api1 to api5.
     */
    private void parseResult(String result, String PackageId) {
        customProgress.hideProgress();
        try
        {
            // A span count of 1 with vertical orientation lays the grid out as a plain one-column
            // list.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            recyclerview.setLayoutManager(mLayoutManager);
            recyclerview.setHasFixedSize(true);
            // A fresh list is built for each response, so rows from a previously selected package
            // are not kept.
            mGridData = new ArrayList<>();
            try
            {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            String Id = getValue("Id", firstPersonElement);
                            String OperatorName = getValue("Operator1", firstPersonElement);
                            String Service = getValue("ServiceName", firstPersonElement);
                            String Amount = getValue("setper", firstPersonElement);
                            String ChargeType = getValue("Chargetype", firstPersonElement);
                            String api1 = getValue("api1", firstPersonElement);
                            String api2 = getValue("api2", firstPersonElement);
                            String api3 = getValue("api3", firstPersonElement);
                            String api4 = getValue("api4", firstPersonElement);
                            String api5 = getValue("api5", firstPersonElement);
                            GridItem item = new GridItem();
                            item.setId(Id);
                            item.setPackageId(PackageId);
                            item.setOperatorName(OperatorName);
                            item.setService(Service);
                            item.setAmount(Amount);
                            item.setChargeType(ChargeType);
                            item.setAPI1(api1);
                            item.setAPI2(api2);
                            item.setAPI3(api3);
                            item.setAPI4(api4);
                            item.setAPI5(api5);
                            mGridData.add(item);
                        }
                    }
                }
                if (mGridData.size() == 0) {
                    tvEmptyList.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                }else{
                    tvEmptyList.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    if(worldlistAPI.size()==0){
                    }else{
                        // The adapter gets the rows together with the charge-type choices and the
                        // API names and items, which it uses for each row's selectors.
                        adapter1 = new CustomAdapterSetCommAdmin(ActivitySetCommAdmin.this, ActivitySetCommAdmin.this, mGridData, worldlist3,worldlistAPI,griditemAPI);
                        recyclerview.setAdapter(adapter1);
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the text of the first child of the first descendant element named tag. For example,
     * <Id>12</Id> gives "12", and an empty <Id/> gives "" because it has no child node. The
     * element is expected to contain the tag.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef="";
        if(node!=null){
            OperatorRef=  nodes.item(0).getNodeValue();
        }

        return OperatorRef;
    }
    /**
     * Fixed charge-type choices that parseResult passes to the row adapter, with "Select" at index
     * 0.
     */
    private void getChargeType() {
        try {
            worldlist3 = new ArrayList<String>();
            worldlist3.add("Select");
            worldlist3.add("Percentage");
            worldlist3.add("Rs");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * First request of the chain. It fetches the user types, and parseResultUserType fills the
     * spinner from the response.
     */
    private void getUserType() {
        customProgress.showProgress(ActivitySetCommAdmin.this, getString(R.string.app_name), false);
        try
        {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getusertype.aspx" + "?UserName=" +
                    URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" +
                    URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8");
            new WebService(ActivitySetCommAdmin.this, FEED_URL, new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    parseResultUserType(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySetCommAdmin.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Expects a <data> element whose <status> is "Success" and whose <message> holds JSON with a
     * "usertypes" array of objects carrying "Type". Any other status shows the message text in a
     * dialog. If the JSON cannot be read, the spinner still gets an adapter, holding only the
     * placeholder.
     */
    private void parseResultUserType(String result) {
        customProgress.hideProgress();
        try {
            worldlist = new ArrayList<String>();
            worldlist.add(" - Select User Type - ");
            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if(listOfPersons.getLength()>0){
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if(strstatus.equals("Success")){
                        try {
                            JSONObject jo = new JSONObject(strmessage);
                            JSONArray m_jArry = jo.getJSONArray("usertypes");
                            for (int i = 0; i < m_jArry.length(); i++) {
                                JSONObject jo_inside = m_jArry.getJSONObject(i);
                                String uType = jo_inside.getString("Type");
                                worldlist.add(uType);
                            }
                        }catch(JSONException e) {
                            e.printStackTrace();
                        }
                        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, worldlist);
                        adapter.setDropDownViewResource(R.layout.simple_dialog);
                        spUsertype.setAdapter(adapter);
                        // Selecting the first real user type fires the spinner listener, which
                        // calls getsearch and so continues the chain.
                        if(worldlist.size()>=2){
                            spUsertype.setSelection(1);
                        }
                    }else{
                        showCustomDialog(strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads the same <data>/<status>/<message> wrapper as the user types. Here each "usertypes"
     * entry carries "API" and "Id", which are added to worldlistAPI and griditemAPI in the same
     * order after the "Select"/"0" entry.
     */
    private void parseResulAPI(String result) {
        try {
            griditemAPI = new ArrayList<>();
            worldlistAPI = new ArrayList<>();
            GridItem item = new GridItem();
            item.setTitle("Select");
            item.setOpcode("0");
            griditemAPI.add(item);
            worldlistAPI.add("Select");
            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if(listOfPersons.getLength()>0){
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if(strstatus.equals("Success")){
                        try {
                            JSONObject jo = new JSONObject(strmessage);
                            JSONArray m_jArry = jo.getJSONArray("usertypes");
                            for (int i = 0; i < m_jArry.length(); i++) {
                                JSONObject jo_inside = m_jArry.getJSONObject(i);
                                String API = jo_inside.getString("API");
                                String Id = jo_inside.getString("Id");
                                worldlistAPI.add(API);
                                item = new GridItem();
                                item.setTitle(API);
                                item.setOpcode(Id);
                                griditemAPI.add(item);
                            }
                        }catch(JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        showCustomDialog(strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the message in the my_dialog layout. The dialog is kept in alertDialog2 so the OK
     * button's listener can dismiss it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog2 = builder.create();
        alertDialog2.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow, enabled in onCreate, closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu with no items.
        return true;
    }

}
