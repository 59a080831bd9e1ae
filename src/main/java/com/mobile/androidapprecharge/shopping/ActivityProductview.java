/*
 * Shows a product's review screen built from three requests to the same getproductreview.aspx
 * endpoint. Each request sends the stored user name and password, the product Id from the
 * launching Intent and a different ReqMode. onCreate calls ReqMode 1 first (slider images into a
 * horizontal list), then ReqMode 0 (customer reviews into a vertical list), then ReqMode 2
 * (per-star rating figures into five labels and bars). Each reply comes back through a WebService
 * callback and is parsed as XML with the local getValue helper. All three requests share one
 * spinner, which each request shows and the parse and error paths hide; server status messages go
 * to showCustomDialog.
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

import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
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

public class ActivityProductview extends AppCompatActivity {

    /**
     * Holds the "MyPrefs" store; its Username and Password entries are URL-encoded into every
     * request URL.
     */
    SharedPreferences SharedPrefs;
    /**
     * Review rows parsed from the ReqMode 0 reply; recreated empty by each getproductview call and
     * handed to ProductReviewAdapter2.
     */
    private ArrayList<GridItemReview> mGridData4;
    /**
     * Slider entries from the ReqMode 1 reply, where each GridItemReview carries only an image;
     * handed to ProductReviewAdapter3.
     */
    private ArrayList<GridItemReview> mGridData5;

    ImageView iv_back;
    TextView tv_title;

    /**
     * Product Id read from the Intent's "Id" extra in onCreate and appended to each request URL as
     * is, without URL encoding.
     */
    String ProductId1 = "";
    /**
     * One spinner shared by all three requests.
     */
    ProgressBar progressBar;
    RecyclerView gridviewCat;
    RecyclerView gridviewCat2;
    /**
     * Empty-state panel, shown when the review or slider request returns an empty string.
     */
    LinearLayout ll_empty;
    TextView tv_no_data;

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // These rating labels, and the bars below, are fields declared further down next to the
        // ratings code; they must be bound here before getratingreview's reply fills them.
        review_rating_1 = (TextView) findViewById(R.id.review_rating_1);
        review_rating_2 = (TextView) findViewById(R.id.review_rating_2);
        review_rating_3 = (TextView) findViewById(R.id.review_rating_3);
        review_rating_4 = (TextView) findViewById(R.id.review_rating_4);
        review_rating_5 = (TextView) findViewById(R.id.review_rating_5);

        tv_title.setText("Review");
        iv_back.setOnClickListener(view -> onBackPressed());
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_empty = findViewById(R.id.ll_empty);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Intent i = getIntent();
        // If the extra is absent this is null, and string concatenation then puts the text "null"
        // into the ProductId parameter.
        ProductId1 = i.getStringExtra("Id");
        gridviewCat = (RecyclerView) findViewById(R.id.gridviewCat);
        gridviewCat2 = (RecyclerView) findViewById(R.id.gridviewCat2);

        review_1 = (ProgressBar) findViewById(R.id.review_1);
        review_2 = (ProgressBar) findViewById(R.id.review_2);
        review_3 = (ProgressBar) findViewById(R.id.review_3);
        review_4 = (ProgressBar) findViewById(R.id.review_4);
        review_5 = (ProgressBar) findViewById(R.id.review_5);

        // Each loader builds only its own list and views, so this order only decides which request
        // is sent first.
        getproductviewsilder();
        getproductview();
        getratingreview();

    }

    /**
     * Requests the product's reviews (ReqMode 0) for a one-column vertical grid; the list is
     * recreated so a repeat call starts empty. A blank reply shows the empty-state panel and hides
     * the review list, and any other reply goes to parseResultCategory.
     */
    private void getproductview() {

        mGridData4 = new ArrayList<>();
        RecyclerView.LayoutManager productLayoutManager= new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false );
        gridviewCat.setLayoutManager(productLayoutManager);
        gridviewCat.setHasFixedSize(true);

        progressBar.setVisibility(View.VISIBLE);
        try {
            // If either credential is missing, getString returns null and URLEncoder.encode
            // throws. The catch below only logs it, so no request is sent and the spinner stays
            // visible.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getproductreview.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")
                    + "&ProductId=" + ProductId1 + "&ReqMode=0";
            WebService webService = new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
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
                    // On failure only a toast appears; the list keeps whatever it already showed.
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
     * Turns the ReqMode 0 XML into review rows: every Recharge element becomes one GridItemReview,
     * and the list is bound once all are read. A parse failure, or a missing Id, ProductId,
     * Description, Rating, CustName or AddDate tag, makes getValue or the parser throw. The bottom
     * catch only logs that, so no adapter is set.
     */
    private void parseResultCategory(String result) {
        try {
            // Hidden before parsing, so the spinner goes away even when the reply cannot be
            // parsed.
            progressBar.setVisibility(View.GONE);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    // getElementsByTagName returns elements only; the check guards the cast below.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;

                        String id = getValue("Id",firstPersonElement);
                        String ProductId = getValue("ProductId",firstPersonElement);
                        String Description = getValue("Description",firstPersonElement);
                        String Rating = getValue("Rating",firstPersonElement);
                        String CustName = getValue("CustName",firstPersonElement);
                        String Image = "";
                        // Image alone is optional: when its tag is missing, getValue throws and
                        // the row keeps an empty image instead of the whole list being lost.
                        try {
                            Image = getValue("Image",firstPersonElement);
                        } catch (Exception e)  {
                            e.printStackTrace();
                        }
                        String AddDate = getValue("AddDate",firstPersonElement);

                        GridItemReview item = new GridItemReview();
                        item.setId(id);
                        item.setCustName(CustName);
                        item.setDate(AddDate);
                        item.setProductId(ProductId);
                        item.setDesc(Description);
                        item.setRating(Rating);
                        item.setImage(Image);
                        //to add Items to Retrieve Values to Adapter
                        mGridData4.add(item);

                    }
                }
                // Reached only when at least one Recharge element exists; with none, the review
                // list gets no adapter.
                ProductReviewAdapter2 adapter = new ProductReviewAdapter2(getApplicationContext(), this, mGridData4);
                gridviewCat.setAdapter(adapter);
            }
            else if (result.contains("data")) {
                try {
                    DocumentBuilder db1 = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document doc1 = db1.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                    doc1.getDocumentElement().normalize();
                    NodeList listOfPerson = doc1.getElementsByTagName("data");
                    if (listOfPerson.getLength() > 0) {
                        Node firstPersonNode = listOfPerson.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // A Failure status just hides the list; any other status, such as Success,
                        // shows the message in a dialog.
                        if (strstatus.equals("Failure")) {
                            gridviewCat.setVisibility(View.GONE);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // A reply that cannot be read as status XML shows the parser's exception
                    // message in the dialog.
                    showCustomDialog(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the product's slider images (ReqMode 1) for a one-row horizontal grid. It mirrors
     * getproductview, but fills gridviewCat2 and passes non-empty replies to parseResultsilder.
     */
    private void getproductviewsilder() {

        mGridData5 = new ArrayList<>();
        RecyclerView.LayoutManager sliderLayoutManager= new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false );
        gridviewCat2.setLayoutManager(sliderLayoutManager);
        gridviewCat2.setHasFixedSize(true);

        progressBar.setVisibility(View.VISIBLE);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getproductreview.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")
                    + "&ProductId=" + ProductId1 + "&ReqMode=1";
            WebService webService = new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    if (responseData.equalsIgnoreCase("")) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        gridviewCat2.setVisibility(View.GONE);
                    } else {
                        parseResultsilder(responseData);
                    }
                }
                @Override
                public void onError() {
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
     * Reads each slider element's sliderimage into an image-only GridItemReview and binds the list
     * to ProductReviewAdapter3. Status replies are handled as in parseResultCategory, with
     * gridviewCat2 hidden on Failure. A slider without a sliderimage tag makes getValue throw, and
     * the outer catch drops the whole list.
     */
    private void parseResultsilder(String result) {
        try {
            progressBar.setVisibility(View.GONE);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("slider");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String sliderimage = getValue("sliderimage",firstPersonElement);

                        GridItemReview item = new GridItemReview();
                        item.setImage(sliderimage);

                        //to add Items to Retrieve Values to Adapter
                        mGridData5.add(item);
                    }
                }
                ProductReviewAdapter3 adapter = new ProductReviewAdapter3(getApplicationContext(), this, mGridData5);
                gridviewCat2.setAdapter(adapter);
            }
            else if (result.contains("data")) {
                try {
                    DocumentBuilder db1 = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document doc1 = db1.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                    doc1.getDocumentElement().normalize();
                    NodeList listOfPerson = doc1.getElementsByTagName("data");
                    if (listOfPerson.getLength() > 0) {
                        Node firstPersonNode = listOfPerson.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        if (strstatus.equals("Failure")) {
                            gridviewCat2.setVisibility(View.GONE);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    showCustomDialog(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Per-star percentage labels and bars, bound in onCreate and filled by parseResultraring.
     */
    TextView review_rating_1,review_rating_2,review_rating_3,review_rating_4,review_rating_5;
    ProgressBar review_1,review_2,review_3,review_4,review_5;
    /**
     * Counts parsed from the ReqMode 2 reply; they are 0 until a reply has been parsed.
     */
    int Rat1,Rat2,Rat3,Rat4,Rat5;

    /**
     * Requests the per-star rating figures (ReqMode 2). Unlike the other two loads, a blank reply
     * changes nothing: the labels and bars keep their layout values, and the spinner is not hidden
     * on that path.
     */
    private void getratingreview() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getproductreview.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")
                    + "&ProductId=" + ProductId1 + "&ReqMode=2";
            WebService webService = new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    if (!responseData.equalsIgnoreCase("")) {
                        parseResultraring(responseData);
                    }
                }
                @Override
                public void onError() {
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
     * Reads Ratings1 to Ratings5 from the first data element and shows each one as a label and a
     * bar value. All five are parsed before any view is touched. A missing or non-numeric value
     * therefore lands in the catch with every label and bar unchanged.
     */
    private void parseResultraring(String result) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {

                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String Ratings1 = getValue("Ratings1",firstPersonElement);
                String Ratings2 = getValue("Ratings2",firstPersonElement);
                String Ratings3 = getValue("Ratings3",firstPersonElement);
                String Ratings4 = getValue("Ratings4",firstPersonElement);
                String Ratings5 = getValue("Ratings5",firstPersonElement);

                Rat1 = Integer.parseInt(Ratings1);
                Rat2 = Integer.parseInt(Ratings2);
                Rat3 = Integer.parseInt(Ratings3);
                Rat4 = Integer.parseInt(Ratings4);
                Rat5 = Integer.parseInt(Ratings5);

                // The subtraction below cancels out. With Rat1 = 40, percentageIncrease1 becomes
                // 100 - 40 = 60, and limit1 is 100 - 60 = 40. The label reads "40 %" and the bar
                // gets 40, so each label shows the server's number unchanged.
                int percentageIncreasecommon = 100;

                int percentageIncrease1 = 100;
                int percentageIncrease2 = 100;
                int percentageIncrease3 = 100;
                int percentageIncrease4 = 100;
                int percentageIncrease5 = 100;

                // Rating 1
                // If the original number is not 0, then proceed with the calculation
                if (Rat1>0) {
                    percentageIncrease1 -= Rat1;

                    String limit1 = String.valueOf((percentageIncreasecommon - percentageIncrease1));
                    System.out.println("Rating 1"+limit1+" %");
                    review_rating_1.setText(limit1+" %");
                    review_1.setProgress(Rat1);
                } else {
                    review_rating_1.setText("0 %");
                    review_1.setProgress(0);
                }

                // Rating 2
                if (Rat2>0) {
                    percentageIncrease2 -= Rat2;

                    String limit2 = String.valueOf((percentageIncreasecommon - percentageIncrease2));
                    System.out.println("Rating 1"+limit2+" %");
                    review_rating_2.setText(limit2+" %");
                    review_2.setProgress(Rat2);
                } else {
                    review_rating_2.setText("0 %");
                    review_2.setProgress(0);
                }

                // Rating 3
                if (Rat3>0) {
                    percentageIncrease3 -= Rat3;

                    String limit3 = String.valueOf((percentageIncreasecommon - percentageIncrease3));
                    System.out.println("Rating 1"+limit3+" %");
                    review_rating_3.setText(limit3+" %");
                    review_3.setProgress(Rat3);
                } else {
                    review_rating_3.setText("0 %");
                    review_3.setProgress(0);
                }

                // Rating 4
                if (Rat4>0) {
                    percentageIncrease4 -= Rat4;

                    String limit4 = String.valueOf((percentageIncreasecommon - percentageIncrease4));
                    System.out.println("Rating 4"+limit4+" %");
                    review_rating_4.setText(limit4+" %");
                    review_4.setProgress(Rat4);
                } else {
                    review_rating_4.setText("0 %");
                    review_4.setProgress(0);
                }

                // Rating 5
                if (Rat5>0) {
                    percentageIncrease5 -= Rat5;

                    String limit5 = String.valueOf((percentageIncreasecommon - percentageIncrease5));
                    System.out.println("Rating 5"+limit5+" %");
                    review_rating_5.setText(limit5+" %");
                    review_5.setProgress(Rat5);
                } else {
                    review_rating_5.setText("0 %");
                    review_5.setProgress(0);
                }
            } else {
                // A reply without a data element is only logged to standard output; the labels
                // keep their layout values.
                System.out.println("No data Found");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int percentage = 100; // Initial percentage value

    /**
     * Shows messagetxt in the my_dialog layout inside an AlertDialog whose OK button dismisses it.
     * The content view is passed to inflate only for layout parameters; with attachToRoot false,
     * the dialog view is not added to the activity.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog1 = builder.create();

        alertDialog1.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
    }

    /**
     * Returns the text of the first child of the first tag element, or "" when that element has no
     * child, as with <Image/>. For <Rating>4</Rating> the child is the text node and the result is
     * "4". If the tag is absent, item(0) is null and getChildNodes throws a NullPointerException,
     * which the callers' try blocks catch.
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
     * Finishes the screen as usual, then applies CustomIntent's right-to-left transition; the back
     * arrow in the title bar also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
