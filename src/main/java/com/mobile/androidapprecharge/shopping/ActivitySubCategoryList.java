/*
 * Shows the subcategories of one shopping category in a three-column grid. onCreate reads the
 * category Id and Name from the launching intent and wires the back and wishlist buttons. It then
 * posts getCategory to the grid. getCategory builds a request from the stored credentials and the
 * Id and runs it through WebService. A non-empty reply goes to parseResultCategory, which turns
 * each Recharge element into a GridItemCategory and hands the list to ViewAdapterSubCategoryList.
 * mGridData1 is replaced on every getCategory call, so the grid shows only the latest reply.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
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

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivitySubCategoryList extends AppCompatActivity {
    ImageView iv_back;
    TextView tv_title,tv_no_data;
    RecyclerView gridviewCat;
    LinearLayout ll_empty;
    private ArrayList<GridItemCategory> mGridData1;
    RecyclerViewClickListener listener1;
    ProgressBar progressBar;
    SharedPreferences SharedPrefs;
    /**
     * Both are overwritten in onCreate by the intent extras; getStringExtra gives null for an
     * absent extra, so the "-" default remains only if reading the intent throws.
     */
    String Id = "-";
    String Name = "-";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_sub_cat_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // The Username and Password stored under "MyPrefs" are the credentials sent with the
        // request in getCategory.
        SharedPrefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        try { Id = getIntent().getStringExtra("Id");
        } catch (Exception e1) { }
        try { Name = getIntent().getStringExtra("Name"); } catch (Exception e1) { }

        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        // Concatenating with "" makes a null Name show as the text null instead of throwing.
        tv_title.setText("" + Name);
        iv_back.setOnClickListener(view -> onBackPressed());


        ImageView imgWishlist = (ImageView) findViewById(R.id.imgWishlist);
        imgWishlist.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), ActivityWishList.class));
        });

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        gridviewCat = (RecyclerView) findViewById(R.id.gridviewCat);
        ll_empty = (LinearLayout)findViewById(R.id.ll_empty);

        // Posting to the grid queues the request behind the current main-thread work, so it runs
        // after onCreate has found every view it touches.
        gridviewCat.post(new Runnable() {@Override public void run() {
            try {
                getCategory();
            } catch (Exception e) { e.printStackTrace(); }
        }});
    }
    /**
     * Resets the list and layout and shows the progress bar before the asynchronous request. Each
     * callback path hides the bar again: empty reply, error, or the start of parsing.
     */
    private void getCategory() {
        mGridData1 = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        gridviewCat.setLayoutManager(layoutManager2);
        gridviewCat.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);

        try {
            // Username and Password are URL-encoded as UTF-8, but Id is appended as received. If
            // either preference is missing, encode receives null and throws; the catch below only
            // logs it, and no request is sent.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getsubcategory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&Id=" + Id;


            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // An empty reply shows tv_no_data. This is a different view from ll_empty,
                    // which is shown when the XML holds no Recharge rows.
                    if (responseData.equalsIgnoreCase("")) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        gridviewCat.setVisibility(View.GONE);
                    } else {
                        parseResultCategory(responseData);
                    }
                }
                @Override
                public void onError() { Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();progressBar.setVisibility(View.GONE); }
            }).execute();

        } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Parses the reply as XML and reads the Id, Name and Image text of each Recharge element. With
     * at least one row, the grid is shown with a new adapter; with none, the grid is hidden and
     * ll_empty shown. A parse error is only logged, so the views keep their previous state with
     * the progress bar hidden.
     */
    private void parseResultCategory(String result) {
        try {
            progressBar.setVisibility(View.GONE);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            if(listOfPersons.getLength()>0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String id = getValue("Id", firstPersonElement);
                        String name = getValue("Name", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);

                        GridItemCategory item = new GridItemCategory();
                        item.setId("" + id);
                        item.setName("" + name);
                        item.setImage("" + Image);

                        mGridData1.add(item);
                    }
                }
                gridviewCat.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                ViewAdapterSubCategoryList adapter = new ViewAdapterSubCategoryList(getApplicationContext(), mGridData1, listener1);
                gridviewCat.setAdapter(adapter);

            } else { gridviewCat.setVisibility(View.GONE); ll_empty.setVisibility(View.VISIBLE); }
        } catch (Exception ex) { ex.printStackTrace(); }
    }
    // Text of the first child element with the given tag, or "" when it has no content.
    private static String getValue(String tag, Element element) {
        // If the element lacks the tag, item(0) is null and this throws, which ends
        // parseResultCategory in its catch. Only the first child node is read, so
        // <Name>A<b/>C</Name> yields "A".
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) { OperatorRef = (nodeList.item(0)).getNodeValue(); }
        return OperatorRef;
    }
    /**
     * The animation is applied after the activity starts finishing, so it sets the closing
     * transition.
     */
    @Override public void onBackPressed() { super.onBackPressed(); CustomIntent.customType(this, "right-to-left"); }
}
