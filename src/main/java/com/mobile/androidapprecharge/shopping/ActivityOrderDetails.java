/*
 * Shows one shop order fetched from the server and lets the user cancel or return it. onCreate
 * binds the views. getOrderDetail then requests the order with ReqMode=1, and parseResult fills
 * the screen from the first <data> element, stores the cancel and return charges and decides which
 * buttons show. The cancel and return buttons open dialogs whose OK handlers call creditbalance or
 * creditbalance2 (ReqMode 2 or 3). Their WebService callbacks store the reply in responseMobile
 * and post message 1 or 2 to the handler, which parses it on the main thread, reports the result
 * and updates the buttons. Every request goes to getOrderhistory.aspx with the stored user name
 * and password.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityOrderDetails extends AppCompatActivity {
    /**
     * Id is the order id from the launching intent; it is sent with every request and shown in the
     * title. ReturnCharge and CancelCharge are filled by parseResult and read later by the cancel
     * and return dialogs.
     */
    String Id = "-", ReturnCharge, CancelCharge;
    SharedPreferences SharedPrefs;
    TextView tv_title, tv_order_date, tv_order_id, tv_order_total, tv_delivery_status, tv_delivery_date,
            tv_discount, tv_delivery, tv_Title, tv_product_price, tv_qty, tv_sold_by, tv_payment_mode, tv_total,
            tv_address, tv_expected_date, tv_deliver_date, Return_policy_info, tvReturnDate, tv_amount_qty,
            courier_Details, tv_Tracking_Id, tv_company_name, tv_return_status, tvreturn_reason, tv_return_remarks;
    CardView Return_policy_info_2, courier_Details_2;
    ImageView iv_image, iv_back;
    LinearLayout tv_rating;
    ProgressBar progressBar;
    AppCompatButton btncancle, btnreturn;
    /**
     * alertDialog2 holds the most recent message dialog so its OK button can dismiss it. dialog1
     * holds whichever cancel or return dialog was opened last, so the handler can close it after a
     * successful request.
     */
    AlertDialog alertDialog2, dialog1;
    /**
     * Pickup date in dd-MM-yyyy form. It is reset to today each time the return dialog opens,
     * overwritten by the date picker and passed to creditbalance2 as PickupDate.
     */
    String fromstring = "";
    CustomProgress customProgress;
    /**
     * Reply text shared between the WebService callbacks and the handler: each callback writes it
     * just before posting its message, and the handler reads it when that message runs.
     */
    String responseMobile = "";
    // 1: response to a cancel request, 2: response to a return request
    Handler handler = new Handler() {
        // The handler is created with no explicit Looper while the activity is constructed on the
        // main thread, so handleMessage runs there and may touch views. Both cases hide the
        // progress overlay first, then read status and message from the first <data> element. Here
        // status must equal "Success" exactly, while parseResult ignores case.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    customProgress.hideProgress();

                    try {
                        // A parsing failure, including a reply that is not XML, lands in the catch
                        // below, which shows the exception's message in a dialog.
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // A reply without any <data> element produces no dialog at all; only the
                        // progress overlay is hidden.
                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                // The order can no longer be cancelled, so the button is hidden
                                // without reloading the order. On failure the dialog stays open so
                                // the user can edit the reason and try again.
                                btncancle.setVisibility(View.GONE);
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }

                            } else {
                                showCustomDialog(strmessage);
                            }


                        }

                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());

                    }
                    break;

                case 2:
                    customProgress.hideProgress();

                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                // A successful return hides the return button and the date line.
                                // getOrderDetail then reloads the order so the status, return
                                // panels and buttons show the server's new state.
                                btnreturn.setVisibility(View.GONE);
                                tvReturnDate.setVisibility(View.GONE);
                                getOrderDetail();
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }

                            } else {
                                showCustomDialog(strmessage);
                            }


                        }

                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());

                    }
                    break;
            }

        }
    };

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // Every view is bound before getOrderDetail runs, because its callbacks write straight
        // into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Applies the slide-in animation when this screen opens.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        try {
            // getStringExtra returns null when the extra is absent, which replaces the "-"
            // default; the try only guards against exceptions thrown by this call.
            Id = getIntent().getStringExtra("Id");
        } catch (Exception ignored) {

        }
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        // The toolbar back arrow goes through onBackPressed, so it gets the same exit animation as
        // the system back key.
        iv_back.setOnClickListener(view -> onBackPressed());
        tv_title.setText("Order # " + Id);
        progressBar = findViewById(R.id.progressBar);
        tv_order_date = findViewById(R.id.tv_order_date);
        tv_order_id = findViewById(R.id.tv_order_id);
        tv_order_total = findViewById(R.id.tv_order_total);
        tv_delivery_status = findViewById(R.id.tv_delivery_status);
        tv_delivery_date = findViewById(R.id.tv_delivery_date);
        iv_image = findViewById(R.id.iv_image);
        tv_Title = findViewById(R.id.tv_Title);
        tv_product_price = findViewById(R.id.tv_product_price);
        tv_qty = findViewById(R.id.tv_qty);
        tv_sold_by = findViewById(R.id.tv_sold_by);
        tv_payment_mode = findViewById(R.id.tv_payment_mode);
        tv_address = findViewById(R.id.tv_address);
        Return_policy_info = findViewById(R.id.Return_policy_info);
        Return_policy_info_2 = findViewById(R.id.Return_policy_info_2);
        tv_Tracking_Id = findViewById(R.id.tv_Tracking_Id);
        tv_company_name = findViewById(R.id.tv_company_name);
        courier_Details = findViewById(R.id.courier_Details);
        courier_Details_2 = findViewById(R.id.courier_Details_2);
        tv_amount_qty = findViewById(R.id.tv_amount_qty);
        tv_discount = findViewById(R.id.tv_discount);
        tv_delivery = findViewById(R.id.tv_delivery);
        tv_total = findViewById(R.id.tv_total);
        tv_expected_date = findViewById(R.id.tv_expected_date);
        tv_deliver_date = findViewById(R.id.tv_delivery_date);
        tv_rating = findViewById(R.id.tv_rating);
        btncancle = findViewById(R.id.btncancle);
        btnreturn = findViewById(R.id.btnreturn);
        tvReturnDate = findViewById(R.id.tvReturnDate);
        tv_return_status = findViewById(R.id.tv_return_status);
        tvreturn_reason = findViewById(R.id.tvreturn_reason);
        tv_return_remarks = findViewById(R.id.tv_return_remarks);
        // Starts the ReqMode=1 request; the buttons and panels keep their layout visibility until
        // parseResult sets it.
        getOrderDetail();

        // tv_rating is made visible only for delivered orders; it opens the rating screen for the
        // same order id.
        tv_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityOrderDetails.this, ActivityAddRating.class);
                intent.putExtra("Id", "" + Id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh cancel dialog on every click. It is not cancelable, so only its
                // two buttons close it. It is stored in dialog1 so the handler can close it after
                // a successful cancel.
                final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetails.this, R.style.NewDialog);
                final View dialogView = getLayoutInflater().inflate(R.layout.input_dailog3, null);
                final EditText etRemarks2 = dialogView.findViewById(R.id.etRemarks2);
                TextView text_cancle_charge = dialogView.findViewById(R.id.text_cancle_charge);
                builder.setCancelable(false);
                builder.setView(dialogView);
                final Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
                Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);
                // CancelCharge is the value parseResult stored from the last order reply.
                text_cancle_charge.setText("Cancle Charge = " + CancelCharge + " Rs.");
                dialog1 = builder.create();

                bttnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty reason blocks the request and shows a message. Text made only
                        // of spaces is not empty, so it passes.
                        if (etRemarks2.getText().toString().equals("")) {
                            showCustomDialog("Select Reason");
                            return;
                        }
                        // Sends the cancel request (ReqMode=2); the dialog stays open until the
                        // handler sees a successful reply.
                        creditbalance(etRemarks2.getText().toString(), Id);
                    }
                });
                bttnCan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etRemarks2.getText().clear();
                        dialog1.dismiss();
                    }
                });
                dialog1.show();

            }
        });

        btnreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOrderDetails.this, R.style.NewDialog);
                final View dialogView = getLayoutInflater().inflate(R.layout.input_dailog4, null);
                final EditText etRemarks2 = dialogView.findViewById(R.id.etRemarks2);
                final EditText etFrom = dialogView.findViewById(R.id.etFrom);
                TextView text_cancle_charge = dialogView.findViewById(R.id.text_cancle_charge);
                // myCalendar starts at the current date and keeps the last picked day, so
                // reopening the picker within this dialog starts from that day.
                final Calendar myCalendar = Calendar.getInstance();

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // monthOfYear is zero-based, so one is added before padding to two digits.
                        // For example, monthOfYear 0 and dayOfMonth 7 give "07-01-" followed by
                        // the year.
                        String month = String.format("%02d", monthOfYear + 1);
                        String day = String.format("%02d", dayOfMonth);
                        etFrom.setText(day + "-" + month + "-" + year);
                        // The field is updated as well as the text box, because the OK handler
                        // reads fromstring and not the EditText.
                        fromstring = day + "-" + month + "-" + year;
                    }

                };
                String month = String.format("%02d", myCalendar.get(Calendar.MONTH) + 1);
                String day = String.format("%02d", myCalendar.get(Calendar.DAY_OF_MONTH));
                // Each opening resets the pickup date to today, overwriting any value picked in an
                // earlier return dialog.
                fromstring = day + "-" + month + "-" + myCalendar.get(Calendar.YEAR);
                etFrom.setText(fromstring);
                etFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityOrderDetails.this, R.style.DialogTheme, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        // The minimum is one second before now, so today stays selectable while
                        // earlier days are blocked.
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        datePickerDialog.show();
                    }
                });
                builder.setCancelable(false);
                builder.setView(dialogView);
                final Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
                Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);
                // ReturnCharge is the value parseResult stored from the last order reply.
                text_cancle_charge.setText("Return Charge = " + ReturnCharge + " Rs.");
                dialog1 = builder.create();

                bttnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same reason check as the cancel dialog: only a completely empty field is
                        // rejected.
                        if (etRemarks2.getText().toString().equals("")) {
                            showCustomDialog("Select Reason");
                            return;
                        }
                        // Sends the return request (ReqMode=3) with the reason and the chosen
                        // pickup date.
                        creditbalance2(etRemarks2.getText().toString(), Id, fromstring);
                    }
                });
                bttnCan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etRemarks2.getText().clear();
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });

    }

    /**
     * Shows the non-cancelable progress overlay, then builds the cancel URL on a new thread and
     * hands it to mobile_recharge2. The handler or the error callback hides the overlay again.
     * Exceptions while building the URL are printed.
     */
    private void creditbalance(final String etRemarks, final String id) {
        customProgress.showProgress(ActivityOrderDetails.this, getString(R.string.app_name), false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "getOrderhistory.aspx?UserName=" +
                            URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +
                            URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&ReqMode=2&Id=" + id
                            + "&Reason=" + URLEncoder.encode(etRemarks, "UTF-8"));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Works like creditbalance but uses ReqMode=3 and adds a PickupDate parameter. The reason is
     * URL-encoded, while the dd-MM-yyyy date is appended as it is.
     */
    private void creditbalance2(final String etRemarks, final String id, final String fromstring) {
        customProgress.showProgress(ActivityOrderDetails.this, getString(R.string.app_name), false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getOrderhistory.aspx?UserName=" +
                            URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +
                            URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&ReqMode=3&Id=" + id
                            + "&Reason=" + URLEncoder.encode(etRemarks, "UTF-8") + "&PickupDate=" + fromstring);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Runs the cancel request through WebService. A reply is stored in responseMobile and passed
     * to the handler as message 1, so all parsing and UI work happens in handleMessage. On onError
     * a toast appears and the overlay is hidden, but the cancel dialog stays open.
     */
    private void mobile_recharge2(String myurl) {

        try {
            new WebService(ActivityOrderDetails.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityOrderDetails.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            // If constructing or starting the request throws, the exception message goes through
            // message 1 as well, so the handler still hides the overlay.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Works like mobile_recharge2 for the return request, but posts message 2 so the handler
     * applies the return-specific updates.
     */
    private void mobile_recharge3(String myurl) {

        try {
            new WebService(ActivityOrderDetails.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityOrderDetails.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Shows the inline progress bar and requests the order details with ReqMode=1. An empty reply
     * only hides the bar and leaves the screen unfilled. Any other reply goes to parseResult,
     * which hides the bar itself. The handler also calls this method again after a successful
     * return.
     */
    private void getOrderDetail() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getOrderhistory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                    + "&Id=" + Id + "&ReqMode=1";
            // This request passes the application context, while the cancel and return requests
            // pass the activity.
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    if (responseData.equalsIgnoreCase(""))
                        progressBar.setVisibility(View.GONE);
                    else
                        parseResult(responseData);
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
     * Fills the whole screen from the first <data> element of the reply. A "Success" status, in
     * any case, fills the fields. Any other status shows the server message and closes the
     * activity. Exceptions, including one from a tag missing in the reply, are printed and leave
     * the screen as it was.
     */
    private void parseResult(String result) {
        try {
            progressBar.setVisibility(View.GONE);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {

                Node firstPersonNode = listOfPersons.item(0);

                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equalsIgnoreCase("Success")) {
                    // This local Id shadows the field. The order id shown on screen comes from the
                    // reply, while the title and later requests keep the intent's id.
                    String Id = getValue("Id", firstPersonElement);
                    String PName = getValue("PName", firstPersonElement);
                    String Image = getValue("Image", firstPersonElement);
                    String SellerName = getValue("SellerName", firstPersonElement);
                    String Qty = getValue("Qty", firstPersonElement);
                    String OrderDate = getValue("OrderDate", firstPersonElement);
                    String Amount = getValue("Amount", firstPersonElement);
                    String QtyAmount = getValue("QtyAmount", firstPersonElement);
                    String DeliveryCharge = getValue("DeliveryCharge", firstPersonElement);
                    String Discount = getValue("Discount", firstPersonElement);
                    String DiscountType = getValue("DiscountType", firstPersonElement);
                    String Address = getValue("Address", firstPersonElement);
                    String DelieveryStatus = getValue("DelieveryStatus", firstPersonElement);
                    String DelieveredDate = getValue("DelieveredDate", firstPersonElement);
                    String PaymentMode = getValue("PaymentMode", firstPersonElement);
                    String TotalAmount = getValue("TotalAmount", firstPersonElement);
                    String FinalTotalAmount = getValue("FinalTotalAmount", firstPersonElement);
                    String ExpectedDate = getValue("ExpectedDate", firstPersonElement);
                    String CODCharge = getValue("CODCharge", firstPersonElement);
                    // The charges go into fields because the cancel and return dialogs show them
                    // later.
                    ReturnCharge = getValue("ReturnCharge", firstPersonElement);
                    CancelCharge = getValue("CancelCharge", firstPersonElement);
                    String btnCancel = getValue("btnCancel", firstPersonElement);
                    String btnReturn = getValue("btnReturn", firstPersonElement);
                    String ReturnStatus = getValue("ReturnStatus", firstPersonElement);
                    String ReturnReason = getValue("ReturnReason", firstPersonElement);
                    String ReturnRemarks = getValue("ReturnRemarks", firstPersonElement);
                    String ReturnDate = getValue("ReturnDate", firstPersonElement);
                    String ReturnMode = getValue("ReturnMode", firstPersonElement);
                    String TrackingId = getValue("TrackingId", firstPersonElement);
                    String Couriercompanyname = getValue("Couriercompanyname", firstPersonElement);
                    String DiscountAmt = getValue("DiscountAmt", firstPersonElement);
                    tv_order_date.setText("" + OrderDate);
                    tv_order_id.setText("" + Id);
                    // The header total joins the final amount and the quantity; for example
                    // FinalTotalAmount 450 and Qty 2 give "₹450 (2 Qty)".
                    tv_order_total.setText("₹" + FinalTotalAmount+" ("+Qty+" Qty)");
                    // An empty status counts as pending. Cancelled and Return have their own
                    // labels. Any other value is shown as Delivered, and only that branch reveals
                    // the rating link, the courier panels and the delivery date.
                    if (DelieveryStatus.equalsIgnoreCase("Pending") || DelieveryStatus.equalsIgnoreCase("")) {
                        tv_delivery_status.setTextColor(getResources().getColor(R.color.orange));
                        tv_delivery_status.setText("Delivery Pending");
                        tv_delivery_date.setVisibility(View.GONE);
                    } else {
                        if (DelieveryStatus.equalsIgnoreCase("Cancelled")) {
                            tv_delivery_date.setVisibility(View.GONE);
                            tv_delivery_status.setTextColor(getResources().getColor(R.color.red));
                            tv_delivery_status.setText("Cancelled");

                        } else if (DelieveryStatus.equalsIgnoreCase("Return")) {
                            tv_delivery_date.setVisibility(View.GONE);
                            tv_delivery_status.setTextColor(getResources().getColor(R.color.blue_dark));
                            tv_delivery_status.setText("Returned");
                        } else {
                            tv_delivery_date.setVisibility(View.VISIBLE);
                            tv_delivery_status.setTextColor(getResources().getColor(R.color.greendark));
                            tv_delivery_status.setText("Delivered");

                            tv_rating.setVisibility(View.VISIBLE);
                            courier_Details.setVisibility(View.VISIBLE);
                            courier_Details_2.setVisibility(View.VISIBLE);
                            tv_Tracking_Id.setText(TrackingId);
                            tv_company_name.setText(Couriercompanyname);
                        }
                    }
                    // The delivered date text is set in every case, but the view is visible only
                    // in the delivered branch.
                    tv_delivery_date.setText("" + DelieveredDate);
                    // Glide loads the image URL asynchronously and shows the no_product drawable
                    // if loading fails.
                    Glide.with(getApplicationContext()).load(Image).error(getApplicationContext().getResources().getDrawable(R.drawable.no_product)).into(iv_image);
                    tv_Title.setText("" + PName);
                    tv_product_price.setText("₹" + QtyAmount);
                    tv_qty.setText("Qty: " + Qty);
                    tv_sold_by.setText("Sold By: " + SellerName);
                    tv_payment_mode.setText("" + PaymentMode);
                    tv_address.setText("" + Address);
                    // The cancel button is only ever made visible here. A reply without "true"
                    // leaves it as it was, and the handler hides it after a successful cancel.
                    if (btnCancel.equalsIgnoreCase("true")) {
                        btncancle.setVisibility(View.VISIBLE);

                    }
                    // The return button needs both ReturnMode "0" and btnReturn "true"; otherwise
                    // both it and the return-date line are hidden.
                    if (ReturnMode.equalsIgnoreCase("0") && btnReturn.equalsIgnoreCase("true")) {
                        btnreturn.setVisibility(View.VISIBLE);
                        tvReturnDate.setVisibility(View.VISIBLE);
                        tvReturnDate.setText("Expected return by " + ReturnDate);
                    } else {
                        btnreturn.setVisibility(View.GONE);
                        tvReturnDate.setVisibility(View.GONE);
                    }
                    // ReturnMode "1" reveals the return panels with the reason and remarks. The
                    // status label is set only for Pending, Rejected or Accepted, compared
                    // ignoring case. Any other value leaves the label as it was.
                    if (ReturnMode.equalsIgnoreCase("1")) {
                        Return_policy_info.setVisibility(View.VISIBLE);
                        Return_policy_info_2.setVisibility(View.VISIBLE);
                        tv_return_remarks.setText(ReturnRemarks);
                        tvreturn_reason.setText(ReturnReason);
                        if (ReturnStatus.equalsIgnoreCase("Pending")) {
                            tv_return_status.setTextColor(getResources().getColor(R.color.orange));
                            tv_return_status.setText("Pending");
                        } else if (ReturnStatus.equalsIgnoreCase("Rejected")) {
                            tv_return_status.setTextColor(getResources().getColor(R.color.orange));
                            tv_return_status.setText("Rejected");
                        } else if (ReturnStatus.equalsIgnoreCase("Accepted")) {
                            tv_return_status.setTextColor(getResources().getColor(R.color.greendark));
                            tv_return_status.setText("Accepted");
                        }
                    }
                    // The price breakdown prints the server values as they are, with no arithmetic
                    // on the client; for example Amount 200 and Qty 2 show "₹200 * 2".
                    tv_discount.setText("- ₹" + DiscountAmt);
                    tv_amount_qty.setText("₹" + Amount + " * " + Qty);
                    tv_delivery.setText("+ ₹" + DeliveryCharge);
                    tv_total.setText("₹" + FinalTotalAmount);
                    tv_expected_date.setText(ExpectedDate);
                    tv_deliver_date.setText(DelieveredDate);

                } else {
                    // parseResult is an activity method, so this is the activity. Finishing closes
                    // the screen when the server does not report success.
                    Toast.makeText(this, "" + strmessage, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the node value of the first child of the first descendant named tag, which is the
     * text of a plain text element. For example, <status>Success</status> gives "Success", while
     * an empty <Discount/> has no child and gives "". If the tag is absent, item(0) is null and
     * the chained call throws, and each caller's catch handles it.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;
    }

    /**
     * Shows a message in the my_dialog layout. Inflating with the content view as parent but
     * without attaching gives the view correct layout parameters. The dialog is kept in
     * alertDialog2 so the OK button's listener can reach and dismiss it; each call replaces that
     * reference.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog2 = builder.create();
        alertDialog2.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calling super first keeps the default back behaviour; the library call then applies the
        // "right-to-left" exit transition type.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");

    }
}
