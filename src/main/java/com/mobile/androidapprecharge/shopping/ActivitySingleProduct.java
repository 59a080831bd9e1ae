/*
 * Shows a single product's detail screen and lets the user share it, wish-list it, add it to the
 * cart or buy it. onCreate reads the product id and image from the launching Intent, then starts
 * independent web requests: product details, colours and sizes (all from the same getsingleproduct
 * endpoint), and, once the details arrive, similar products by subcategory and reviews. Each XML
 * response is parsed with DOM through getValue and bound to TextViews or RecyclerView adapters.
 * The detail response is also written to SharedPreferences and read back by loadslider, which
 * builds the auto-advancing image pager. Cart actions go through addcheckout: Add To Cart stays on
 * this screen and flips the button to "SHOP MORE", while Buy Now opens the cart and finishes when
 * the cart reports RESULT_OK.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.ViewPagerAdapter;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;
import com.mobile.androidapprecharge.myDbAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivitySingleProduct extends AppCompatActivity {
    /**
     * Slider image URLs. It starts as a one-slot array holding null, and loadslider replaces it
     * with one entry per slider element. The share button reads urls[0] only after slidercount
     * shows at least one entry.
     */
    String[] urls = new String[1];
    /**
     * productName through productDesc stay empty until parseResult2 fills them, so the share text
     * or WhatsApp message sent before then carries empty values.
     */
    String productName = "";
    String productImage = "";
    String productId = "";
    String productMrp = "";
    String productDesc = "";
    CustomProgress customProgress;
    ProgressBar progressBar;
    FloatingActionButton floatingActionButton;
    ImageView ivResult, chargesCollapseImage, productChargesCollapseImage, iv_back, img_share, imgCart, imgWishlist;
    LinearLayout ll_document_arrow, ll_document, chargesLL, cod, online_payment, sliderDotspanel, wallet, chargesTable, ll_size;
    TextView nameProduct, mrpProduct, descProduct, return_charge, cod_charge, cancle_charge, delivery_charge, delivery_date2, iv_color, delivery_date_new, see_more_view,
            mrpProductlinechecked, discountProduct, AddToCart, BuyNow, tvProductSizeLabel;
    String Online_payment, Wallet_payment, COD__payment;
    SharedPreferences SharedPrefs;
    RecyclerView imageproduct, rvproduct, rvproduct2, rvproduct3, rvproduct_review;
    RecyclerViewClickListener listener2, listener1;
    /**
     * Holds the most recent dialog from showCustomDialog or showCustomDialog2; each OK listener
     * dismisses whatever this field points to when it is tapped.
     */
    AlertDialog alertDialog2;
    ProgressBar pBar3;
    /**
     * Set by parseResult2 from the detail response; still null if Add To Cart is tapped before
     * that response arrives.
     */
    String SubcategoryId, Delivereddate;
    /**
     * images holds the whole detail XML response, which loadslider re-parses from
     * SharedPreferences for slider tags.
     */
    String images, images2;
    private ArrayList<GridItemCartProduct> mGridData1;
    private ProgressBar mProgressBar;
    private ArrayList<GridItemCategory> mGridData2, mGridData3, mGridData5;
    private ArrayList<GridItemReview> mGridData4;
    myDbAdapter helper;
    private TextView colorCodeTextView;
    private ImageView[] dots;
    WebView webView;
    ViewPager viewPager;
    private int dotscount;
    RecyclerView gridviewCat;
    /**
     * ProductId1 is the Intent's "Id" extra; all product requests, the WebView URL and the review
     * request use it instead of the id parsed from the response.
     */
    String ProductId1 = "", Size = "";
    RelativeLayout viewpager_productimage1;
    /**
     * Request code for the cart opened by Buy Now; onActivityResult reacts only to this code.
     */
    private int REQUEST_FORM_DONE = 200;
    /**
     * -1 means the slider has not been built yet; loadslider sets it to the number of slider
     * images, which may be 0.
     */
    int slidercount = -1;
    /**
     * Created by loadslider to auto-advance the pager and cancelled in onDestroy.
     */
    Timer timer;
    Target target;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancelling the timer stops further slider ticks once the activity is gone; SliderTimer also
     * checks isFinishing for a tick that is already queued.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Binds every view, wires the click handlers and starts the first requests. Callbacks come
     * back in whatever order the network returns them, so every handler must cope with fields that
     * are still empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the slide-in animation for this screen; onBackPressed plays the matching exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        setContentView(R.layout.activity_single_product_desc);
        // Private preferences file holding the login credentials, the WhatsApp number, the mobile
        // number and the cached detail XML that this screen reads and writes.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        imgCart = (ImageView) findViewById(R.id.imgCart);
        imgWishlist = (ImageView) findViewById(R.id.imgWishlist);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        imgCart.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ActivityCart.class)));
        ivResult = (ImageView) findViewById(R.id.ivResult);
        ll_document_arrow = (LinearLayout) findViewById(R.id.ll_document_arrow);
        chargesLL = (LinearLayout) findViewById(R.id.chargesLL);
        ll_document = (LinearLayout) findViewById(R.id.ll_document);
        img_share = (ImageView) findViewById(R.id.img_share);
        nameProduct = (TextView) findViewById(R.id.nameProduct);
        mrpProduct = (TextView) findViewById(R.id.mrpProduct);
        descProduct = (TextView) findViewById(R.id.tvProductDesc);
        mrpProductlinechecked = (TextView) findViewById(R.id.mrpProductlinechecked);
        discountProduct = (TextView) findViewById(R.id.discountProduct);
        AddToCart = (TextView) findViewById(R.id.AddToCart);
        iv_color = (TextView) findViewById(R.id.iv_color);
        delivery_date_new = (TextView) findViewById(R.id.delivery_date_new);
        see_more_view = (TextView) findViewById(R.id.see_more_view);

        BuyNow = (TextView) findViewById(R.id.BuyNow);
        pBar3 = (ProgressBar) findViewById(R.id.pBar3);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fabWhatsapp);
        viewpager_productimage1 = (RelativeLayout) findViewById(R.id.viewpager_productimage1);

        cod_charge = (TextView) findViewById(R.id.cod_charge);
        return_charge = (TextView) findViewById(R.id.return_charge);
        cancle_charge = (TextView) findViewById(R.id.cancle_charge);
        delivery_charge = (TextView) findViewById(R.id.delivery_charge);
        delivery_date2 = (TextView) findViewById(R.id.delivery_date2);

        cod = (LinearLayout) findViewById(R.id.cod);
        chargesCollapseImage = (ImageView) findViewById(R.id.chargesCollapseImage);
        productChargesCollapseImage = (ImageView) findViewById(R.id.productChargesCollapseImage);

        online_payment = (LinearLayout) findViewById(R.id.online_payment);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);
        ll_size = (LinearLayout) findViewById(R.id.ll_size);
        wallet = (LinearLayout) findViewById(R.id.wallet);


        Intent intent = getIntent();
        ProductId1 = intent.getStringExtra("Id");
        intent.getStringExtra("Name");
        // Image URL passed by the caller; it is shown immediately in ivResult and is the first
        // choice for sharing.
        String image = intent.getStringExtra("Image");

        Size=intent.getStringExtra("Size");

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Uses the inner WebViewClient below, so links open inside this WebView and progressBar is
        // hidden when a page finishes.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The detail page loaded in parseResult2 is rendered with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        chargesTable = (LinearLayout) findViewById(R.id.chargesTable);
        imageproduct = (RecyclerView) findViewById(R.id.imageproduct);


        SharedPreferences.Editor editor = SharedPrefs.edit();
        editor.putString("ProductId1", ProductId1);
        // commit writes synchronously, so the id is already stored when the method returns.
        editor.commit();

        // Toggles the document panel; the arrow turns to 180 degrees while the panel is open.
        ll_document_arrow.setOnClickListener(view -> {
            if (ll_document.getVisibility() == View.VISIBLE) {
                productChargesCollapseImage.setRotation(0);
                ll_document.setVisibility(View.GONE);
            } else {
                productChargesCollapseImage.setRotation(180);
                ll_document.setVisibility(View.VISIBLE);

            }
        });

        see_more_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivitySingleProduct.this, ActivityProductview.class);
                intent.putExtra("Id", ProductId1);
                // FLAG_ACTIVITY_NEW_TASK starts the full review list as a new task rather than on
                // top of this activity in the same task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println(image);
                // Chooses which image to share. With no Intent image and at least one slider URL
                // loaded, it shares urls[0]; for example, image null and slidercount 3 gives
                // urls[0]. Otherwise it shares the Intent image, which is null when neither source
                // is available.
                shareImage(image == null && slidercount > 0 ? urls[0] : image);

            }
        });
        chargesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle state is read from the arrow's rotation: 0 means the charges table is
                // hidden, so this tap shows it and turns the arrow.
                if (chargesCollapseImage.getRotation() == 0) {
                    chargesTable.setVisibility(View.VISIBLE);
                    chargesCollapseImage.setRotation(180);
                } else {
                    chargesTable.setVisibility(View.GONE);
                    chargesCollapseImage.setRotation(0);
                }
            }
        });

        // Picasso shows the animated placeholder while loading and nopreview if the load fails.
        Picasso.get().load(image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(ivResult);
        // pBar3 is hidden again by parseResult2 or by the detail request's onError.
        pBar3.setVisibility(View.VISIBLE);
        // Starts the detail, colour and size requests one after another; each uses its own parser
        // on the same endpoint's response.
        refreshData2(ProductId1);

        getcolorproduct(ProductId1);
        getsizeproduct(ProductId1);
        iv_back.setOnClickListener(view -> onBackPressed());
        // The server toggles the wish-list entry and answers with which way it went; see
        // getsearch.
        imgWishlist.setOnClickListener(view -> getsearch(ProductId1));

        BuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder(ProductId1);
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // With no "whatsapp" key stored, getString returns null and equalsIgnoreCase
                    // throws; the catch below turns that into the "cannot be opened" toast.
                    if (SharedPrefs.getString("whatsapp", null).equalsIgnoreCase("")) {
                        Toast.makeText(ActivitySingleProduct.this, "Can't open whatsapp", Toast.LENGTH_SHORT).show();

                    } else {


                        String WhatsAppRoot = "https://api.whatsapp.com/";
                        // Prepends 91 to the stored number inside the WhatsApp send URL.
                        String send = "send?phone=91" + SharedPrefs.getString("whatsapp", null);
                        // productName is empty until the detail response has been parsed.
                        String txt = "&text=SubmitToOrder " + productName;
                        String URL = WhatsAppRoot + send + txt;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(URL));
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button text doubles as cart state. parseResult2 sets "SHOP MORE" when the
                // server reports the product is already in the cart, and parseResult4 sets it
                // after a successful add; once set, tapping simply closes this screen.
                if (AddToCart.getText().toString().equalsIgnoreCase("SHOP MORE")) {
                    finish();
                } else {
                    // The confirmation dialog shows the delivery date; the item is added only when
                    // its OK button is pressed.
                    showCustomDialog2(Delivereddate);
                }

            }
        });
    }

    /**
     * Builds the image pager from the detail XML cached under "images". parseResult2 must commit
     * that value before calling this method. A missing preference or malformed XML throws inside
     * the try, only the stack trace is printed, and the pager keeps its previous state.
     */
    private void loadslider() {
        try {
            XMLParser parser = new XMLParser();
            NodeList nl = parser.getDomElement(SharedPrefs.getString("images", null)).getElementsByTagName("slider");
            String ImageUrl = "";
            // urls is replaced on every call, so its length always equals the number of slider
            // elements just parsed.
            urls = new String[nl.getLength()];
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                ImageUrl = parser.getValue(e, "sliderimage");
                urls[i] = ImageUrl;
            }
            // Recorded so the share button knows whether urls[0] holds a real URL.
            slidercount = nl.getLength();
            System.out.println("slidercount: " + slidercount);
            if (slidercount > 0) {
                viewPager.setVisibility(View.VISIBLE);
                sliderDotspanel.setVisibility(View.VISIBLE);
                // Removes dots left by an earlier call so that repeated calls do not add a second
                // row of indicators.
                if (sliderDotspanel.getChildCount() > 0)
                    sliderDotspanel.removeAllViews();
                // The adapter and the dots are built from the same node list, so page positions
                // and dot indexes match.
                com.mobile.androidapprecharge.ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, urls);

                viewPager.setAdapter(viewPagerAdapter);

                dotscount = nl.getLength();
                dots = new ImageView[dotscount];

                for (int i = 0; i < dotscount; i++) {
                    dots[i] = new ImageView(this);
                    dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    sliderDotspanel.addView(dots[i], params);
                }

                // The first page starts selected; in this branch dots holds at least one element.
                dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot));

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resets every dot and then highlights the selected one. Position ranges
                        // from 0 to dotscount-1 because the adapter has one page per URL.
                        for (int i = 0; i < dotscount; i++) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(ActivitySingleProduct.this, R.drawable.non_active_dot));
                        }
                        dots[position].setImageDrawable(ContextCompat.getDrawable(ActivitySingleProduct.this, R.drawable.active_dot));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // This will navigate the sliding images to the next page
                timer = new Timer();
                // The first advance comes 8000 ms after the slider is built, then one every 12000
                // ms. Ticks run on the timer's background thread.
                timer.scheduleAtFixedRate(new SliderTimer(), 8000, 12000);
            } else {
                viewPager.setVisibility(View.GONE);
                sliderDotspanel.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // ViewPager Slider Timer
    private class SliderTimer extends TimerTask {
        /**
         * Runs on the Timer thread. It returns early when the activity is finishing, and otherwise
         * posts the page change to the UI thread, because views may only be touched there.
         */
        @Override
        public void run() {
            if (ActivitySingleProduct.this.isFinishing() || ActivitySingleProduct.this.isDestroyed()) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one page and wraps to the first; with 3 URLs the pager goes 0, 1,
                    // 2, 0.
                    if (viewPager.getCurrentItem() < urls.length - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }

    }


    /**
     * Toggles the product in the wish list on the server. The trimmed response is compared
     * case-insensitively: "Add" fills the heart icon, "Remove" empties it, and any other text
     * shows a plain toast. A missing Username or Password preference makes URLEncoder.encode
     * throw, which the catch below reports as a toast.
     */
    public void getsearch(String Id) {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "wishlist.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + Id;
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    String s = responseData.trim();
                    if (s.equalsIgnoreCase("Add")) {
                        Toast.makeText(getApplicationContext(), "Added to favorite", Toast.LENGTH_SHORT).show();
                        imgWishlist.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_favorite_fill));
                    } else if (s.equalsIgnoreCase("Remove")) {
                        Toast.makeText(getApplicationContext(), "Removed from favorite", Toast.LENGTH_SHORT).show();
                        imgWishlist.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_favorite));
                    } else {
                        Toast.makeText(getApplicationContext(), "else", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            // Shows the exception's message, for example the failure from encoding a null
            // credential.
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Only the cart opened by parseResult3 uses REQUEST_FORM_DONE. When it returns RESULT_OK, this
     * screen passes RESULT_OK to its own caller and closes; any other result leaves the screen
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORM_DONE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                this.finish();
            }
        }

    }

    /**
     * Loads the image with Picasso into a Target and shares once the bitmap arrives. The bitmap is
     * inserted into the device's MediaStore to get a content URI, then sent together with a text
     * summary and a product link. If the insert or URI step throws, only the text is shared. A
     * failed image load triggers no share at all, because onBitmapFailed is empty.
     */
    public void shareImage(String url) {
        target = new Target() {  // a field: Picasso holds its Target weakly
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                // Every "/mobile4/" in the base URL is removed, including its slashes, so the
                // product page path is appended with its own leading slash.
                String link = clsVariables.DomailUrl(getApplicationContext()).replace("/mobile4/", "")
                        + "/product.aspx?id=" + productId + "&Mobile=" + SharedPrefs.getString("Mobile", "");
                Log.d("link", link);


                Bitmap bmp = bitmap;
                try {
                    // insertImage saves a copy of the bitmap, titled with the product name, into
                    // the device's image collection and returns its content URI as a string, or
                    // null; a null makes Uri.parse throw and leads to the text-only branch.
                    String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "" + productName, null);


                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri bmpUri = Uri.parse(pathofBmp);
                    String shareBody = "Found this cool deal! Check it out." +
                            "\n *Product Name* : " + productName +
                            " \n*MRP* : " + productMrp +
                            "\n*Description* : " + productDesc +
                            "\n*Link* : " + link;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");

                    // The chooser lets the user pick the target app each time instead of using a
                    // default.
                    startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                } catch (Exception e) {
                    // Text-only fallback, used when the image cannot be attached.
                    System.out.println(e);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    String shareBody = "Found this cool deal! Check it out." +
                            "\n *Product Name* : " + productName +
                            " \n*MRP* : " + productMrp +
                            "\n*Description* : " + productDesc +
                            "\n*Link* : " + link;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // Without an attached stream, the share is typed as text/html and carries only
                    // EXTRA_TEXT.
                    shareIntent.setType("text/html");
                    startActivity(Intent.createChooser(shareIntent, "Share product via..."));

                }
            }

            @Override
            public void onBitmapFailed(Exception ex, Drawable d) {
            }

            @Override
            public void onPrepareLoad(Drawable d) {
            }
        };
        // Loading into the target field starts the asynchronous fetch; the share happens later in
        // onBitmapLoaded.
        Picasso.get().load(url).into(target);
    }


    /**
     * Buy Now path. It shows a modal progress dialog and posts the product with quantity 1 to
     * addcheckout; parseResult3 hides the progress and opens the cart on success. This is the same
     * request as AddToCart1, but a different parser handles the reply.
     */
    private void addOrder(String id) {
        try {
            customProgress.showProgress(ActivitySingleProduct.this, getString(R.string.app_name), false);

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "addcheckout.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + id + "&Qty=1";
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult3(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySingleProduct.this, "Error", Toast.LENGTH_SHORT).show();
                    // On network failure the progress dialog must be hidden here, because
                    // parseResult3 is not reached.
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the product's web page but ignores the returned body; the WebView loads the same
     * URL directly in parseResult2.
     */
    private void htmlView(String id) {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "productdetailwebview.aspx?Id=" + id;
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySingleProduct.this, "Error", Toast.LENGTH_SHORT).show();

                }
            }).execute();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Add To Cart path, called from the OK button of showCustomDialog2. It sends the same
     * addcheckout request as addOrder, but parseResult4 keeps the user on this screen.
     */
    private void AddToCart1(String id) {
        try {
            customProgress.showProgress(ActivitySingleProduct.this, getString(R.string.app_name), false);

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "addcheckout.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + id + "&Qty=1";
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult4(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySingleProduct.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the product details; parseResult2 fills the screen and starts the similar-product
     * and review requests.
     */
    public void refreshData2(String id) {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getsingleproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + id;
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivitySingleProduct.this, "Error!!", Toast.LENGTH_SHORT).show();
                    pBar3.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the product details. For each Recharge element it reads the fields, starts the
     * requests that depend on them, caches the raw XML, builds the slider and fills the views.
     * With more than one element every step repeats and the last element's values stay on screen.
     * A missing tag makes getValue throw, which aborts the rest of the binding; the catch below
     * only logs it.
     */
    private void parseResult2(String result) {
        System.out.println(result);
        // pBar3 is hidden first, so it disappears even if parsing fails.
        pBar3.setVisibility(View.GONE);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The response string is turned into bytes with the platform's default charset before
            // DOM parsing.
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String id = getValue("Id", firstPersonElement);
                        String name = getValue("PName", firstPersonElement);
                        String mrp = getValue("MRP", firstPersonElement);
                        String Description = getValue("Description", firstPersonElement);
                        String Discount = getValue("Discount", firstPersonElement);
                        String WishList = getValue("WishList", firstPersonElement);
                        String Cart = getValue("Cart", firstPersonElement);

                        String CODCharge = getValue("CODCharge", firstPersonElement);
                        String ReturnCharge = getValue("ReturnCharge", firstPersonElement);
                        String CancelCharge = getValue("CancelCharge", firstPersonElement);
                        String DeliveryCharge = getValue("DeliveryCharge", firstPersonElement);
                        Delivereddate = getValue("Delivereddate", firstPersonElement);
                        SubcategoryId = getValue("SubcategoryId", firstPersonElement);
                        // The similar-product request needs SubcategoryId, which exists only in
                        // this response, so it cannot start in onCreate.
                        getserchproduct(SubcategoryId);
                        // Reviews use the Intent's id, not the id parsed from the response.
                        getreviewproduct(ProductId1);



                        images = result;

                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("images", images);
                        editor.putString("images2", images2);
                        editor.putString("ColorId", id);
                        // The commit must finish before loadslider, which reads "images" back from
                        // SharedPreferences.
                        editor.commit();
                        loadslider();
                        this.productName = name;
                        this.productImage = images;
                        this.productId = id;
                        // Stored with the rupee sign for the share text.
                        this.productMrp = "₹" + mrp;
                        this.productDesc = Description;

                        cod_charge.setText(CODCharge);
                        return_charge.setText(ReturnCharge);
                        cancle_charge.setText(CancelCharge);
                        delivery_charge.setText(DeliveryCharge);
                        delivery_date2.setText(Delivereddate);
                        // A Delivereddate of "3 days" displays as "3 days Delivery".
                        delivery_date_new.setText(Delivereddate + " Delivery");

                        // The description page is shown in the WebView; progressBar is hidden when
                        // that page finishes loading.
                        webView.loadUrl(clsVariables.DomailUrl(getApplicationContext()) + "productdetailwebview.aspx?Id=" + ProductId1);
                        System.out.println(clsVariables.DomailUrl(getApplicationContext()) + "productdetailwebview.aspx?Id=" + ProductId1);

                        // Case-insensitive "true" means the product is already in the cart, so the
                        // button becomes "SHOP MORE" and a tap closes the screen.
                        if (Cart.equalsIgnoreCase("true")) {
                            AddToCart.setText("SHOP MORE");
                        } else {
                            AddToCart.setText("Add To Cart");
                        }
                        if (WishList.equalsIgnoreCase("true")) {
                            imgWishlist.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_favorite_fill));
                        } else {
                            imgWishlist.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_favorite));
                        }
                        // Html.fromHtml renders any markup the server puts in the name, price and
                        // description.
                        nameProduct.setText(Html.fromHtml(name));
                        mrpProduct.setText(Html.fromHtml("₹" + mrp));
                        descProduct.setText(Html.fromHtml(Description));
                        // An empty Discount hides the badge; the text is still set, so a later
                        // VISIBLE would show it empty.
                        if (Discount.equalsIgnoreCase("")) {
                            discountProduct.setVisibility(View.GONE);
                        } else {
                            discountProduct.setVisibility(View.VISIBLE);

                        }
                        discountProduct.setText(Html.fromHtml("" + Discount));
                    }
                }
                pBar3.setVisibility(View.GONE);
            } else {
                pBar3.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Handles the Buy Now reply. The progress dialog is hidden first, so it closes whatever the
     * outcome. Status "Success" opens the cart for result, and any other status shows the server's
     * message. A reply with no data element shows "No record(s) found"; parse errors are only
     * logged.
     */
    private void parseResult3(String result) {
        System.out.println(result);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String status = getValue("status", firstPersonElement);
                        String message = getValue("message", firstPersonElement);

                        if (status.equalsIgnoreCase("Success")) {
                            Intent intent = new Intent(this, ActivityCart.class);
                            // The cart result comes back through onActivityResult with
                            // REQUEST_FORM_DONE.
                            startActivityForResult(intent, REQUEST_FORM_DONE);
                        } else {
                            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads similar products in the same subcategory into a one-row horizontal grid. progressBar
     * is shared with the review, colour and size requests and with the WebView, and each of them
     * hides it when it completes.
     */
    public void getserchproduct(String id) {

        System.out.println("subcatid--" + id);

        mGridData1 = new ArrayList<>();

        rvproduct = (RecyclerView) findViewById(R.id.rvproduct);

        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
        rvproduct.setLayoutManager(layoutManager2);

        rvproduct.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getsimilarproducts.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&SubcategoryId=" + id;
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // An empty response only hides the bar and leaves the list without an adapter.
                    if (responseData.equalsIgnoreCase("")) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        parseResult(responseData);
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns each Recharge element into a GridItemCartProduct and shows the list through
     * ProductCartAdapter2. If there are no such elements but the raw text contains "data", the
     * first data element's message is shown in a dialog whichever status it has; other replies
     * show nothing.
     */
    private void parseResult(String result) {
        try {
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        String id = getValue("Id", firstPersonElement);
                        String PName = getValue("PName", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String Amount = getValue("Amount", firstPersonElement);
                        String Discount = getValue("Discount", firstPersonElement);


                        GridItemCartProduct item = new GridItemCartProduct();
                        item.setId(id);
                        item.setTitle(PName);
                        item.setImage(Image);
                        item.setPrice(Amount);
                        item.setDiscount(Discount);
                        mGridData1.add(item);
                    }
                }
                // The adapter receives both contexts and the list built above; the method returns
                // so the error branch is skipped.
                ProductCartAdapter2 adapter = new ProductCartAdapter2(getApplicationContext(), this, mGridData1);
                rvproduct.setAdapter(adapter);
                return;

            } else {
                // contains("data") is a plain substring test on the raw text, not an XML check.
                if (result.contains("data")) {
                    try {
                        DocumentBuilderFactory factory2 = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder2 = factory2.newDocumentBuilder();
                        Document doc2 = builder2.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                        doc2.getDocumentElement().normalize();
                        // Reads from doc, the first parse of the same string, so it sees the same
                        // elements as doc2.
                        NodeList listOfPersons2 = doc.getElementsByTagName("data");
                        if (listOfPersons2.getLength() > 0) {
                            Node firstPersonNode = listOfPersons2.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Failure")) {
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        // A parse failure in this branch is shown to the user as a dialog rather
                        // than only logged.
                        showCustomDialog(ex.getMessage());
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Loads this product's reviews (ReqMode=0) into a vertical single-column grid; reviewproduct
     * decides how many are shown.
     */
    public void getreviewproduct(String id) {

        System.out.println("subcatid--" + id);

        mGridData4 = new ArrayList<>();

        rvproduct_review = (RecyclerView) findViewById(R.id.rvproduct_review);

        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        rvproduct_review.setLayoutManager(layoutManager2);

        rvproduct_review.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getproductreview.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&ProductId=" + id + "&ReqMode=0";
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // An empty response only hides the shared progress bar.
                    if (responseData.equalsIgnoreCase("")) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        reviewproduct(responseData);
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows at most four reviews. The loop index counts elements, so when it reaches the fifth one
     * (s == 4) it reveals "see more", which opens ActivityProductview, and stops. For example, 7
     * reviews list indexes 0 to 3 and show the link; with 4 or fewer the link keeps its layout
     * visibility.
     */
    private void reviewproduct(String result) {
        try {
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        if (s == 4) {
                            see_more_view.setVisibility(View.VISIBLE);
                            break;
                        }
                        Element firstPersonElement = (Element) firstPersonNode;

                        String id = getValue("Id", firstPersonElement);
                        String ProductId = getValue("ProductId", firstPersonElement);
                        String Description = getValue("Description", firstPersonElement);
                        String Rating = getValue("Rating", firstPersonElement);
                        String CustName = getValue("CustName", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String AddDate = getValue("AddDate", firstPersonElement);


                        GridItemReview item = new GridItemReview();
                        item.setId(id);
                        item.setCustName(CustName);
                        item.setDate(AddDate);
                        item.setProductId(ProductId);
                        item.setDesc(Description);
                        item.setRating(Rating);
                        item.setImage(Image);


                        mGridData4.add(item);
                    }
                }
                ProductReviewAdapter adapter = new ProductReviewAdapter(getApplicationContext(), this, mGridData4);
                rvproduct_review.setAdapter(adapter);
                return;

            } else {
                // In the error branch, status "Failure" hides the review list silently, while any
                // other status shows its message in a dialog.
                if (result.contains("data")) {
                    try {
                        DocumentBuilderFactory factory2 = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder2 = factory2.newDocumentBuilder();
                        Document doc2 = builder2.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                        doc2.getDocumentElement().normalize();
                        NodeList listOfPersons2 = doc.getElementsByTagName("data");
                        if (listOfPersons2.getLength() > 0) {
                            Node firstPersonNode = listOfPersons2.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Failure")) {
                                rvproduct_review.setVisibility(View.GONE);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same getsingleproduct request as refreshData2; colorproduct reads only the
     * Colorslider elements from the reply.
     */
    public void getcolorproduct(String id) {

        System.out.println("subcatid--" + id);

        mGridData3 = new ArrayList<>();

        rvproduct2 = (RecyclerView) findViewById(R.id.rvproduct2);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvproduct2.setLayoutManager(layoutManager2);

        rvproduct2.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getsingleproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + id;
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    if (responseData.equalsIgnoreCase("")) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        colorproduct(responseData);
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void colorproduct(String result) {
        try {
            System.out.println("responsee--" + result);
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Colorslider");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        String Colorimage = getValue("Colorimage", firstPersonElement);

                        // Entries are "<color>@@<colorId>"
                        if (Colorimage.contains("@@")) {
                            String[] parts = Colorimage.split("@@");
                            if (parts[0] != null) {
                                GridItemCategory item = new GridItemCategory();
                                item.setColor(parts[0]);
                                item.setColorId(parts[1]);
                                mGridData3.add(item);
                            }
                        }

                    }
                }
                // The adapter is created only when at least one Colorslider element exists, even
                // if every entry was skipped.
                ViewPagerAdapterCategorycolor adapter = new ViewPagerAdapterCategorycolor(this, mGridData3, listener2);
                rvproduct2.setAdapter(adapter);
            } else {

                // No colour elements means the colour row is hidden.
                rvproduct2.setVisibility(View.GONE);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same detail request a third time; sizeproduct reads only the Sizeslider elements.
     */
    public void getsizeproduct(String id) {

        System.out.println("subcatid--" + id);

        mGridData5 = new ArrayList<>();

        rvproduct3 = (RecyclerView) findViewById(R.id.rvproduct3);
        // The size label is looked up here because only the size flow shows or hides it.
        tvProductSizeLabel = (TextView) findViewById(R.id.tvProductSizeLabel); // Find reference to TextView

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvproduct3.setLayoutManager(layoutManager2);
        rvproduct3.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getsingleproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id=" + id;
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    if (responseData.equalsIgnoreCase("")) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        sizeproduct(responseData);
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each Sizeslider's sizes value becomes one item. With at least one element, the list, its
     * label and its container are shown; otherwise all three are hidden. A missing sizes tag
     * throws, and the catch leaves the visibility unchanged.
     */
    private void sizeproduct(String result) {
        try {
            System.out.println("sizee--" + result);
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Sizeslider");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        String sizes = getValue("sizes", firstPersonElement);
                        GridItemCategory item = new GridItemCategory();
                        item.setSizes(sizes);
                        mGridData5.add(item);
                    }
                }
                rvproduct3.setVisibility(View.VISIBLE);
                tvProductSizeLabel.setVisibility(View.VISIBLE);
                ll_size.setVisibility(View.VISIBLE);

                ViewPagerAdapterCategorysize adapter = new ViewPagerAdapterCategorysize(this, mGridData5,listener2);
                rvproduct3.setAdapter(adapter);

            } else {

                rvproduct3.setVisibility(View.GONE);
                ll_size.setVisibility(View.GONE);
                tvProductSizeLabel.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String extractColorCode(String colorImageString) {
        String colorCode = "";
        try {
            String[] parts = colorImageString.split("@@");
            String colorPart = parts[0];
            String startString = "#";
            int startIndex = colorPart.indexOf(startString);
            if (startIndex != -1) {
                colorCode = colorPart.substring(startIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorCode;
    }

    /**
     * Handles the Add To Cart reply. "Success" shows the floating toast and sets the button to
     * "SHOP MORE", so the next tap closes the screen; any other status shows the server's message.
     * The progress dialog is hidden before parsing, so it always closes.
     */
    private void parseResult4(String result) {
        System.out.println(result);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String status = getValue("status", firstPersonElement);
                        String message = getValue("message", firstPersonElement);
                        if (status.equalsIgnoreCase("Success")) {
                            snackbar_toast_floating_image("Product added to cart successfully");
                            AddToCart.setText("SHOP MORE");
                        } else {
                            Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex);
        }
    }

    /**
     * Returns the text of the first descendant element named tag, searched in document order, so a
     * same-named tag nested deeper can also match. An element with no children gives "". If the
     * tag is absent, item(0) is null and the call throws NullPointerException, which each caller's
     * try catches. If the first child is an element rather than text, getNodeValue returns null.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String value = "";
        if (node != null) {
            value = nodeList.item(0).getNodeValue();
        }
        return value;
    }


    /**
     * Shows my_dialog with the given message and an OK button that dismisses it. The content view
     * is passed only so the inflated layout gets proper layout parameters; attachToRoot is false.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        // Inflate the layout of your custom dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Find the TextView and set the message text dynamically
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        // The message may be null, as with an exception that has no message; that case displays an
        // empty text.
        tvDialogText.setText(messagetxt);

        // Find the OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        // Create an AlertDialog and set the custom layout
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // Create and show the AlertDialog
          alertDialog2 = builder.create();
        // alertDialog2 is assigned before the listener is set, so OK dismisses this dialog.
        alertDialog2.show();
        // Set a click listener for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss the dialog when OK is clicked
                alertDialog2.dismiss();
            }
        });
    }

    /**
     * Confirms an Add To Cart. It shows the delivery date, and OK both dismisses the dialog and
     * sends the add request. Closing the dialog any other way, such as back or an outside tap,
     * adds nothing.
     */
    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        // Inflate the layout of your custom dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Find the TextView and set the message text dynamically
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText("Delivered Date--" + messagetxt);

        // Find the OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        // Create an AlertDialog and set the custom layout
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // Create and show the AlertDialog
        alertDialog2 = builder.create();
        alertDialog2.show();

        // Set a click listener for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
                // Adds the product from the Intent's id, not the id parsed from the response.
                AddToCart1(ProductId1);
            }
        });
    }

    /**
     * Shows a toast with a custom floating layout that carries only the title; the separator and
     * undo views in that layout are hidden.
     */
    public void snackbar_toast_floating_image(String title1) {
        Toast toast = new Toast(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.snackbar_toast_floating_image, null);
        TextView title = view.findViewById(R.id.title1);

        title.setText(title1);
        view.findViewById(R.id.separator).setVisibility(View.GONE);
        view.findViewById(R.id.tv_undo).setVisibility(View.GONE);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Shares its simple name with android.webkit.WebViewClient, and the unqualified name in
     * onCreate resolves to this inner class.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // load in webview, not web-browser
            view.loadUrl(url);

            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of opening a browser.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the shared progressBar once the description page has finished loading.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-to-left exit transition after the activity has been asked to finish.
        CustomIntent.customType(ActivitySingleProduct.this, "right-to-left");
    }
}
