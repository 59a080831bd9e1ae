/*
 * Runs a payment page in a WebView and then confirms the payment result with the server. onCreate
 * loads the "url" intent extra and keeps the "tId" extra as the request id. It also exposes
 * WebviewInterface to page script under the name "Interface". When the page calls paymentResponse
 * or paymentError, getsearch sends tId to updategatewaytrn.aspx. parseResult then turns the
 * reply's status into a non-cancelable dialog showing amount, transaction id, date and a status
 * icon. Pressing OK on that dialog finishes the activity. Links with the upi: scheme open a
 * chooser for an installed payment app instead of loading in the page.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WebViewActivity4 extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    private static final String TAG = Rechargehistory.class.getSimpleName();
    /**
     * The latest result dialog. Its OK button dismisses it right after finishing the activity.
     */
    AlertDialog alertDialog;

    /**
     * Created along with the activity; onDestroy cancels it together with t so their threads end
     * with the activity.
     */
    private Timer _timer = new Timer();


    private TimerTask delay;
    WebView webView;
    /**
     * tId comes from the intent. If that extra is absent, getStringExtra returns null and the
     * status query is built with the text "null" as its requestid.
     */
    String url = "", tId = "";
    ProgressBar progressBar;
    Timer t;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        webView=(WebView)findViewById(R.id.webView);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        url = getIntent().getStringExtra("url");
        tId = getIntent().getStringExtra("tId");
        setTitle("UPI Gateway");
        System.out.println(tId);



        // Cancelled in onDestroy; it must be created here, or that cancel would meet a null
        // reference.
        t = new Timer();

        // Replaced by the client set further down. That replacement is a subclass of the same
        // inner class, so onPageFinished still hides the progress bar.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript must be on for the page's script to call the Interface object added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Replaces the default user agent, so the server receives this exact string in place of
        // the WebView's own.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4.4; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        System.out.println(url);
        webView.loadUrl(url);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);


        // Page script reaches WebviewInterface as window.Interface, for example
        // Interface.paymentResponse(status, orderId, txnId).
        webView.addJavascriptInterface(new WebviewInterface(), "Interface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                System.out.println(""+url);
                // UPI links are handed to an installed payment app
                if (url.startsWith("upi:")) {
                    Uri uri = Uri.parse(url);
                    Intent payIntent = new Intent(Intent.ACTION_VIEW);
                    payIntent.setData(uri);
                    Intent choose = Intent.createChooser(payIntent,"Pay with");
                    // resolveActivity returns null when nothing on the device can handle the
                    // chooser intent; the user is told instead.
                    if (null != choose.resolveActivity(getPackageManager())) {
                        startActivity(choose);
                    } else {
                        Toast.makeText(WebViewActivity4.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true stops the WebView from trying to load the upi: URL itself.
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

        });

    }

    @Override
    protected void onDestroy() {
        // Timer.cancel ends each timer's background thread so neither outlives the activity.
        _timer.cancel();
        t.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {   if(webView.canGoBack()) {
        webView.goBack();
    } else {
        super.onBackPressed();
    }

    }

    /**
     * Inside this activity the name WebViewClient means this class, not
     * android.webkit.WebViewClient. Both new WebViewClient() calls in onCreate therefore create
     * this type or a subclass of it.
     */
    public class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress bar after each page finishes. Nothing in this class makes it
            // visible again, so it stays hidden for later pages.
            progressBar.setVisibility(View.GONE);

        }
    }

    public class WebviewInterface {
        @JavascriptInterface
        public void paymentResponse(String STATUS, String ORDERID, String TXNID) {
            Log.i(TAG,STATUS);
            Log.i(TAG,ORDERID);
            Log.i(TAG,TXNID);
            getsearch();
            System.out.println("Status: " + STATUS + ", Order ID: " + ORDERID + ", Txn ID: ");

        }

        @JavascriptInterface
        public void paymentError(String STATUS) {
            Log.i(TAG, STATUS);
            getsearch();
            System.out.println("errorMessage " + STATUS);
        }
    }

    /**
     * Sends the request id to updategatewaytrn.aspx and passes the reply to parseResult. No
     * progress bar is shown for this call. An exception while starting the request is toasted and
     * printed.
     */
    private void getsearch() {
        try {
            // For a tId of "T1" this ends in updategatewaytrn.aspx?requestid=T1. tId is appended
            // as-is, without URL encoding.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "updategatewaytrn.aspx?requestid=" +tId;


            System.out.println("OUTPUT:........" + FEED_URL);

            WebService webService = new WebService(WebViewActivity4.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    parseResult(responseData);


                }

                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();

                }
            });
            webService.execute();


        } catch (Exception ex) {
            Toast.makeText(WebViewActivity4.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }

    }

    /**
     * Parses the reply as XML and reads status and message from the first <data> element. Any
     * parse error or missing tag is printed and ignored, which leaves the screen unchanged.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // "Success", "Failure" and "Pending" (exact case) each read trnid, trnamt and
                // trndate and open the same dialog. The status chooses only the icon. Any other
                // status only toasts the message.
                if (strstatus.equals("Success")) {
                    String trnid = getValue("trnid", firstPersonElement);
                    String trnamt = getValue("trnamt", firstPersonElement);
                    String trndate = getValue("trndate", firstPersonElement);
                    showCustomDialogRecharge(strmessage, trnamt,trnid, trndate,strstatus);
                    System.out.println("outpauttt------" + strmessage);
                } else if (strstatus.equals("Failure")) {
                    String trnid = getValue("trnid", firstPersonElement);
                    String trnamt = getValue("trnamt", firstPersonElement);
                    String trndate = getValue("trndate", firstPersonElement);
                    showCustomDialogRecharge(strmessage, trnamt,trnid, trndate,strstatus);
                } else if (strstatus.equals("Pending")) {

                    String trnid = getValue("trnid", firstPersonElement);
                    String trnamt = getValue("trnamt", firstPersonElement);
                    String trndate = getValue("trndate", firstPersonElement);
                    showCustomDialogRecharge(strmessage, trnamt,trnid, trndate,strstatus);
                } else {

                    // Covers every other status value, including an empty one. The server's
                    // message is shown briefly and the page stays open.
                    Toast.makeText(getApplicationContext(), strmessage, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }

        }
    }

    /**
     * Fills upi_success_gateway with the reply values and shows it as a modal dialog. For example,
     * an amount of "250" appears as "₹ 250". The status picks the icon without regard to case:
     * Success, Failure or Pending.
     */
    private void showCustomDialogRecharge(String messagetxt, String amount1,String Trasid, String Date,String status) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = WebViewActivity4.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.upi_success_gateway, viewGroup, false);

        TextView amount = (TextView) dialogView.findViewById(R.id.tv_amount);
        amount.setText("₹ "+amount1);


        TextView tv_transaction_id = (TextView) dialogView.findViewById(R.id.tv_transaction_id);
        tv_transaction_id.setText(Trasid);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        message.setText(messagetxt);

        TextView date = (TextView) dialogView.findViewById(R.id.tvDate);
        date.setText(Date);

        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.imgLogo);
        if(status.equalsIgnoreCase("Success")){
            statusImage.setImageResource(R.drawable.ic_success2);

        }else if(status.equalsIgnoreCase("Failure")){
            statusImage.setImageResource(R.drawable.ic_fail_emp);

        }else if(status.equalsIgnoreCase("Pending")){
            statusImage.setImageResource(R.drawable.ic_pending);

        }
        Button button_positive = (Button) dialogView.findViewById(R.id.bttnOK);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // Back presses and taps outside do not close this dialog, so its OK button is the only way
        // out.
        builder.setCancelable(false);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the activity's end. The dismiss() that follows therefore
                // still runs while the activity window exists.
                finish();
                alertDialog.dismiss();

            }
        });

    }

    /**
     * Returns the first child's value of the first element with the given tag.
     * <trnamt>250</trnamt> gives "250", and <trnamt/> gives "". A missing tag makes item(0) null,
     * and the chained call throws into parseResult's catch.
     */
    private static String getValue(String tag, Element element) {

        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();


        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the payment
        // screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Claims the menu without adding items; the up arrow still goes through onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
