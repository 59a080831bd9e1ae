/*
 * Searches products as the user types. Each non-empty change of the search field sends the text,
 * with the stored user name and password, to searchProduct.aspx. The reply's Recharge elements
 * become rows in a one-column list through SearchProductGridAdapter. Each request keeps its own
 * query text, and the callback drops any reply whose text no longer matches the field. Clearing
 * the field hides the list, the spinner and the not-found panel.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

public class ActivitySearchProduct extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    /**
     * Rows of the latest search; replaced by a new list on every getProduct call and cleared again
     * by parseResult before filling.
     */
    private ArrayList<GridItemInnerProduct> mGridData1;

    ImageView iv_back;
    EditText item_name;
    /**
     * Panel shown when the server returns an empty reply.
     */
    LinearLayout not_found;

    ProgressBar progressBar;
    RecyclerView gridviewProduct;
    RecyclerViewClickListener listener1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> onBackPressed());

        item_name = (EditText) findViewById(R.id.tv_search);
        item_name.requestFocus();
        not_found = (LinearLayout) findViewById(R.id.not_found);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        gridviewProduct = (RecyclerView) findViewById(R.id.gridviewProduct);
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false );
        gridviewProduct.setLayoutManager(layoutManager2);
        gridviewProduct.setHasFixedSize(true);

        // Only onTextChanged acts; the other two callbacks are empty.
        item_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Deleting the last character hides everything and sends no request, so an empty
                // query never reaches the server. Replies still pending for older text are then
                // dropped by the text check in the callback, because the field is empty.
                if (s.length() == 0) {
                    not_found.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    gridviewProduct.setVisibility(View.GONE);
                } else {
                    try {
                        // Appending "" turns the CharSequence into a String.
                        getProduct(s+"");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

    }

    /**
     * Sends one search request for Req, URL-encoded, and shows the spinner. A null Username or
     * Password makes URLEncoder.encode throw, and the exception is only logged, so no request goes
     * out.
     */
    private void getProduct(String Req) {
        mGridData1 = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "searchProduct.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")
                    + "&Req=" + URLEncoder.encode(Req, "UTF-8");
            WebService webService = new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Typing "p" then "ph" sends two requests. If the "p" reply arrives after "ph"
                    // was typed, "p" differs from the field and that reply is ignored.
                    if (!Req.equals(item_name.getText().toString())) return;  // an earlier text's answer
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
                    // Errors are not checked against the current text, so a failed older request
                    // still shows the toast and hides the spinner.
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from the Recharge elements, installs a new SearchProductGridAdapter, shows
     * the list and hides the not-found panel. A reply with no Recharge elements only hides the
     * spinner, leaving the previous search's list as it was. A missing Id, PName, SubCategoryName
     * or Image tag makes getValue throw; the catch only logs it and keeps the previous adapter.
     */
    private void parseResult(String result) {
        try {
            mGridData1.clear();
            progressBar.setVisibility(View.GONE);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String Id = getValue("Id",firstPersonElement); // Product Id
                        String PName = getValue("PName",firstPersonElement); // Product Name
                        String SubCategoryName = getValue("SubCategoryName",firstPersonElement); // Category Name
                        String Image = getValue("Image",firstPersonElement);

                        GridItemInnerProduct item = new GridItemInnerProduct();
                        item.setId("" + Id);
                        item.setTitle("" + PName);
                        item.setCategoryName("" + SubCategoryName);
                        item.setImage("" + Image);
                        mGridData1.add(item);
                    }
                }
                not_found.setVisibility(View.GONE);
                gridviewProduct.setVisibility(View.VISIBLE);
                SearchProductGridAdapter adapter = new SearchProductGridAdapter(getApplicationContext(), mGridData1);
                gridviewProduct.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first tag element, or "" when that element has no
     * child. It throws a NullPointerException when the tag is absent, which parseResult's catch
     * handles.
     */
    private static String getValue(String tag, Element element) {
        String OperatorRef = "";
        NodeList nodes = element.getElementsByTagName(tag)
                .item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Closes the screen, then applies CustomIntent's right-to-left transition; the back icon calls
     * this too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
