/*
 * Fetches the signed-in user's pending AePS requests and lists them in a grid. onCreate binds the
 * adapter to the mGridData list before anything arrives. It then builds the request from the
 * Username and Password stored in MyPrefs and runs it through WebService. The callback turns each
 * Recharge element into a GridItem10, appends it to that same list and asks the adapter to redraw.
 * Every failure ends in a toast, and the screen stays open.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The list that shows GridViewAdapterAepsPendingReq's rows: the user's pending AePS requests (getaepspendingreq.aspx). */
public class ActivityAepsPendingReq extends AppCompatActivity {
    /**
     * The adapter holds this list by reference, so rows added here show after
     * notifyDataSetChanged; final keeps that shared reference fixed.
     */
    private final ArrayList<GridItem10> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_pending_req);
        // Bound before the request starts, so the grid stays empty until the callback fills the
        // list.
        GridViewAdapterAepsPendingReq adapter = new GridViewAdapterAepsPendingReq(this, R.layout.grid_item_aeps_pending_req, mGridData);
        ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        try {
            // Both credentials are URL-encoded; a missing pref becomes an empty string, so the
            // query is still well formed.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "getaepspendingreq.aspx?UserName=" + URLEncoder.encode(prefs.getString("Username", ""), "UTF-8")
                    + "&Password=" + URLEncoder.encode(prefs.getString("Password", ""), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    try {
                        XMLParser parser = new XMLParser();
                        // Each Recharge element becomes one row; zero elements leaves the list
                        // empty and leads to the "No record(s) found" toast below.
                        NodeList rows = parser.getDomElement(responseData).getElementsByTagName("Recharge");
                        for (int i = 0; i < rows.getLength(); i++) {
                            Element e = (Element) rows.item(i);
                            GridItem10 item = new GridItem10();
                            item.setId(parser.getValue(e, "Id"));
                            item.setAmount(parser.getValue(e, "Amount"));
                            item.setStatus(parser.getValue(e, "Status"));
                            item.setCustName(parser.getValue(e, "CustName"));
                            item.setBankName(parser.getValue(e, "BankName"));
                            item.setAadhaarNo(parser.getValue(e, "AadhaarNo"));
                            item.setMobileNo(parser.getValue(e, "MobileNo"));
                            item.setAddDate(parser.getValue(e, "AddDate"));
                            item.setDocVerify(parser.getValue(e, "DocVerify"));
                            mGridData.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        if (mGridData.isEmpty()) Toast.makeText(ActivityAepsPendingReq.this, "No record(s) found", Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        // A parse failure shows the exception text; with a null message the
                        // concatenation shows "null" instead of passing null to makeText.
                        Toast.makeText(ActivityAepsPendingReq.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAepsPendingReq.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
