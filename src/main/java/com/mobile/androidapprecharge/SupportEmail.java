/*
 * Fetches the same app settings as the plain support screen but shows a sales email address where
 * that screen shows a sales contact number. getsearch requests getappsettings.aspx, and the
 * callback passes the reply to parseResult. parseResult stores strstatus and copies contact values
 * from the first <data> element into fields. The callback then writes those fields into the views
 * on "Success", or toasts the raw reply otherwise. A non-Success status also raises a dialog with
 * the server's message text.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SupportEmail extends AppCompatActivity {

    /**
     * Filled from a Success reply and then written into the views. They start empty, so views set
     * before a tag was read show nothing.
     */
    String cc = "";
    String whatsapp = "";
    String emails = "";
    String address = "";
    String website = "";
    /**
     * Starts null and is set only by a Success reply, as the last of the detail tags read.
     */
    String salesemail;

    TextView tvCC,tvSalesEmail, tvWhatsApp, tvEmail, tvAddress, tvWebsite, tvWelcome;
    /**
     * Written by parseResult and read by the callback right after it, so the parse must run first.
     * A reply that fails to parse leaves it empty and leads to the toast branch.
     */
    String strstatus = "";
    SharedPreferences SharedPrefs;
    private static final String TAG = Rechargehistory.class.getSimpleName();

    private ProgressBar mProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_email);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        tvCC = (TextView) findViewById(R.id.tvCustomerSupport1);
        tvWhatsApp = (TextView) findViewById(R.id.tvWhatsAppSupport);
        tvEmail = (TextView) findViewById(R.id.tvSupportEmail);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvWebsite = (TextView) findViewById(R.id.tvWebsite);
        // The view for the sales email. Every view the callback writes must be looked up here,
        // before getsearch starts the request.
        tvSalesEmail = (TextView) findViewById(R.id.tvSalesEmail);
        setTitle("Support");
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getsearch();

    }

    private void getsearch() {
        try {

            // The base URL from clsVariables.DomailUrl plus getappsettings.aspx and a trailing "?"
            // with no parameters after it.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getappsettings.aspx?";
            System.out.println(FEED_URL);
            // Assigned before execute() because both callbacks hide this bar.
            mProgressBar = findViewById(R.id.progressBar);
            WebService webService = new WebService(SupportEmail.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer Testresult = 1;

                    // Must run before the status test below, since it is what sets strstatus and
                    // the detail fields.
                    parseResult(responseData);

                    if (Testresult == 1) {
                        // Case-sensitive match; a status such as "success" or an empty one counts
                        // as failure here.
                        if (strstatus.equals("Success")) {



                            tvCC.setText(cc);
                            tvEmail.setText(emails);
                            tvWebsite.setText(website);
                            tvSalesEmail.setText(salesemail);
                            tvWhatsApp.setText(whatsapp);

                        } else {
                            // Toasts the whole reply body; after a parse error this is the raw
                            // text the server sent.
                            Toast.makeText(SupportEmail.this, responseData, Toast.LENGTH_SHORT).show();

                        }
                        mProgressBar.setVisibility(View.GONE);

                    }

                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(SupportEmail.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();
            // Shown once the request is started; both callbacks set it back to GONE.
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reads the reply as XML from its default-charset bytes and looks only at the first <data>
     * element. Every exception is printed and dropped, so a bad reply or a missing tag leaves
     * earlier field values in place.
     */
    private void parseResult(String result) {

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();


            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);

            // Merging adjacent text nodes lets getValue take a tag's full text from its first
            // child alone.
            doc.getDocumentElement().normalize();


            NodeList listOfPersons = doc.getElementsByTagName("data");


            if (listOfPersons.getLength() > 0) {


                Node firstPersonNode = listOfPersons.item(0);

                Element firstPersonElement = (Element) firstPersonNode;


                // Status is stored before the detail tags are read. A missing detail tag therefore
                // throws after strstatus is already "Success", and the callback shows a partly
                // filled set of values.
                strstatus = getValue("status", firstPersonElement);

                String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equals("Success")) {
                    cc = getValue("Contactno", firstPersonElement);
                    whatsapp = getValue("Whatsapp", firstPersonElement);
                    emails = getValue("email", firstPersonElement);
                    website = getValue("website", firstPersonElement);
                    // Read last, so an exception on any earlier tag leaves this null. The callback
                    // then passes null to setText.
                    salesemail = getValue("salesemail", firstPersonElement);

                } else {
                    // Shows the server's message in a dialog; the callback separately toasts the
                    // raw reply for this same case.
                    showCustomDialog(strmessage);


                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the message dialog from my_dialog. The content view serves only as the layout parent,
     * with attach false. The OK button hides the dialog.
     */
    private void showCustomDialog(String messagetxt) {

        final AlertDialog alertDialog;
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        LayoutInflater layoutInflater = LayoutInflater.from(SupportEmail.this);
        View dialogView = layoutInflater.inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder alert = new AlertDialog.Builder(SupportEmail.this);
        alert.setView(dialogView);
        alertDialog = alert.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }

    /**
     * Gives the value of the first child of the first element named tag. For example,
     * <email>x</email> yields "x" and <email/> yields "". A missing tag makes item(0) null and the
     * chained call throws, leaving the caller's catch to handle it.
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
        // android.R.id.home is the up arrow enabled in onCreate; it ends this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * An empty menu is reported as shown; the up arrow is handled separately through
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
