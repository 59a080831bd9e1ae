/*
 * Shows the products of one category in a two-column grid and lets the user re-sort them. The
 * category Id and title Name arrive as Intent extras in onCreate, which also wires the back,
 * wishlist, cart and sort controls. onStart posts getCategory, which sends Id, stored credentials
 * and the current sortBy to the server. parseResultCategory turns each Recharge element into a
 * GridItemInnerProduct for ViewPagerAdapterProduct. When there are none, it reads a data element
 * whose status chooses between the empty view and a message dialog. Picking a sort option stores
 * its label in sortBy and calls getCategory again.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.AlertDialog;
import android.content.Context;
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

import com.google.android.material.bottomsheet.BottomSheetDialog;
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

public class ActivityProductList extends AppCompatActivity {
    ImageView iv_back;
    /**
     * tv_sort1 to tv_sort5 are bound only inside SortProduct, so setColor and setTextViewColor can
     * run only after the sheet has been built.
     */
    TextView tv_title, tv_sort1, tv_sort2, tv_sort3, tv_sort4, tv_sort5, tv_no_data;
    LinearLayout ll_sort_by, ll_empty;
    /**
     * Null until the first sort tap; after that the same dialog is reused, so the highlighted
     * option stays between openings.
     */
    BottomSheetDialog bottomSheetDialog;
    SharedPreferences SharedPrefs;
    RecyclerViewClickListener listener1;
    RecyclerView gridviewCat;
    /**
     * sortBy starts empty, so the first request sends an empty SortBy; later it holds the label of
     * the chosen option. Id is appended to the URL as it is, without encoding.
     */
    String Id = "-", Name = "-", sortBy = "";
    private ArrayList<GridItemInnerProduct> mGridData1;
    View bottomSheetView;
    ProgressBar progressBar;

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen becomes visible again, for example after returning
        // from the cart, so the list reloads with the current sortBy. Posting to gridviewCat runs
        // the load later on the UI thread instead of inside onStart; exceptions are only logged.
        gridviewCat.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getCategory();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_product_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        try {
            Id = getIntent().getStringExtra("Id");
        } catch (Exception ex) {
        }
        try {
            Name = getIntent().getStringExtra("Name");
        } catch (Exception ex) {
        }

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        // With no Name extra the title shows the text "null", since "" + null yields that string.
        tv_title.setText("" + Name);
        iv_back.setOnClickListener(view -> {
            onBackPressed();
        });

        ImageView imgWishlist = findViewById(R.id.imgWishlist);
        imgWishlist.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), ActivityWishList.class));
        });

        ImageView imgCart = findViewById(R.id.imgCart);
        imgCart.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), ActivityCart.class));
        });

        ll_sort_by = findViewById(R.id.ll_sort_by);
        ll_empty = findViewById(R.id.ll_empty);
        // The first tap builds the sheet, which also shows it; later taps only show the existing
        // sheet.
        ll_sort_by.setOnClickListener(view -> {
            if (bottomSheetDialog == null) {
                SortProduct();
            } else {
                SortProductShow();
            }
        });

        tv_no_data = findViewById(R.id.tv_no_data);
        progressBar = findViewById(R.id.progressBar);
        gridviewCat = findViewById(R.id.gridviewCat);
    }

    public void SortProduct() {
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme2);

        bottomSheetView = LayoutInflater.from(this)
                .inflate(
                        R.layout.layout_product_sort,
                        findViewById(R.id.contact_details_parent_layout)
                );
        tv_sort1 = bottomSheetView.findViewById(R.id.tv_sort1);
        tv_sort2 = bottomSheetView.findViewById(R.id.tv_sort2);
        tv_sort3 = bottomSheetView.findViewById(R.id.tv_sort3);
        tv_sort4 = bottomSheetView.findViewById(R.id.tv_sort4);
        tv_sort5 = bottomSheetView.findViewById(R.id.tv_sort5);

        // Each option passes its visible label as the sort key sent to the server, then closes the
        // sheet.
        tv_sort1.setOnClickListener(view -> {
            setTextViewColor(tv_sort1, "Top Rated");
            bottomSheetDialog.dismiss();
        });
        tv_sort2.setOnClickListener(view -> {
            setTextViewColor(tv_sort2, "Newest First");
            bottomSheetDialog.dismiss();
        });
        tv_sort3.setOnClickListener(view -> {
            setTextViewColor(tv_sort3, "Oldest First");
            bottomSheetDialog.dismiss();
        });

        tv_sort4.setOnClickListener(view -> {
            setTextViewColor(tv_sort4, "Price - Low to High");
            bottomSheetDialog.dismiss();
        });
        tv_sort5.setOnClickListener(view -> {
            setTextViewColor(tv_sort5, "Price - High to Low");
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.setContentView(bottomSheetView);

        // Showing the sheet here lets the first tap open it without a second call.
        SortProductShow();
    }

    public void SortProductShow() {
        bottomSheetDialog.show();
    }

    //  Function to set the sort options to their default colors
    public void setColor() {
        // Clears every option before setTextViewColor highlights one, so only one option looks
        // selected at a time.
        tv_sort1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_sort2.setBackgroundColor(getResources().getColor(R.color.white));
        tv_sort3.setBackgroundColor(getResources().getColor(R.color.white));
        tv_sort4.setBackgroundColor(getResources().getColor(R.color.white));
        tv_sort5.setBackgroundColor(getResources().getColor(R.color.white));

        tv_sort1.setTextColor(getResources().getColor(R.color.black));
        tv_sort2.setTextColor(getResources().getColor(R.color.black));
        tv_sort3.setTextColor(getResources().getColor(R.color.black));
        tv_sort4.setTextColor(getResources().getColor(R.color.black));
        tv_sort5.setTextColor(getResources().getColor(R.color.black));
    }

    public void setTextViewColor(TextView tv_sort, String sort) {
        // The order matters: sortBy must be set before getCategory builds the URL from it, and the
        // highlight goes on after setColor has reset the others. Example: tapping tv_sort4 sets
        // sortBy to "Price - Low to High", reloads, then paints tv_sort4 in the primary colour.
        setColor();
        sortBy = sort;
        getCategory();
        tv_sort.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tv_sort.setTextColor(getResources().getColor(R.color.white));
    }

    private void getCategory() {
        // Each call rebuilds the list and the layout manager; a span count of 2 gives two columns.
        mGridData1 = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
        gridviewCat.setLayoutManager(layoutManager2);
        gridviewCat.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);

        try {

            // The credentials from MyPrefs and sortBy are encoded as UTF-8, so "Price - Low to
            // High" becomes "Price+-+Low+to+High". Failures while building the URL are only
            // logged.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getproduct.aspx" + "?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + Id + "&SortBy=" + URLEncoder.encode(sortBy, "UTF-8");
            WebService webHit = new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    // An empty body shows the empty state and the no-data text and hides the grid.
                    if (responseData.equalsIgnoreCase("")) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        gridviewCat.setVisibility(View.GONE);
                    } else {
                        parseResultCategory(responseData);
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

    private void parseResultCategory(String result) {
        try {
            // Hidden first so it clears even if parsing throws.
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            String id, PName, SubcategoryId, Category, Image, MRP, Discount, Description, DeliveryCharge;
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");


            if (listOfPersons.getLength() > 0) {

                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        // Each tag read here without its own try must exist in every Recharge
                        // element. Otherwise getValue throws, and the outer catch drops the whole
                        // list with only a log entry.
                        id = getValue("Id", firstPersonElement);
                        PName = getValue("PName", firstPersonElement);
                        Description = getValue("Description", firstPersonElement);
                        SubcategoryId = getValue("SubcategoryId", firstPersonElement);
                        Category = getValue("Category", firstPersonElement);
                        Image = getValue("Image", firstPersonElement);
                        MRP = getValue("MRP", firstPersonElement);
                        Discount = getValue("Discount", firstPersonElement);
                        DeliveryCharge = getValue("DeliveryCharge", firstPersonElement);

                        // WishList is optional in the response
                        String WishList = "false";
                        try {
                            // When the tag is missing, getValue throws before the assignment, so
                            // WishList keeps its "false" default.
                            WishList = getValue("WishList", firstPersonElement);
                        } catch (Exception ex) {
                        }
                        GridItemInnerProduct item = new GridItemInnerProduct();
                        item.setId(id);
                        item.setSubcategoryid(SubcategoryId);
                        item.setTitle(PName);
                        item.setImage(Image);
                        item.setPrice(MRP);
                        item.setDicount(Discount);
                        // The comparison ignores case: "True" or "TRUE" mark the item as
                        // wish-listed, while "", "false" or any other text do not.
                        if (WishList.equalsIgnoreCase("true")) {
                            item.setWishList(true);
                        } else {
                            item.setWishList(false);
                        }
                        mGridData1.add(item);

                    }
                }
                // The empty state is hidden and the adapter replaced only after all products are
                // collected.
                ll_empty.setVisibility(View.GONE);
                ViewPagerAdapterProduct adapter = new ViewPagerAdapterProduct(this, mGridData1, listener1);
                gridviewCat.setAdapter(adapter);
            } else {

                // No products: if the raw text contains "data" anywhere, the reply is read as a
                // status message from its first data element.
                if (result.contains("data")) {
                    try {
                        String strstatus, strmessage;

                        DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db1 = dbf1.newDocumentBuilder();
                        InputSource is1 = new InputSource(new ByteArrayInputStream(result.getBytes()));
                        Document doc1 = db1.parse(is1);
                        doc1.getDocumentElement().normalize();
                        NodeList listOfPersons1 = doc.getElementsByTagName("data");
                        if (listOfPersons1.getLength() > 0) {
                            Node firstPersonNode = listOfPersons1.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            strstatus = getValue("status", firstPersonElement);
                            strmessage = getValue("message", firstPersonElement);
                            // The status check is case-sensitive. Exactly "Failure" shows the
                            // empty state with no message; any other status shows the server's
                            // message in a dialog.
                            if (strstatus.equals("Failure")) {
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex2) {
                        // A parse failure here shows the exception's own message instead.
                        showCustomDialog(ex2.getMessage());
                    }
                }
            }

        } catch (Exception ex) {
            // Failures outside the inner try are only logged; the progress bar was already hidden.
            ex.printStackTrace();
        }
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // attachToRoot is false, so the content view only supplies layout parameters; setView
        // makes the AlertDialog the view's parent.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog1 = builder.create();
        alertDialog1.show();

        // The OK button closes only this dialog instance, captured from the enclosing method.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
    }

    // Text of the first element with the given tag, or an empty string if it has no content
    private static String getValue(String tag, Element element) {
        // Same lookup as ActivityOrderHistory.getValue: a missing tag leaves item(0) null and this
        // line throws, which the WishList read relies on. Only the first child's value is
        // returned.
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
        CustomIntent.customType(ActivityProductList.this, "right-to-left");
    }
}
