/*
 * Lists the user's wishlisted products in a two-column grid, with buttons for going back and
 * opening the cart. As on the subcategory screen, onCreate posts getCategory to the grid, which
 * sends the stored credentials through WebService. parseResultCategory turns each Recharge element
 * into a GridItemInnerProduct flagged as wishlisted and shows them through
 * ViewPagerAdapterProduct. When the reply has no product rows but contains "data", it reads a
 * status and message instead, and shows the empty view or a dialog.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class ActivityWishList extends AppCompatActivity {
    ImageView iv_back;
    TextView tv_title,tv_no_data;
    RecyclerView gridviewCat;
    LinearLayout ll_empty;
    private ArrayList<GridItemInnerProduct> mGridData1;
    RecyclerViewClickListener listener1;
    ProgressBar progressBar;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_wish_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // The stored Username and Password are the only parameters of the wishlist request.
        SharedPrefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Favorite");
        iv_back.setOnClickListener(view -> onBackPressed());

        ll_empty = (LinearLayout)findViewById(R.id.ll_empty);
        ImageView imgCart = (ImageView) findViewById(R.id.imgCart);
        imgCart.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), ActivityCart.class));
        });

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        gridviewCat = (RecyclerView) findViewById(R.id.gridviewCat);

        // Deferred to the grid's message queue so the request starts after onCreate has finished
        // finding the views.
        gridviewCat.post(new Runnable() {@Override public void run() {
            try {
                getCategory();
            } catch (Exception e) { e.printStackTrace(); }
        }});

    }
    /**
     * Resets the list and sets a two-column layout before the request. The progress bar is hidden
     * again on an empty reply, on error, or when parsing begins.
     */
    private void getCategory() {
        mGridData1 = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        gridviewCat.setLayoutManager(layoutManager2);
        gridviewCat.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);

        try {
            // If either preference is missing, URLEncoder.encode receives null and throws; the
            // catch below logs it and no request is sent.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getwishlistproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // An empty reply hides the grid and shows tv_no_data rather than ll_empty.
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
     * Tries product rows first and falls back to a status block only when there are none. Errors
     * outside the inner fallback are only logged.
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
                        String PName = getValue("PName", firstPersonElement);
                        // Description, Category, Qty and DeliveryCharge are read and discarded.
                        // Each must still be present, because getValue throws on a missing tag,
                        // and that ends the whole parse.
                        getValue("Description", firstPersonElement);
                        String SubcategoryId = getValue("SubcategoryId", firstPersonElement);
                        getValue("Category", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String MRP = getValue("MRP", firstPersonElement);
                        getValue("Qty", firstPersonElement);
                        String Discount = getValue("Discount", firstPersonElement);
                        getValue("DeliveryCharge", firstPersonElement);

                        GridItemInnerProduct item = new GridItemInnerProduct();
                        item.setId(id);
                        item.setSubcategoryid(SubcategoryId);
                        item.setTitle(PName);
                        item.setImage(Image);
                        item.setPrice(MRP);
                        item.setDicount(Discount);
                        // Every row is marked as wishlisted because all rows come from the
                        // wishlist request.
                        item.setWishList(true);
                        mGridData1.add(item);
                    }
                }
                ll_empty.setVisibility(View.GONE);
                ViewPagerAdapterProduct adapter = new ViewPagerAdapterProduct(getApplicationContext(), mGridData1, listener1);
                gridviewCat.setAdapter(adapter);
            }else if (result.contains("data")) {
                try {
                    Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                    doc1.getDocumentElement().normalize();
                    NodeList listOfPersons1 = doc.getElementsByTagName("data");
                    if (listOfPersons1.getLength() > 0) {
                        Node firstPersonNode = listOfPersons1.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // The comparison is exact and case-sensitive. A status of "Failure" shows
                        // the empty view; any other value, such as "Success", shows the message in
                        // the dialog.
                        if(strstatus.equals("Failure")){
                            ll_empty.setVisibility(View.VISIBLE);
                        }else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) { showCustomDialog(ex.getMessage()); }
            }

        } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Shows messagetxt in the my_dialog layout inside an AlertDialog. The content root is passed
     * only so the layout gets its parameters; attachToRoot is false, so the dialog holds the view.
     * The OK button dismisses the dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the dialog when the button is clicked
                alertDialog.dismiss();
            }
        });
    }
    // Text of the first child element with the given tag, or "" when it has no content.
    private static String getValue(String tag, Element element) {
        // If the element lacks the tag, item(0) is null and this throws, ending the parse in its
        // caller's catch. Only the first child node is read, so <PName>A<b/>C</PName> yields "A".
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) { OperatorRef = (nodeList.item(0)).getNodeValue(); }
        return OperatorRef;
    }
    /**
     * The transition runs after the activity starts finishing, so it sets the closing animation.
     */
    @Override public void onBackPressed() { super.onBackPressed(); CustomIntent.customType(this, "right-to-left"); }
}
