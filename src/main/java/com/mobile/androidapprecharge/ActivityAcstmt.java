/*
 * Shows an account statement for a date range. onCreate sets both ends of the range to today,
 * wires a date picker to each of the two fields, and requests the report at once; the menu's
 * refresh item requests it again. getsearch builds a query URL from the stored credentials and the
 * fromstring/tostring dates and hands it to WebService, whose onTaskDone callback passes the reply
 * to parseResult. parseResult copies the first data element of the XML reply into two sets of
 * string fields, which the callback then renders into the sixteen summary labels. Server-reported
 * failures and parse errors are shown through showCustomDialog.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAcstmt extends AppCompatActivity {
    EditText etFrom, etTo;

    LinearLayout ll_dmr;

    /**
     * fromstring and tostring always hold a dd-MM-yyyy date and are sent verbatim as the from and
     * to query parameters; username and mobile fill the header line after a successful reply.
     */
    String fromstring = "", tostring = "", username = "", mobile = "";
    /**
     * First set of totals, copied from the reply's un-suffixed tags by parseResult and shown in
     * the purple labels; they stay as empty strings until a reply with status Success arrives.
     */
    String addbal = "", baltransfer = "", success = "", surcharge = "", comm = "", opBal = "", cloBal = "";
    /**
     * Second set of totals, read from the tags ending in 2 and shown in the labels whose ids end
     * in 2.
     */
    String addbal2 = "", baltransfer2 = "", success2 = "", surcharge2 = "", comm2 = "", opBal2 = "", cloBal2 = "";
    SharedPreferences SharedPrefs;
    private ProgressBar mProgressBar;
    private static final String TAG = Rechargehistory.class.getSimpleName();

    TextView tvUsername;
    TextView bttnAddBal, bttnBalTransfer, bttnTotalRecharge, bttnOldRecharge, bttnCommission, bttnSurcharge, bttnOpBal, bttnCloBal;
    TextView bttnAddBal2, bttnBalTransfer2, bttnTotalRecharge2, bttnOldRecharge2, bttnCommission2, bttnSurcharge2, bttnOpBal2, bttnCloBal2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acstmt);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle(getResources().getString(R.string.DailyReport));

        // Credentials saved under "Username" and "Password" in this file are read on every request
        // in getsearch.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        etFrom = (EditText) findViewById(R.id.etFrom);
        etTo = (EditText) findViewById(R.id.etTo);

        ll_dmr = (LinearLayout) findViewById(R.id.ll_dmr);

        // When clsVariables.SingleWallet reports true, the ll_dmr section is hidden; the data for
        // it is still requested and filled in either way.
        if (clsVariables.SingleWallet(getApplicationContext())){
            ll_dmr.setVisibility(View.GONE);
        }else {
            ll_dmr.setVisibility(View.VISIBLE);
        }

        etFrom = (EditText) findViewById(R.id.etFrom);
        etTo = (EditText) findViewById(R.id.etTo);

        tvUsername = (TextView) findViewById(R.id.tvUsername);

        bttnOpBal = (TextView) findViewById(R.id.bttnOpBal);
        bttnCloBal = (TextView) findViewById(R.id.bttnCloBal);
        bttnAddBal = (TextView) findViewById(R.id.bttnAddBal);
        bttnBalTransfer = (TextView) findViewById(R.id.bttnBalTransfer);
        bttnTotalRecharge = (TextView) findViewById(R.id.bttnTotalRecharge);
        bttnOldRecharge = (TextView) findViewById(R.id.bttnOldRecharge);
        bttnCommission = (TextView) findViewById(R.id.bttnCommission);
        bttnSurcharge = (TextView) findViewById(R.id.bttnSurcharge);

        bttnOpBal2 = (TextView) findViewById(R.id.bttnOpBal2);
        bttnCloBal2 = (TextView) findViewById(R.id.bttnCloBal2);
        bttnAddBal2 = (TextView) findViewById(R.id.bttnAddBal2);
        bttnBalTransfer2 = (TextView) findViewById(R.id.bttnBalTransfer2);
        bttnTotalRecharge2 = (TextView) findViewById(R.id.bttnTotalRecharge2);
        bttnOldRecharge2 = (TextView) findViewById(R.id.bttnOldRecharge2);
        bttnCommission2 = (TextView) findViewById(R.id.bttnCommission2);
        bttnSurcharge2 = (TextView) findViewById(R.id.bttnSurcharge2);

        // Both calendars start at the current day, so the first request covers today only; each
        // listener writes back into its calendar so the picker reopens on the last chosen date.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar myCalendar2 = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is zero-based, so one is added before padding; for example day 5
                // with monthOfYear 2 gives d = "05" and m = "03", producing "05-03-" followed by
                // the year.
                String m="";
                m= ( monthOfYear + 1) +"";
                if (m.length()==1){
                    m="0"+( monthOfYear + 1);
                }
                String d="";
                d=  dayOfMonth +"";
                if (d.length()==1){
                    d="0"+dayOfMonth;
                }
                etFrom.setText( d + "-" +m + "-" + year);
                // Only fromstring is sent to the server, so the field text and this value must be
                // set together or the shown date and the queried date would differ.
                fromstring= d + "-" +m + "-" + year;
            }
        };

        String monthf = (myCalendar.get(Calendar.MONTH) + 1) + "";
        String dayf = myCalendar.get(Calendar.DAY_OF_MONTH) + "";
        String monthT = (myCalendar2.get(Calendar.MONTH) + 1) + "";
        String dayT = myCalendar2.get(Calendar.DAY_OF_MONTH) + "";

        // Builds the initial strings with the same zero-padding rule as the listeners: a
        // one-character day or month gets a leading zero, so both fields show today as dd-MM-yyyy.
        fromstring = (dayf.length() == 1 ? "0" + myCalendar.get(Calendar.DAY_OF_MONTH) : "" + myCalendar.get(Calendar.DAY_OF_MONTH)) + "-" + (monthf.length() == 1 ? "0" + (myCalendar.get(Calendar.MONTH) + 1) : "" + (myCalendar.get(Calendar.MONTH) + 1)) + "-" + myCalendar.get(Calendar.YEAR);
        tostring = (dayT.length() == 1 ? "0" + myCalendar2.get(Calendar.DAY_OF_MONTH) : "" + myCalendar2.get(Calendar.DAY_OF_MONTH)) + "-" + (monthT.length() == 1 ? "0" + (myCalendar2.get(Calendar.MONTH) + 1) : "" + (myCalendar2.get(Calendar.MONTH) + 1)) + "-" + myCalendar2.get(Calendar.YEAR);
        etFrom.setText(fromstring);
        etTo.setText(tostring);

        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String m="";
                m= ( monthOfYear + 1) +"";
                if (m.length()==1){
                    m="0"+( monthOfYear + 1);
                }
                String d="";
                d=  dayOfMonth +"";
                if (d.length()==1){
                    d="0"+dayOfMonth;
                }
                etTo.setText( d + "-" + m + "-" + year);
                // Picking a date only updates the range; the report is not fetched again until the
                // menu's refresh item calls getsearch.
                tostring= d + "-" +  m + "-" + year;

            }
        };

        // Tapping either field opens a picker seeded from its own calendar, so the from and to
        // dates are chosen independently and no ordering between them is enforced here.
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityAcstmt.this, R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityAcstmt.this, R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Loads the report for the default range as soon as the screen is built.
        getsearch();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen; the refresh item re-runs the request with whatever
            // dates are currently selected.
            case android.R.id.home:
                finish();
                return true;
            case R.id.mybutton:
                getsearch();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.acreportmenu, menu);
        return true;
    }

    /**
     * Sends one statement request and wires the reply back into the labels; every call starts a
     * new request, and the labels only change when a reply parses with status Success.
     */
    private void getsearch() {
        try {
            // Username and password are URL-encoded, while the dates go in unencoded because they
            // hold only digits and hyphens; if either stored credential is missing,
            // URLEncoder.encode gets null and throws, the catch below prints the trace, and no
            // request is sent.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "acstmt.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&from=" + fromstring + "&to=" + tostring;
            // The progress bar is looked up before the callbacks are created because both
            // onTaskDone and onError hide it through this field.
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer jsonparsed = 0;
                    // parseResult both fills the fields and reports success; on a non-Success
                    // status or a parse exception it has already shown a dialog, so the toast
                    // below adds the raw reply on top of it.
                    if (parseResult(responseData)) jsonparsed = 1;
                    if (jsonparsed == 1) {

                        // Values from the reply are placed into the HTML strings as they are, so
                        // any markup inside them is interpreted by Html.fromHtml.
                        tvUsername.setText(username + " (" + mobile + ")");
                        bttnOpBal.setText(Html.fromHtml("<b>" + getResources().getString(R.string.OpeningBalance) + "</b><br/><br/><font color='purple'><big>₹ " + opBal+"</big></font>"));
                        bttnCloBal.setText(Html.fromHtml("<b>" + getResources().getString(R.string.ClosingBalance) + "</b><br/><br/><font color='purple'><big>₹ " + cloBal+"</big></font>"));
                        bttnAddBal.setText(Html.fromHtml("<b>" + getResources().getString(R.string.Purchase) + "</b><br/><br/><font color='purple'><big>₹ " + addbal+"</big></font>"));
                        bttnBalTransfer.setText(Html.fromHtml("<b>" + getResources().getString(R.string.Transfer) + "</b><br/><br/><font color='purple'><big>₹ " + baltransfer+"</big></font>"));
                        bttnTotalRecharge.setText(Html.fromHtml("<b>" + getResources().getString(R.string.TotalRecharge) + "</b><br/><br/><font color='purple'><big>₹ " + success+"</big></font>"));
                        bttnOldRecharge.setText(Html.fromHtml("<b>" + getResources().getString(R.string.AddOldRefund) + "</b><br/><br/><font color='purple'><big>₹ " + 0.0+"</big></font>"));
                        bttnCommission.setText(Html.fromHtml("<b>" + getResources().getString(R.string.Commission) + "</b><br/><br/><font color='purple'><big>₹ " + comm+"</big></font>"));
                        bttnSurcharge.setText(Html.fromHtml("<b>" + getResources().getString(R.string.Surcharge) + "</b><br/><br/><font color='purple'><big>₹ " + surcharge+"</big></font>"));

                        bttnOpBal2.setText(Html.fromHtml("<b>" + getResources().getString(R.string.OpeningBalance) + "</b><br/><br/><font color='#0F2B70'><big>₹ " + opBal2+"</big></font>"));
                        bttnCloBal2.setText(Html.fromHtml("<b>" + getResources().getString(R.string.ClosingBalance) + "</b><br/><br/><font color='#0F2B70'><big>₹ " + cloBal2+"</big></font>"));
                        bttnAddBal2.setText(Html.fromHtml("<b>" + getResources().getString(R.string.AddBalance) + "</b><br/><br/><font color='#0F2B70'><big>₹ " + addbal2+"</big></font>"));
                        bttnBalTransfer2.setText(Html.fromHtml("<b>" + getResources().getString(R.string.BalanceTransfer) + "</b><br/><br/><font color='#0F2B70'><big>₹ " + baltransfer2+"</big></font>"));
                        bttnTotalRecharge2.setText(Html.fromHtml("<b>" + getResources().getString(R.string.TotalRecharge) + "</b><br/><br/><font color='#0F2B70'><big>₹ " + success2+"</big></font>"));
                        bttnOldRecharge2.setText(Html.fromHtml("<b>" + getResources().getString(R.string.AddOldRefund) + "  </b><br/><br/><font color='#0F2B70'><big>₹ " + 0.0+"</big></font>"));
                        bttnCommission2.setText(Html.fromHtml("<b>" + getResources().getString(R.string.Commission) + "</b><br/><br/><font color='#0F2B70'><big>₹ " + comm2+"</big></font>"));
                        bttnSurcharge2.setText(Html.fromHtml("<b>" + getResources().getString(R.string.Surcharge) + "</b><br/><br/><font color='#0F2B70'><big>₹ " + surcharge2+"</big></font>"));
                    } else {
                        // Also reached when the reply parses but has no data element, in which
                        // case this toast of the raw reply is the only feedback.
                        Toast.makeText(ActivityAcstmt.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(ActivityAcstmt.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
            // Shown after execute is called; each of the two callbacks hides it again, whichever
            // way the request ends.
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    String streamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        /* Close Stream */
        if (null != inputStream) {
            inputStream.close();
        }
        return result;
    }



    /**
     * Returns true only when the first data element's status text equals "Success" exactly, case
     * included; only then are all sixteen amount fields and the user fields overwritten, otherwise
     * they keep their previous values.
     */
    private boolean parseResult(String result) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            // Only the first data element is read, even if the reply contains several.
            NodeList nList = doc.getElementsByTagName("data");
            if (nList.getLength() > 0) {
                Node nNode = nList.item(0);
                Element eElement = (Element) nNode;
                String strstatus = getValue("status", eElement);
                String strmessage = getValue("message", eElement);
                // The message tag is read before the status check, so a reply lacking it throws
                // inside getValue and ends in the catch dialog even when the status is Success.
                if (strstatus.equals("Success")) {

                    username = getValue("username", eElement);
                    mobile = getValue("mobile", eElement);
                    addbal = getValue("addbal", eElement);
                    baltransfer = getValue("baltransfer", eElement);
                    success = getValue("success", eElement);
                    surcharge = getValue("surcharge", eElement);
                    comm = getValue("comm", eElement);
                    opBal = getValue("opBal", eElement);
                    cloBal = getValue("cloBal", eElement);

                    addbal2 = getValue("addbal2", eElement);
                    baltransfer2 = getValue("baltransfer2", eElement);
                    success2 = getValue("success2", eElement);
                    surcharge2 = getValue("surcharge2", eElement);
                    comm2 = getValue("comm2", eElement);
                    opBal2 = getValue("opBal2", eElement);
                    cloBal2 = getValue("cloBal2", eElement);
                    return true;
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // Any exception, including one thrown by getValue for a missing tag, is shown through
            // the dialog and the method returns false.
            showCustomDialog(ex.getMessage());
        }
        return false;
    }

    /**
     * Builds the app's own dialog layout around the given text; the content view is passed only as
     * the parent for layout parameters, since attachToRoot is false.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide dismisses the dialog from view without destroying it; each call of
                // showCustomDialog creates a fresh dialog.
                alertDialog.hide();
            }
        });
    }


    /**
     * Returns the value of the first child node of the first matching tag, so an empty tag such as
     * <comm/> yields "" rather than null; if the tag is absent, item(0) is null and the call
     * throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
}
