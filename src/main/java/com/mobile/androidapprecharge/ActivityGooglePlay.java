/*
 * Collects a mobile number and an amount, confirms them in a dialog, optionally asks for a PIN,
 * then sends a recharge request to the server and shows the XML reply. The Recharge button's
 * listener checks both fields and opens the confirmation dialog. Its submit button either opens
 * the PIN dialog, whose OK calls creditbalance with the typed PIN, or calls creditbalance with an
 * empty PIN. creditbalance builds the request URL on a worker thread and hands it to
 * mobile_recharge2, which stores the server's reply in responseMobile and posts message 1 to
 * handler. handler parses that shared string on the main thread, updates the stored and shown
 * balance on success, and picks a dialog and sound for the outcome.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityGooglePlay extends AppCompatActivity {

    EditText etAmount,etMobile;
    /**
     * Raw reply text of the latest request, written by the WebService callback or the exception
     * path and read by handler; each new request overwrites it.
     */
    String responseMobile="";
    Button bttnRecharge,bttnOffer,bttnPlan;
    public static final int RequestPermissionCode = 1;
    SharedPreferences SharedPrefs;
    String GPR="",Mobile="";
    /**
     * Shown by creditbalance and hidden by handler or by the WebService error callback.
     */
    CustomProgress customProgress;
    ProgressDialog progressDialog;
    TextView tvBalance,tvOperator;
    ImageView imgLogo;
    /**
     * Holds the player most recently created by showCustomDialog2 or showCustomDialog3; each call
     * replaces the reference.
     */
    MediaPlayer player;
    /**
     * PIN dialog from the latest submit, kept in a field so handler can cancel it after a
     * successful recharge; it stays null until PIN security first shows it.
     */
    AlertDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_play);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // This preference file supplies Balance, Username, Password and pinsecurity for this
        // screen.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The action bar is hidden entirely; the layout's own title text and back image take its
        // place.
        getSupportActionBar().hide();
        TextView mTitleTextView = (TextView) findViewById(R.id.title_text);
        ImageView imagBack=(ImageView)findViewById(R.id.imgBack);

        tvBalance=(TextView)findViewById(R.id.tvBalance);
        // trim is called directly on the stored value, so a balance must already be saved before
        // this screen opens; for example "150.00 " shows as "₹ 150.00".
        tvBalance.setText("₹ " + SharedPrefs.getString("Balance", null).trim());

        mTitleTextView.setText(getResources().getString(R.string.GooglePlay));
        imagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });

        etAmount = (EditText) findViewById(R.id.etAmount);
        etMobile = (EditText) findViewById(R.id.etMobile);
        bttnRecharge = (Button) findViewById(R.id.bttnRecharge);
        tvOperator=(TextView)findViewById(R.id.tvOperator);

        imgLogo=(ImageView)findViewById(R.id.google);

        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; spaces or non-digit input still go to the server,
                // changed only by URL encoding.
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter Mobile Number");
                    etMobile.requestFocus();
                    return;
                }
                if (etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                    return;
                }

                // Not cancelable, so the user must leave through the cancel or submit text
                // buttons.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ActivityGooglePlay.this);
                View dialogView = getLayoutInflater().inflate(R.layout.confirm_recharge3, null);

                ImageView view1= dialogView.findViewById(R.id.imgLogo1);

                TextView tvAmount= dialogView.findViewById(R.id.tvAmount);
                tvAmount.setText("₹ " + etAmount.getText().toString());

                TextView tvMobile= dialogView.findViewById(R.id.tvMobile);
                tvMobile.setText( "" + etMobile.getText().toString());

                builder.setCancelable(false);
                builder.setView(dialogView);
                TextView bttnCancel= dialogView.findViewById(R.id.bttnCancel);

                TextView bttnSubmit= dialogView.findViewById(R.id.bttnSubmit1);

                android.app.AlertDialog dialog = builder.create();


                bttnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A missing preference counts as "on", so the PIN prompt appears unless
                        // pinsecurity is stored with some other value.
                        String value=SharedPrefs.getString("pinsecurity", "on");
                        if (value.equals("on"))
                        {

                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ActivityGooglePlay.this);
                            View dialogView1 = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                            final EditText etRemarks2 = dialogView1.findViewById(R.id.etRemarks2);
                            builder.setCancelable(false);
                            builder.setView(dialogView1);
                            final Button  bttnCan = dialogView1.findViewById(R.id.bttnCan);
                            final Button  bttnOK = dialogView1.findViewById(R.id.bttnOK);
                            dialog1 = builder.create();

                            bttnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK leaves the PIN dialog open while the request runs;
                                    // handler cancels it only on success, so after a failure the
                                    // user can type the PIN again.
                                    creditbalance(etRemarks2.getText().toString());
                                }
                            });
                            bttnCan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    etRemarks2.getText().clear();
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();

                            // The confirmation dialog closes once the PIN dialog is up, so only
                            // one dialog is visible.
                            dialog.cancel();
                        }
                        else
                        {
                            // Without PIN security the request goes out at once with an empty PIN
                            // parameter.
                            creditbalance("");
                            dialog.cancel();
                        }

                    }
                });


                bttnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }

        });
    }

    /**
     * Shows the progress indicator on the calling thread, then does the network work on a new
     * thread so the UI thread is not blocked.
     */
    private void creditbalance(final String pin) {

        customProgress.showProgress(ActivityGooglePlay.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Each user value is URL-encoded as UTF-8, so a number typed as "98 76" is
                    // sent as "98+76"; circlecode, operatorcode, rechargeType and dob are fixed
                    // text. String.valueOf turns a missing pinsecurity preference into the text
                    // "null".
                    String myurl = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                            "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                            "&circlecode=12&operatorcode=GPR&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") +
                            "&amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8") + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&pinsecurity=" + URLEncoder.encode(String.valueOf(SharedPrefs.getString("pinsecurity", null)), "UTF-8") + "&rechargeType=Google Play&dob=na";
                    mobile_recharge2(myurl);
                } catch (Exception ex) {
                    // Errors while building the URL are only printed; nothing is posted to
                    // handler.
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread. A successful reply is stored and message 1 is posted, so parsing
     * and view updates run on the thread that owns handler. onError shows a toast and hides the
     * progress indicator without touching responseMobile.
     */
    private void mobile_recharge2(String myurl) {

        try {
            WebService postreq = new WebService(ActivityGooglePlay.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }
                @Override
                public void onError() {
                    Toast.makeText(ActivityGooglePlay.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            postreq.execute();
        } catch (Exception ex) {
            // If creating or running the WebService throws, the exception message becomes the
            // reply. handler then tries to parse it as XML, and what it shows comes from that
            // parse attempt.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs it. Here that is the
     * main thread during activity construction, so handleMessage can touch views.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Message 0 shows the server's message text whatever the status, with no sound and
                // no balance change.
                case 0:
                    customProgress.hideProgress();
                    try
                    {
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        // Only the first data element is read. If there is none, no dialog
                        // appears, though the progress indicator has already been hidden.
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0)
                        {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success"))
                            {
                                showCustomDialog(strmessage);
                            }
                            else
                            {
                                showCustomDialog(strmessage);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Message 1 follows every request: on success it saves the new balance, clears the
                // inputs and closes the PIN dialog.
                case 1:
                    customProgress.hideProgress();
                    try
                    {
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0)
                        {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // Case-sensitive match on "Success"; any other status, including
                            // empty, takes the failure path with the fail sound.
                            if (strstatus.equals("Success"))
                            {
                                String strbalance = getValue("balance", firstPersonElement);

                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                // The server's balance replaces the stored one, and commit writes
                                // synchronously, so the re-read on the next line already sees it.
                                editor.putString("Balance", strbalance);
                                editor.commit();

                                tvBalance.setText("₹ " + SharedPrefs.getString("Balance", null).trim());

                                showCustomDialog2(strmessage);
                                // Inputs are cleared only on success, so a failed attempt can be
                                // resubmitted without retyping.
                                etMobile.getText().clear();
                                etAmount.getText().clear();

                                if (dialog1 != null)
                                {
                                    dialog1.cancel();
                                }
                            }
                            else
                            {

                                showCustomDialog3(strmessage);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Returns the text of the first child of the first element named tag inside element, or ""
     * when that element has no children; for example <message/> gives "". If the tag is absent,
     * item(0) returns null and the chained call throws, which handler's catch shows as a dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);

        String OperatorRef="";
        if (node != null){
            // Only the first child node is read. The earlier normalize merges adjacent text nodes,
            // but a nested element or comment still cuts the text short at that point.
            OperatorRef= nodeList.item(0).getNodeValue();
        }
        return  OperatorRef;

    }

    /**
     * Plain message dialog with no sound, used for validation prompts and parse errors. The
     * content view is passed only for layout parameters, with attachToRoot false, and OK hides the
     * dialog rather than dismissing it.
     */
    private void showCustomDialog(String messagetxt){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText= (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGooglePlay.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }

    /**
     * Success variant: plays success_fail_sound, then shows the same message layout.
     */
    private void showCustomDialog2(String messagetxt){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText= (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        // MediaPlayer.create returns an already prepared player, so start can follow at once.
        player = MediaPlayer.create(getApplicationContext(), R.raw.success_fail_sound);
        player.start();

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGooglePlay.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }

    /**
     * Failure variant used by handler when status is not "Success"; it plays fail_sound before
     * showing the message.
     */
    private void showCustomDialog3(String messagetxt){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText= (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        player = MediaPlayer.create(getApplicationContext(), R.raw.fail_sound);
        player.start();

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGooglePlay.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }
}
