/*
 * Loads the signed-in user's order history from the server and shows it as a single-column list.
 * onCreate sets up the RecyclerView and calls getProduct, which builds the request URL from
 * credentials stored in MyPrefs and hands it to WebService. An empty reply shows the not-found
 * view. Any other reply goes to parseResult, which turns each Recharge element into a
 * GridItemInnerProduct through getValue and installs an OrderHistoryGridAdapter. Each listener
 * path hides the progress bar.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityOrderHistory extends AppCompatActivity {
    ImageView iv_back;
    SharedPreferences SharedPrefs;
    RecyclerViewClickListener listener1;
    private ArrayList<GridItemInnerProduct> mGridData1;
    LinearLayout not_found;
    RecyclerView gridviewProduct;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> {
            onBackPressed();
        });

        not_found = findViewById(R.id.not_found);
        progressBar = findViewById(R.id.progressBar);
        gridviewProduct = findViewById(R.id.gridviewProduct);
        // A grid with a span count of 1 lays the items out as a plain vertical list.
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.VERTICAL, false);
        gridviewProduct.setLayoutManager(layoutManager2);
        gridviewProduct.setHasFixedSize(true);

        // Runs only after all views are bound, since the reply handlers touch not_found,
        // progressBar and gridviewProduct.
        getProduct();

    }


    private void getProduct() {
        // A fresh list per call, so a repeated load does not append to old rows.
        mGridData1 = new ArrayList<>();

        progressBar.setVisibility(View.VISIBLE);

        try {

            // Username and Password come from MyPrefs and are URL-encoded as UTF-8, so a space
            // becomes "+"; ReqMode is always 0 here. An exception while building the URL or
            // starting the request is only logged, and the progress bar stays visible.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getOrderhistory.aspx" + "?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&ReqMode=0";
            WebService webHit = new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    // An empty body means there are no orders: show not_found and hide the list.
                    if (responseData.equalsIgnoreCase("")) {
                        not_found.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        gridviewProduct.setVisibility(View.GONE);

                    } else {
                        parseResult(responseData);
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }
            });
            webHit.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void parseResult(String result) {
        try {
            // Hidden before parsing so it clears even when parsing throws.
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            String Id, PName, AddDate, Image, DelieveryStatus;

            // Each Recharge element is one order, and its fields are child tags.
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");


            // With no Recharge elements, nothing but the progress bar changes.
            if (listOfPersons.getLength() > 0) {

                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        Id = getValue("Id", firstPersonElement);
                        PName = getValue("PName", firstPersonElement);
                        AddDate = getValue("AddDate", firstPersonElement);
                        Image = getValue("Image", firstPersonElement);
                        DelieveryStatus = getValue("DelieveryStatus", firstPersonElement);

                        GridItemInnerProduct item = new GridItemInnerProduct();
                        // The "" + prefix turns a null value into the text "null" rather than
                        // passing null on.
                        item.setId("" + Id);
                        item.setTitle("" + PName);
                        item.setAddDate("" + AddDate);
                        item.setImage("" + Image);
                        item.setDelieveryStatus("" + DelieveryStatus);
                        mGridData1.add(item);

                    }
                }
                // The visibility changes and the adapter are applied once, after every order is
                // collected.
                not_found.setVisibility(View.GONE);
                gridviewProduct.setVisibility(View.VISIBLE);
                OrderHistoryGridAdapter adapter = new OrderHistoryGridAdapter(getApplicationContext(), mGridData1);
                gridviewProduct.setAdapter(adapter);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse failure, including a missing child tag inside getValue, drops the whole
            // list and shows a toast.
            Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    // Text of the first element with the given tag, or an empty string if it has no content
    private static String getValue(String tag, Element element) {
        // A missing tag makes item(0) null, so this line throws and parseResult's catch takes
        // over. Only the first child node is read: <PName>Shoes</PName> gives "Shoes".
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the right-to-left transition after the default back handling.
        CustomIntent.customType(ActivityOrderHistory.this, "right-to-left");
    }

}
