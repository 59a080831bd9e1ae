/*
 * Fetches the signed-in user's amount-range commission slabs from the server and lists them in a
 * single-column RecyclerView. getsearch builds a request URL from the stored base URL and the
 * saved username and password, shows a progress bar, and runs WebService. The WebService
 * onTaskDone callback passes the XML reply to parseResult. parseResult fills mGridData with one
 * GridItemUsercomm per "Recharge" element and returns "found", "notfound" or "error". The callback
 * then either shows the adapter, shows a "No data found" toast, or shows a toast of the raw
 * response.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityUsercommSlabDetails extends AppCompatActivity {

    RecyclerView rvstatement2;
    SharedPreferences SharedPrefs;
    String[] Operator = {"1"};
    String[] Service = {"1"};
    String[] ChargeType = {"1"};
    String[] MinAmt = {"1"};
    String[] MaxAmt = {"1"};
    String[] Commission = {"1"};

    /**
     * A new list is created on each parse once the XML has been read, so an empty result leaves an
     * empty list rather than earlier rows.
     */
    private ArrayList<GridItemUsercomm> mGridData;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comm_slab);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle(Html.fromHtml("Slab Commission"));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        rvstatement2 = (RecyclerView) findViewById(R.id.rvstatement2);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(layoutManager2);
        rvstatement2.setHasFixedSize(true);

        getsearch();
    }

    private void getsearch() {
        try {
            // If either credential is missing, URLEncoder.encode throws before the progress bar is
            // shown; the catch at the end only logs the error, so no request is made.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getAmtRangeComm.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);

            WebService web_httpService = new WebService(ActivityUsercommSlabDetails.this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    Integer errorCode = 0;
                    String errorDesc = parseResult(responseData);
                    mProgressBar.setVisibility(View.GONE);
                    // Maps parseResult's three outcomes to codes: 0 shows the rows, 1 means an
                    // empty result, and 2 means a parse failure.
                    if (errorDesc.equals("found")) {
                        errorCode = 0;
                    } else if (errorDesc.equals("notfound")) {
                        errorCode = 1;
                    } else {
                        errorCode = 2;
                    }

                    if (errorCode == 0) {
                        // A new adapter is built over the freshly filled mGridData on every
                        // successful load.
                        GridViewAdapterUsercommSlab mGridAdapter = new GridViewAdapterUsercommSlab(ActivityUsercommSlabDetails.this, mGridData);
                        rvstatement2.setAdapter(mGridAdapter);
                    } else if (errorCode == 1) {
                        Toast.makeText(ActivityUsercommSlabDetails.this, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        // For a parse failure, the unparsed response text itself is shown, so a
                        // plain-text server message reaches the user.
                        Toast.makeText(ActivityUsercommSlabDetails.this, responseData, Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onError() { //If downloading the response had an error
                    Toast.makeText(ActivityUsercommSlabDetails.this,
                            "Error!",
                            Toast.LENGTH_SHORT)
                            .show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            web_httpService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String parseResult(String result) {
        System.out.println(result);
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform default charset to turn the response back into bytes for
            // the parser.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            // Each <Recharge> element is one slab row; for example, three such elements give three
            // items and the result "found".
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            mGridData = new ArrayList<>();

            // Zero elements falls through to "notfound", with mGridData left as an empty list.
            if (listOfPersons.getLength() > 0) {
                Operator = new String[listOfPersons.getLength()];
                Service = new String[listOfPersons.getLength()];
                ChargeType = new String[listOfPersons.getLength()];
                MinAmt = new String[listOfPersons.getLength()];
                MaxAmt = new String[listOfPersons.getLength()];
                Commission = new String[listOfPersons.getLength()];

                for (int s = 0; s < listOfPersons.getLength(); s++) {

                    Node firstPersonNode = listOfPersons.item(s);
                    // Non-element nodes are skipped without affecting the "found" result.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        // These locals shadow the field arrays of the same names, so the values go
                        // only into the item.
                        String Operator = getValue("Operator", firstPersonElement);
                        String Service = getValue("ServiceName", firstPersonElement);
                        String ChargeType = getValue("Chargetype", firstPersonElement);
                        // "MinAMt" and "MaxAMt" must match the server's tag case exactly, because
                        // getElementsByTagName is case-sensitive.
                        String MinAmt = getValue("MinAMt", firstPersonElement);
                        String MaxAmt = getValue("MaxAMt", firstPersonElement);
                        String Commission = getValue("Comm", firstPersonElement);


                        GridItemUsercomm item = new GridItemUsercomm();

                        item.setOperator(Operator);
                        item.setService(Service);
                        item.setChargeType(ChargeType);
                        item.setMinAmt(MinAmt);
                        item.setMaxAmt(MaxAmt);
                        item.setCommission(Commission);

                        mGridData.add(item);
                    }

                }
                return "found";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "error";
        }
        return "notfound";
    }

    /**
     * Returns the value of the first child of the first matching tag, or "" when that tag is
     * empty: <Comm>2.5</Comm> gives "2.5" and <Comm/> gives "". If the tag is absent, item(0) is
     * null and the call throws, which parseResult turns into "error".
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = (nodes.item(0)).getNodeValue();
        }
        return OperatorRef;
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // The action bar's up arrow closes this screen the same way as pressing back.
        switch (paramMenuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(paramMenuItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here, so the action bar shows only the up arrow.
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
