/*
 * Shows a date-filtered report of plan purchases that the server returns as XML and lays out in a
 * table. onCreate seeds both date fields with today's date as dd-MM-yyyy, wires the date pickers
 * that rewrite fromstring and tostring, and runs a first search at once. getsearch builds the
 * request URL from the saved credentials and the two date strings. Its callback runs parseResult,
 * which fills five parallel arrays, then calls addHeaders and adds one table row per array index.
 * The arrays are the state shared by parsing and rendering, so they must be refilled before rows
 * are drawn.
 */
package com.mobile.androidapprecharge;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements View.OnClickListener so that every generated cell can register this activity as its
 * click handler.
 */
public class AutoCreditReport extends AppCompatActivity implements View.OnClickListener {
    Button bttnSearch;
    EditText etFrom;
    EditText etTo;
    ImageButton imgFrom;
    ImageView imgErrow;
    ImageButton imgTo;
    /**
     * Dates in dd-MM-yyyy form that are sent as the from and to query parameters; onCreate sets
     * them and each date picker callback replaces them.
     */
    String fromstring = "";
    String tostring = "";
    Intent intent;
    /**
     * Five parallel arrays with one entry per record at the same index. They start as a single "-"
     * so a parse failure on the first search still leaves one placeholder row to draw.
     */
    String[] id = {"-"};
    String[] PlanName = {"-"};
    String[] Amount = {"-"};
    String[] AddDate = {"-"};
    String[] Service = {"-"}; 
    private ArrayList<GridItem7> mGridData;

   private ProgressBar progressBar;
   TextView tv_total_due,tv_total_paid;
   SharedPreferences SharedPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_credit_report);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Plan Purchase Report");
        // Holds the saved Username and Password that getsearch sends with each request.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        tv_total_paid = (TextView) findViewById(R.id.tv_total_paid);
        tv_total_due = (TextView) findViewById(R.id.tv_total_due);
        etFrom = (EditText) findViewById(R.id.etFrom);
        etTo = (EditText) findViewById(R.id.etTo);
        imgErrow = (ImageView) findViewById(R.id.imgErrow);
        imgFrom = (ImageButton) findViewById(R.id.imgFrom);
        imgTo = (ImageButton) findViewById(R.id.imgTo);
        bttnSearch = (Button) findViewById(R.id.bttnSearch);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Two separate calendars let the from and to pickers each reopen at their own last chosen
        // date; both start at the current date.
        final Calendar myCalendar  = Calendar.getInstance();
        final Calendar myCalendar2  = Calendar.getInstance();
        // Listener for the from date: stores the pick in myCalendar and writes the same
        // zero-padded dd-MM-yyyy text to etFrom and fromstring.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months are zero based, so one is added before padding; monthOfYear 2
                // gives "3", which becomes "03".
                String month = (monthOfYear + 1)+"";
                if(month.length()==1) {
                    month = "0"+(monthOfYear + 1);
                }
                // Days get the same padding: 7 becomes "07", while 15 stays "15".
                String mydate = dayOfMonth+"";
                if(mydate.length()==1) {
                    mydate = "0"+dayOfMonth;
                }
                etFrom.setText(mydate + "-"
                        + month + "-"
                        + year);

                fromstring = mydate + "-"
                        + month + "-"
                        + year;

            }

        };

        // The lengths of today's month and day strings decide the zero padding used below.
        String month = (myCalendar.get(Calendar.MONTH) + 1)+"";
        String mydate = myCalendar.get(Calendar.DAY_OF_MONTH)+"";
        String month2 = (myCalendar2.get(Calendar.MONTH) + 1)+"";
        String mydate2 = myCalendar2.get(Calendar.DAY_OF_MONTH)+"";

        // Both fields start on today's date, so the first search asks for a range whose from and
        // to values are the same day.
        fromstring = (mydate.length() == 1?"0"+myCalendar.get(Calendar.DAY_OF_MONTH):""+myCalendar.get(Calendar.DAY_OF_MONTH))
                + "-"
                + (month.length() == 1?"0"+(myCalendar.get(Calendar.MONTH) + 1):""+(myCalendar.get(Calendar.MONTH) + 1))
                + "-"
                + myCalendar.get(Calendar.YEAR);

        etFrom.setText(fromstring);

        tostring = (mydate2.length() == 1?"0"+myCalendar2.get(Calendar.DAY_OF_MONTH):""+myCalendar2.get(Calendar.DAY_OF_MONTH))
                + "-"
                + (month2.length() == 1?"0"+(myCalendar2.get(Calendar.MONTH) + 1):""+(myCalendar2.get(Calendar.MONTH) + 1))
                + "-"
                + myCalendar2.get(Calendar.YEAR);

        etTo.setText(tostring);

        // Mirrors the from listener for the to date, using myCalendar2, etTo and tostring.
        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String month = (monthOfYear + 1)+"";
                if(month.length()==1) {
                    month = "0"+(monthOfYear + 1);
                }
                String mydate = dayOfMonth+"";
                if(mydate.length()==1) {
                    mydate = "0"+dayOfMonth;
                }
                etTo.setText(mydate + "-"
                        + month + "-"
                        + year);

                tostring = mydate + "-"
                        + month + "-"
                        + year;

            }

        };

        // Tapping the field or its icon opens the same picker, preset from myCalendar so it shows
        // the last chosen from date.
        etFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(AutoCreditReport.this,R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        etTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(AutoCreditReport.this,R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        imgFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(AutoCreditReport.this,R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        imgTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(AutoCreditReport.this,R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Runs one search at startup with today's dates; the button later repeats it with whatever
        // dates are set at that time.
        getsearch();

        bttnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getsearch();
            }
        });
    }
    //create a textview
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor) {
        // Builds a data cell with 14sp text, 20px side padding, the given background and the 20dp
        // height from getLayoutParams2. The id passed in is the row index, so every cell in a row
        // shares it.
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title);
        tv.setTextColor(color);
        tv.setPadding(20,0 , 20, 0);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setBackgroundColor(bgColor);
        tv.setLayoutParams(getLayoutParams2());
        tv.setOnClickListener(this);
        return tv;
    }

    private TextView getTextView3(int id, String title, int color,int typeface) {
        TextView tv = new TextView(this);
        tv.setId(id);
        // Header cell: the title is upper-cased and, unlike getTextView, no background colour is
        // set.
        tv.setText(title.toUpperCase());
        tv.setTextColor(color);
        tv.setPadding(20,0 , 20, 0);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setLayoutParams(getLayoutParams2());
        tv.setOnClickListener(this);
        return tv;
    }




    //layout params of a table row
    private TableRow.LayoutParams getLayoutParams() {
        // Row params fill the parent both ways, with a 2px left and bottom margin that leaves gaps
        // between cells.
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT , TableRow.LayoutParams.MATCH_PARENT
        );
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    private TableRow.LayoutParams getLayoutParams2() {
        float scale;
        int trHeight;
        // Converts 20dp to pixels: at density 2.0 the result is (int)(40 + 0.1) = 40. The added
        // 0.1 lifts a product just under a whole number before the cast truncates it.
        scale = getApplicationContext().getResources().getDisplayMetrics().density;
        trHeight= (int) ((20 * scale) +.1f);
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT , trHeight
        );
        params.setMargins(2, 0, 0, 2);

        return params;
    }
    //layout params for adding a row to the table
    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

    //add headers to a layout
    public void addHeaders() {
        // Clears the whole table, old results included, before the header row goes back in, so
        // each search replaces the rows rather than appending to them.
        TableLayout tl = (TableLayout) findViewById(R.id.table);
        tl.removeAllViews();
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(getLayoutParams());
        tr.addView(getTextView3(0, "ID", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "Plan Name", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "Amount", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "Service", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "Purchase Date", Color.WHITE, Typeface.BOLD));
        tl.addView(tr, getTblLayoutParams());
    }


    private void getsearch() {
        // The spinner stays visible until the callback, parseResult or onError hides it.
        progressBar.setVisibility(View.VISIBLE);
        try {
            // Username and Password are URL encoded as UTF-8. The date strings are appended as
            // they are, since dd-MM-yyyy holds only digits and hyphens. If a credential is
            // missing, getString yields null, encode throws, and no request is made.
            String FEED_URL =
                    clsVariables.DomailUrl(getApplicationContext())+"getserviceplan.aspx?UserName="+
                            URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+
                            URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&Mode=s&from="+fromstring+"&to="+tostring;

            // WebService calls back with the response text on success or with onError on failure.
            WebService server = new WebService(this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    System.out.println(responseData);
                    // The status string that parseResult returns is not checked. Rows come from
                    // whatever the arrays hold afterwards, which is the "-" placeholder when no
                    // Recharge element exists.
                    parseResult(responseData);
                    addHeaders();
                    // Every row reads index i from all five arrays; parseResult gives them equal
                    // lengths.
                    int numCompanies = id.length;
                    TableLayout tl = (TableLayout) findViewById(R.id.table);

                    for (int i = 0; i <= numCompanies -1 ; i++) {
                        TableRow tr = new TableRow(AutoCreditReport.this);
                        tr.setLayoutParams(getLayoutParams());
                        // Columns follow the header order: ID, Plan Name, Amount, Service,
                        // Purchase Date. AddDate is therefore read last even though it is stored
                        // before Service.
                        tr.addView(getTextView(i, id[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(AutoCreditReport.this, R.color.white)));
                        tr.addView(getTextView(i, PlanName[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(AutoCreditReport.this, R.color.white)));
                        tr.addView(getTextView(i, Amount[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(AutoCreditReport.this, R.color.white)));
                        tr.addView(getTextView(i, Service[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(AutoCreditReport.this, R.color.white)));
                        tr.addView(getTextView(i, AddDate[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(AutoCreditReport.this, R.color.white)));

                        tl.addView(tr, getTblLayoutParams());
                    }

                    // The spinner is hidden here again, although parseResult already hid it at its
                    // start.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AutoCreditReport.this, "Error", Toast.LENGTH_SHORT).show();
                }

            });
            server.execute();
        } catch (Exception e) {
            // Exceptions raised while building the request are only printed, and the spinner set
            // visible above stays shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Parses the response as XML and copies the Id, Name, Amount, AddDate and Service children of
     * each Recharge element into the arrays at that element's index. With at least one Recharge it
     * returns "found". With none it resets the arrays to one placeholder and returns "notfound".
     * On an exception it also returns "notfound", and the arrays keep whatever state they had
     * reached.
     */
    private String parseResult(String string){
        try{
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(string.getBytes())));
            // normalize merges adjacent text nodes, so getValue's first child holds the element's
            // whole text.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                // All five arrays are reallocated to the same length so they stay index-aligned
                // with the loop below.
                id = new String[listOfPersons.getLength()];
                PlanName = new String[listOfPersons.getLength()];
                Amount = new String[listOfPersons.getLength()];
                AddDate = new String[listOfPersons.getLength()];
                Service = new String[listOfPersons.getLength()];
                for (int i = 0; i < listOfPersons.getLength(); i++) {

                    // for each <Recharge> node
                    Node firstPersonNode = listOfPersons.item(i);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        // read the values of its child elements
                        Element firstPersonElement = (Element) firstPersonNode;
                        String Id = getValue("Id",firstPersonElement);
                        // The plan name is read from the Name child, not from a tag called
                        // PlanName.
                        String Planname = getValue("Name",firstPersonElement);
                        String amount = getValue("Amount",firstPersonElement);
                        String adddate = getValue("AddDate",firstPersonElement);
                        String servicename = getValue("Service",firstPersonElement);
                        id[i] = Id;
                        PlanName[i] = Planname;
                        Amount[i] = amount;
                        AddDate[i] = adddate;
                        Service[i] = servicename;
                    }
                }
                return "found";
            }
            else
            {
                // The chained assignment makes all five fields point to one shared one-element
                // array, which renders as a single row of "-" in every column.
                id = PlanName = Amount = AddDate = Service = new String[]{"-"};
                return "notfound";
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return  "notfound";
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element has no children, such as an empty Amount element. If no such descendant exists,
     * item(0) returns null and the call throws; parseResult's catch then handles it.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String s ="";
        if(node!=null)
        {
            s=nodes.item(0).getNodeValue();
        }
        return s;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up button closes this screen and returns to the one that opened it.
            case android.R.id.home:
                finish(); // close this activity
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
