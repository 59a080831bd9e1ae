/*
 * Shows the signed-in user's shopping cart, its delivery address and a checkout bottom sheet, and
 * places the order over HTTP. The requests build their URLs from clsVariables.DomailUrl plus the
 * stored Username and Password and run through WebService. Parse methods then read the XML replies
 * and update views: on the main screen the cart items, cart total and address, and inside the
 * sheet a second copy of the items and the price breakdown. onStart reloads the cart and address
 * every time the fragment starts, while the sheet loads its own copy each time it opens. The
 * payment option chosen in the sheet is held in paymentType and sent as Transtype by
 * purchaseOrder, whose reply either opens a payment page or switches both lists to their empty
 * state.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebViewActivity4;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fragment whose fields hold views from two layouts: the fragment layout bound once in
 * onCreateView, and the bottom sheet bound on each getforgotBottom call, whose views replace the
 * earlier sheet's views in the fields ending in 2.
 */
public class FragmentShoppingCart extends Fragment {
    /**
     * Items of the most recent cart load, shared by the main list and the sheet; getCartProduct
     * and getCartProduct2 each replace it with a new list, so the item counts shown by
     * parseResult4 and parseResult6 reflect whichever load ran last.
     */
    private ArrayList<GridItemCartProduct> mGridData1;
    View rootView;
    ProgressBar progressBar;
    RecyclerView gridviewCat,gridviewCat2;
    CardView bttnPlace;
    Button bttnShopMore,bttnShopMore2;
    AppCompatButton bttnplaceorder;
    TextView tvTotalPrice,total_item,imgEdit,imgEdit2,imgEditCart;
    Button bttnAddAddress,bttnAddAddress2,bttnAddAddressCart;
    TextView etAddress,etAddress2,etAddressCart;
    LinearLayout ll_empty,ll_empty2,ll_payment,llAddress,llAddress2,llAddressCart,ll_bottom,ll_bottom2,tlAddress,tlAddress2,tlAddressCart;
    SharedPreferences SharedPrefs;
    /**
     * Subtotal text from the last successful getCartTotal reply, written by both parseResult4 and
     * parseResult6.
     */
    String Subtotal;
    String wallettype="Main";
    /**
     * Transtype value sent with the order: "Wallet", "COD", "ShoppingPurchase", or empty when
     * nothing is chosen; set by a tap on a payment option or preselected by
     * paymentOptionConfigure, and read by parseResultPlaceOrder to decide whether to open the
     * payment page.
     */
    String paymentType="";


    TextView tvPriceItemDetail,tvDiscountDetail,tvDeliveryChargesDetail,tvTotalAmountDetail,tvPriceLabelDetail;
    TextView tvPaymentWalletBalance,tvTotalPrice_3;
    /**
     * Becomes true only when the user taps a payment option, so a preselected paymentType alone
     * does not pass the place-order check; like paymentType it is a field, so a choice made in one
     * sheet carries into the next sheet opened.
     */
    boolean isPaymentMethodSelected= false;
    AppCompatButton bttnPlace2;
    AlertDialog alertDialog2;



    /**
     * Progress dialog from CustomProgress.getInstance; fetched again before an order is sent, and
     * hidden by the order reply handler or its error callback.
     */
    CustomProgress customProgress;
    /**
     * TotalAmount from the latest data element read by parseResult5 and shown in the confirmation
     * dialog; if the sheet's item reply has not arrived yet it is still null and the concatenated
     * message reads "null".
     */
    String totalPaymentAmount;

    Timer t;
    RadioGroup radioGroup;
    RadioButton radio_button_1, radio_button_2,radio_button_3;
    RecyclerViewClickListener listener1;

    /**
     * Delivery address fields filled by parseResult1 or parseResult7 and passed as extras to
     * ActivityAddAddress so the form opens prefilled; they stay empty strings until an address
     * reply succeeds.
     */
    String Pincode="";
    String HouseNo="";
    String Area="";
    String City="";
    String State="";
    String LandMark="";
    String CName="";
    String Mobile="";
    String Mobile2="";

    private Handler handler;
    /**
     * Runs on every start, including the return from ActivityAddAddress, so the cart and the
     * address text are refreshed after the user edits them. Posting to gridviewCat queues both
     * loads on the view's message queue so they run after this callback returns; an exception
     * thrown out of either call, such as URLEncoder.encode receiving a null stored Username inside
     * getSearchAddress, is caught here and printed.
     */
    @Override
    public void onStart() {
        super.onStart();
        gridviewCat.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getCartProduct();
                    getSearchAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Inflates the cart layout without attaching it, binds its views and wires the address and
     * checkout buttons; nothing is requested here, because onStart starts the loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping_cart, container, false);

        // Source of the login Username and Password sent with every request, and of Balance and
        // the PaymentWallet, PaymentCOD and PaymentOnline switches read when the sheet opens.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        ll_bottom = rootView.findViewById(R.id.ll_bottom);

        tvTotalPrice = rootView.findViewById(R.id.tvTotalPrice);
        total_item = rootView.findViewById(R.id.total_item);
        bttnPlace = rootView.findViewById(R.id.bttnPlace);
        bttnplaceorder = rootView.findViewById(R.id.placeorder);



        ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        tlAddress = (LinearLayout) rootView.findViewById(R.id.tlAddress);
        bttnAddAddress = (Button) rootView.findViewById(R.id.bttnAddAddress);
        llAddress = (LinearLayout) rootView.findViewById(R.id.llAddress);
        etAddress = (TextView) rootView.findViewById(R.id.etAddress);
        imgEdit = (TextView) rootView.findViewById(R.id.imgEdit);
        ll_payment = (LinearLayout) rootView.findViewById(R.id.ll_payment);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        radio_button_1 = (RadioButton) rootView.findViewById(R.id.radio_button_1);
        radio_button_2 = (RadioButton) rootView.findViewById(R.id.radio_button_2);
        radio_button_3 = (RadioButton) rootView.findViewById(R.id.radio_button_3);
        gridviewCat = (RecyclerView) rootView.findViewById(R.id.gridviewCat);


        // Opens the address form with the current address fields; before the address reply arrives
        // those extras are empty strings, so the form starts blank.
        bttnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityAddAddress.class);
                i.putExtra("Pincode", Pincode);
                i.putExtra("HouseNo", HouseNo);
                i.putExtra("Area", Area);
                i.putExtra("City", City);
                i.putExtra("State", State);
                i.putExtra("LandMark", LandMark);
                i.putExtra("CName", CName);
                i.putExtra("Mobile", Mobile);
                i.putExtra("Mobile2", Mobile2);
                startActivity(i);
            }

        });

        // Same extras as the add button, so editing starts from the values last read by
        // parseResult1 rather than from the shortened text shown on screen.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityAddAddress.class);
                i.putExtra("Pincode", Pincode);
                i.putExtra("HouseNo", HouseNo);
                i.putExtra("Area", Area);
                i.putExtra("City", City);
                i.putExtra("State", State);
                i.putExtra("LandMark", LandMark);
                i.putExtra("CName", CName);
                i.putExtra("Mobile", Mobile);
                i.putExtra("Mobile2", Mobile2);
                startActivity(i);
            }

        });



        
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

            }
        });


        // Checkout happens in the bottom sheet; each tap builds a fresh sheet and requests its
        // items and totals again.
        bttnplaceorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getforgotBottom();
            }
        });



        return rootView;
    }


    /**
     * Builds and shows the checkout sheet. The detail TextViews and tvPaymentWalletBalance are
     * bound first because paymentOptionConfigure and the asynchronous replies for getCartProduct2
     * and CartTotal2 write into them. Every call rebinds the sheet fields to the new views, so a
     * sheet opened earlier is no longer updated by later replies.
     */
    public void getforgotBottom() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(getActivity())
                .inflate(R.layout.bottom_forgot_layout, (ViewGroup)getActivity().findViewById(R.id.parent_layout));

        tvPriceItemDetail = (TextView) bottomSheetView.findViewById(R.id.tvPriceItemDetail);
        tvDiscountDetail = (TextView) bottomSheetView.findViewById(R.id.tvDiscountDetail);
        tvDeliveryChargesDetail = (TextView) bottomSheetView.findViewById(R.id.tvDeliveryChargesDetail);
        tvTotalAmountDetail = (TextView) bottomSheetView.findViewById(R.id.tvTotalAmountDetail);
        tvPriceLabelDetail = (TextView) bottomSheetView.findViewById(R.id.tvPriceLabelDetail);
        tvPaymentWalletBalance = (TextView) bottomSheetView.findViewById(R.id.tvPaymentWalletBalance);
        // Balance is shown exactly as stored in preferences, "0" when the key is absent; it is not
        // fetched from the server here.
        tvPaymentWalletBalance.setText("Bal : ₹ "+SharedPrefs.getString("Balance","0"));

        // Runs before bttnPlace2 is bound below; the option listeners touch bttnPlace2 only when
        // tapped, by which time this method has finished and the field is set.
        paymentOptionConfigure(bottomSheetView);

        gridviewCat2 = (RecyclerView) bottomSheetView.findViewById(R.id.gridviewCat2);
        tlAddress2 = (LinearLayout) bottomSheetView.findViewById(R.id.tlAddress);
        ll_bottom2 = (LinearLayout) bottomSheetView.findViewById(R.id.ll_bottom);
        ll_empty2 = (LinearLayout) bottomSheetView.findViewById(R.id.ll_empty);
        bttnPlace2 = (AppCompatButton) bottomSheetView.findViewById(R.id.bttnPlace);
        bttnShopMore2 = (Button) bottomSheetView.findViewById(R.id.bttnShopMore);
        bttnAddAddress2 = (Button) bottomSheetView.findViewById(R.id.bttnAddAddress);



        // Both requests are asynchronous and both write tvTotalAmountDetail, parseResult5 with
        // TotalAmount and parseResult6 with Subtotal, so whichever reply is handled last decides
        // the total shown.
        getCartProduct2();
        CartTotal2();

        t = new Timer();



        // Finishes the host activity before starting the shopping home screen, so Back does not
        // lead to this cart again.
        bttnShopMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                Intent i = new Intent(getActivity(), ActivityMainShoppingNew.class);
                startActivity(i);
            }
        });

        // Placing an order needs, in this order, a tapped payment option (otherwise a toast), a
        // non-empty paymentType (otherwise a dialog), and then the user's confirmation of
        // totalPaymentAmount.
        bttnPlace2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isPaymentMethodSelected){
                    Toast.makeText(getActivity(), "Please select payment method", Toast.LENGTH_SHORT).show();
                } else if (paymentType.equalsIgnoreCase("")){
                    showCustomDialog2("Please select Payment Method");
                }  else  {
                    // Create a new AlertDialog.Builder instance
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    // Set the dialog title
                    builder.setTitle("Are you sure want to palce order?")
                            .setMessage("Total Amount :-"+totalPaymentAmount)

                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                // The progress dialog is shown on the main thread before the
                                // worker starts; it is hidden by parseResultPlaceOrder when a
                                // reply arrives or by the error callback in purchaseOrder.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    customProgress = CustomProgress.getInstance();
                                    customProgress.showProgress(getActivity(),getActivity().getString(R.string.app_name),false);
                                    // Create a new thread to send the API request in the background
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Send the API request
                                                purchaseOrder(paymentType);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    // Start the thread
                                    thread.start();
                                }})
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // Cancelling keeps paymentType and the selection, so the user can
                                // tap the place button again and confirm.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }});
                    builder.show();
                }
            }
        });

        // Same prefilled address form as the buttons on the main screen, using the fragment's
        // address fields.
        bttnAddAddress2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityAddAddress.class);
                i.putExtra("Pincode", Pincode);
                i.putExtra("HouseNo", HouseNo);
                i.putExtra("Area", Area);
                i.putExtra("City", City);
                i.putExtra("State", State);
                i.putExtra("LandMark", LandMark);
                i.putExtra("CName", CName);
                i.putExtra("Mobile", Mobile);
                i.putExtra("Mobile2", Mobile2);
                startActivity(i);
            }
        });

        // The sheet is shown at once; its list, totals and bottom bar fill in as the replies
        // arrive.
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();

    }


    /**
     * Shows each payment option enabled in preferences, preselects paymentType when at most one
     * option is enabled, and installs tap handlers that highlight the chosen option, reset the
     * other two, record paymentType and mark a choice as made. A preference counts as enabled when
     * it equals "yes" ignoring case; an absent key reads as null and counts as disabled, since
     * equalsIgnoreCase called on the literal returns false for null.
     */
    private void paymentOptionConfigure(View bottomSheetView){
        // bbb becomes 1 when at least two options are enabled. Example: Wallet yes, COD no, Online
        // yes matches the Wallet and Online pair, so bbb is 1 and nothing is preselected; COD
        // alone leaves bbb at 0.
        Integer bbb=0;
        LinearLayout btnPaymentWallet = (LinearLayout) bottomSheetView.findViewById(R.id.btnPaymentWallet);
        LinearLayout btnPaymentOnline = (LinearLayout) bottomSheetView.findViewById(R.id.btnPaymentOnline);
        LinearLayout btnPaymentCOD = (LinearLayout) bottomSheetView.findViewById(R.id.btnPaymentCOD);



        String PaymentWallet=   SharedPrefs.getString("PaymentWallet", null);
        String PaymentCOD=   SharedPrefs.getString("PaymentCOD", null);
        String PaymentOnline=   SharedPrefs.getString("PaymentOnline", null);


        // The single-option checks below already make each enabled option visible, so beyond
        // visibility these pairwise checks serve to set bbb; wherever the wallet option becomes
        // visible, the balance line does too.
        if("yes".equalsIgnoreCase(PaymentWallet) && "yes".equalsIgnoreCase(PaymentCOD)){
            btnPaymentWallet.setVisibility(View.VISIBLE);
            tvPaymentWalletBalance.setVisibility(View.VISIBLE);
            btnPaymentCOD.setVisibility(View.VISIBLE);
            bbb=1;
        }

        if("yes".equalsIgnoreCase(PaymentWallet) && "yes".equalsIgnoreCase(PaymentOnline)){
            btnPaymentWallet.setVisibility(View.VISIBLE);
            tvPaymentWalletBalance.setVisibility(View.VISIBLE);
            btnPaymentOnline.setVisibility(View.VISIBLE);
            bbb=1;
        }

        if("yes".equalsIgnoreCase(PaymentCOD) && "yes".equalsIgnoreCase(PaymentOnline)){
            btnPaymentCOD.setVisibility(View.VISIBLE);
            btnPaymentOnline.setVisibility(View.VISIBLE);
            bbb=1;
        }

        if("yes".equalsIgnoreCase(PaymentWallet) && "yes".equalsIgnoreCase(PaymentCOD) && "yes".equalsIgnoreCase(PaymentOnline)){
            btnPaymentWallet.setVisibility(View.VISIBLE);
            tvPaymentWalletBalance.setVisibility(View.VISIBLE);
            btnPaymentCOD.setVisibility(View.VISIBLE);
            btnPaymentOnline.setVisibility(View.VISIBLE);
            bbb=1;
        }

        if("yes".equalsIgnoreCase(PaymentWallet)){
            btnPaymentWallet.setVisibility(View.VISIBLE);
            tvPaymentWalletBalance.setVisibility(View.VISIBLE);
        }

        if("yes".equalsIgnoreCase(PaymentCOD)){
            btnPaymentCOD.setVisibility(View.VISIBLE);
        }

        if("yes".equalsIgnoreCase(PaymentOnline)){
            btnPaymentOnline.setVisibility(View.VISIBLE);
        }


        // Only one payment option enabled: preselect it
        if(bbb==0){
            // With bbb at 0 at most one of these three matches, so paymentType takes that option's
            // value; with no option enabled it keeps its previous value, which is empty on the
            // first sheet.
            if("yes".equalsIgnoreCase(PaymentWallet)){
                paymentType="Wallet";
            }

            if("yes".equalsIgnoreCase(PaymentCOD)){
                paymentType="COD";
            }

            if("yes".equalsIgnoreCase(PaymentOnline)){
                paymentType="ShoppingPurchase";
            }

        }


        // The highlight is done only by swapping backgrounds: textview_style23 for the tapped
        // option and button_background3 for the other two; turning the place button green shows
        // that a choice now exists.
        btnPaymentWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPaymentWallet.setBackground(getResources().getDrawable(R.drawable.textview_style23));;
                btnPaymentCOD.setBackground(getResources().getDrawable(R.drawable.button_background3));
                btnPaymentOnline.setBackground(getResources().getDrawable(R.drawable.button_background3));
                paymentType = "Wallet";
                isPaymentMethodSelected = true;
                bttnPlace2.setBackground(getActivity().getDrawable(R.drawable.btn_background_new_green));
            }
        });

        // Records COD as the Transtype to send; the reply for it is handled like a wallet order.
        btnPaymentCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPaymentCOD.setBackground(getResources().getDrawable(R.drawable.textview_style23));;
                btnPaymentWallet.setBackground(getResources().getDrawable(R.drawable.button_background3));
                btnPaymentOnline.setBackground(getResources().getDrawable(R.drawable.button_background3));
                paymentType = "COD";
                isPaymentMethodSelected = true;
                bttnPlace2.setBackground(getActivity().getDrawable(R.drawable.btn_background_new_green));
            }
        });

        // ShoppingPurchase is the value parseResultPlaceOrder checks to open the payment page
        // instead of emptying the cart.
        btnPaymentOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPaymentOnline.setBackground(getResources().getDrawable(R.drawable.textview_style23));;
                btnPaymentCOD.setBackground(getResources().getDrawable(R.drawable.button_background3));
                btnPaymentWallet.setBackground(getResources().getDrawable(R.drawable.button_background3));
                paymentType = "ShoppingPurchase";
                isPaymentMethodSelected = true;
                bttnPlace2.setBackground(getActivity().getDrawable(R.drawable.btn_background_new_green));
            }
        });

    }

    /**
     * Called from the worker thread started by the confirmation dialog. It builds the Placeorder
     * URL from the URL-encoded stored credentials and the given payment type as Transtype, then
     * starts WebService, whose callbacks deliver the reply to parseResultPlaceOrder or report an
     * error. An exception while building the URL, such as a null stored Username reaching
     * URLEncoder.encode, is swallowed without any message.
     */
    private void purchaseOrder(String wallettype) {
        try {
            // The payment type is appended without encoding; the three values this class assigns
            // contain only letters.
            String myurl= clsVariables.DomailUrl(getContext())+"Placeorder.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8")+"&Transtype="+wallettype;
            WebService webService= new WebService(getContext(), myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultPlaceOrder(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        }
        catch (Exception ex){
        }
    }

    /**
     * Hides the progress dialog before parsing, so it closes even when the reply is not valid XML.
     * Only the first data element is read, and its status is compared ignoring case.
     */
    private void parseResultPlaceOrder(String result){
        System.out.println(result);
        customProgress.hideProgress();
        try {

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // parser.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if(strstatus.equalsIgnoreCase("Success")){
                    // Online payment: the order still has to be paid, so the cart views are left
                    // as they are and the payment page opens with the url and Id from the reply.
                    if (paymentType.equalsIgnoreCase("ShoppingPurchase")) {
                        String url = getValue("url", firstPersonElement);
                        String tId = getValue("Id", firstPersonElement);

                        Intent picture_intent = new Intent(getContext(), WebViewActivity4.class);
                        picture_intent.putExtra("url", url);
                        picture_intent.putExtra("tId", tId);
                        startActivity(picture_intent);

                    } else {
                        // Wallet or COD: the order is complete on the server side, so its message
                        // is shown and both the main list and the sheet switch to their empty
                        // states.
                        showCustomDialog(strmessage);
                        getActivity().setResult(Activity.RESULT_OK);  // the order is done: ActivityCart tells the product page that opened it
                        EmptyCart();
                        EmptyCart2();
                    }
                } else {
                    // On failure the cart, the sheet and the chosen payment stay as they are, so
                    // the user can try again.
                    showCustomDialog(strmessage);
                }




            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Loads the cart for the main list: sets up the list, shows the progress bar, requests
     * getCartItem and passes a non-empty reply to parseResult. An empty reply body is taken to
     * mean an empty cart and switches to the empty state directly. On a network error only the
     * progress bar is hidden, so the list from an earlier load stays on screen.
     */
    public void getCartProduct() {
        mGridData1 = new ArrayList<>();
        // A grid with one span lays the items out as a plain vertical list.
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        gridviewCat.setLayoutManager(layoutManager2);
        gridviewCat.setHasFixedSize(false);
        progressBar.setVisibility(View.VISIBLE);
        try {
            String FEED_URL= clsVariables.DomailUrl(getContext())+"getCartItem.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")
                    +"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");

            // WebService gets the activity as context; the callbacks below update this fragment's
            // views.
            WebService webService= new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    if(responseData.equalsIgnoreCase("")) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tlAddress.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        gridviewCat.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.GONE);
                    } else {
                        parseResult(responseData);
                    }
                }
                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            webService.execute();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Each Recharge element becomes one GridItemCartProduct with its fields copied as text, except
     * Qty, which must parse as an integer; otherwise NumberFormatException sends the whole parse
     * to the outer catch, leaving the views as they were and mGridData1 holding only the items
     * read before it.
     */
    private void parseResult(String result){
        try {
            progressBar.setVisibility(View.GONE);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if(listOfPersons.getLength()>0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String id = getValue("Id", firstPersonElement);
                        String PName = getValue("PName", firstPersonElement);
                        String SubcategoryId = getValue("SubcategoryId", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String MRP = getValue("MRP", firstPersonElement);
                        String Amount = getValue("Amount", firstPersonElement);
                        String Qty = getValue("Qty", firstPersonElement);
                        String Discount = getValue("Discount", firstPersonElement);
                        String DeliveryCharge = getValue("DeliveryCharge", firstPersonElement);

                        GridItemCartProduct item = new GridItemCartProduct();
                        item.setId(id);
                        item.setSubcategoryid(SubcategoryId);
                        item.setTitle(PName);
                        item.setImage(Image);
                        item.setPrice(Amount);
                        item.setMaxprice(MRP);
                        item.setQty(Integer.parseInt(Qty));
                        item.setDeliveryCharge("" + DeliveryCharge);
                        item.setDiscount("" + Discount);
                        mGridData1.add(item);
                    }
                }
                // CartTotal is requested after the loop, so parseResult4 counts the complete list;
                // for example three Recharge elements give "3 items".
                ll_empty.setVisibility(View.GONE);
                gridviewCat.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                CartTotal();
                // The adapter receives this fragment as well as the list of items to show.
                ProductCartAdapter adapter = new ProductCartAdapter(getActivity(),this, mGridData1);
                gridviewCat.setAdapter(adapter);
            } else {
                // With no item elements the reply may be a status message: status Failure,
                // compared case-sensitively, shows the empty cart, and any other status pops up
                // its message. A reply with neither Recharge elements nor the text data changes
                // nothing beyond hiding the progress bar.
                if(result.contains("data")==true) {
                    try {
                        DocumentBuilder db1 = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc1 = db1.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                        doc1.getDocumentElement().normalize();
                        NodeList listOfPersons1 = doc.getElementsByTagName("data");
                        if (listOfPersons1.getLength() > 0) {
                            Node firstPersonNode = listOfPersons1.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if(strstatus.equals("Failure")){
                                ll_empty.setVisibility(View.VISIBLE);
                                gridviewCat.setVisibility(View.GONE);
                                ll_bottom.setVisibility(View.GONE);
                            } else {
                                showCustomDialog(strmessage);
                            }


                        }
                    }catch (Exception ex){
                        // Also reached when getValue throws because status or message is missing;
                        // the dialog then shows the exception's message.
                        showCustomDialog(ex.getMessage());
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same request as getCartProduct, but fills the sheet's list through parseResult5. It shows
     * and hides the fragment's progressBar rather than one inside the sheet, and replaces the
     * shared mGridData1.
     */
    public void getCartProduct2() {
        mGridData1 = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        gridviewCat2.setLayoutManager(layoutManager2);
        gridviewCat2.setHasFixedSize(false);
        progressBar.setVisibility(View.VISIBLE);
        try {
            String FEED_URL= clsVariables.DomailUrl(getContext())+"getCartItem.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")
                    +"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");

            WebService webService= new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // An empty reply shows the sheet's empty state and hides its address area and
                    // bottom bar.
                    if(responseData.equalsIgnoreCase("")) {
                        progressBar.setVisibility(View.GONE);
                        gridviewCat2.setVisibility(View.GONE);
                        ll_empty2.setVisibility(View.VISIBLE);
                        tlAddress2.setVisibility(View.GONE);
                        ll_bottom2.setVisibility(View.GONE);
                    } else {
                        parseResult5(responseData);
                    }
                }
                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            webService.execute();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds items the same way as parseResult and shows them with ProductCartAdapter3, then reads
     * every data element for the price breakdown. The breakdown values are displayed as received,
     * with no arithmetic here, and with several data elements the last one wins. Example:
     * TotalActualAmount 500, TotalDiscount 50, TotalDC 40 and TotalAmount 490 show as "₹ 500", "-₹
     * 50", "₹ 40" and "₹ 490", and "490" becomes totalPaymentAmount.
     */
    public void parseResult5(String result){
        try {
            progressBar.setVisibility(View.GONE);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if(listOfPersons.getLength()>0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String id = getValue("Id", firstPersonElement);
                        String PName = getValue("PName", firstPersonElement);
                        String SubcategoryId = getValue("SubcategoryId", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String MRP = getValue("MRP", firstPersonElement);
                        String Amount = getValue("Amount", firstPersonElement);
                        String Qty = getValue("Qty", firstPersonElement);
                        String Discount = getValue("Discount", firstPersonElement);
                        String DeliveryCharge = getValue("DeliveryCharge", firstPersonElement);

                        GridItemCartProduct item = new GridItemCartProduct();
                        item.setId(id);
                        item.setSubcategoryid(SubcategoryId);
                        item.setTitle(PName);
                        item.setImage(Image);
                        item.setPrice(Amount);
                        item.setMaxprice(MRP);
                        item.setQty(Integer.parseInt(Qty));
                        item.setDeliveryCharge("" + DeliveryCharge);
                        item.setDiscount("" + Discount);
                        mGridData1.add(item);
                    }
                }
                ll_empty2.setVisibility(View.GONE);
                gridviewCat2.setVisibility(View.VISIBLE);
                tlAddress2.setVisibility(View.VISIBLE);
                // Requesting the total again after the loop lets parseResult6 label the price with
                // the full item count, even though getforgotBottom already requested it once when
                // the sheet opened.
                CartTotal2();
                ProductCartAdapter3 adapter = new ProductCartAdapter3(getActivity(),this, mGridData1);
                gridviewCat2.setAdapter(adapter);
            } else {
                if(result.contains("data")==true) {
                    try {
                        DocumentBuilder db1 = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc1 = db1.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                        doc1.getDocumentElement().normalize();
                        NodeList listOfPersons1 = doc.getElementsByTagName("data");
                        if (listOfPersons1.getLength() > 0) {
                            Node firstPersonNode = listOfPersons1.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // Failure only reveals the empty view here; the list, address area and
                            // bottom bar keep their current visibility.
                            if(strstatus.equals("Failure")){
                                ll_empty2.setVisibility(View.VISIBLE);
                            } else {
                                showCustomDialog(strmessage);
                            }



                        }
                    }catch (Exception ex){
                        showCustomDialog(ex.getMessage());
                    }

                }
            }

            // Runs after either branch above; if a data element lacks any of the four total tags,
            // getValue throws before any label is set, so none of that element's values are shown.
            NodeList data = doc.getElementsByTagName("data");
            Log.d("TotalActualAmountValue", data.toString());
            if(data.getLength()>0)
            {
                for (int s = 0; s < data.getLength(); s++)
                {

                    Node itemZero = data.item(s);
                    NodeList itemZeroChildren = itemZero.getChildNodes();
                    Element firstPersonElement = (Element) itemZero;
                    String TotalActualAmount = getValue("TotalActualAmount", firstPersonElement);
                    String TotalDiscount = getValue("TotalDiscount", firstPersonElement);
                    String TotalDC = getValue("TotalDC", firstPersonElement);
                    String TotalAmount = getValue("TotalAmount", firstPersonElement);
                    totalPaymentAmount = TotalAmount;
                    tvTotalAmountDetail.setText("₹ "+TotalAmount);
                    tvDiscountDetail.setText("-₹ "+TotalDiscount);
                    tvDeliveryChargesDetail.setText("₹ "+TotalDC);
                    tvPriceItemDetail.setText("₹ "+TotalActualAmount);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests getCartTotal for the main screen and passes the reply to parseResult4; on a network
     * error a toast appears and the total keeps its earlier text.
     */
    public void CartTotal() {
        try {
            String FEED_URL= clsVariables.DomailUrl(getContext())+"getCartTotal.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")
                    +"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");

            WebService webService= new WebService(getContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult4(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "Cart total not found", Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Status must equal Success exactly, unlike the case-insensitive checks for the order and the
     * address. The subtotal is shown as received after a rupee sign, and the count is mGridData1's
     * current size, which a sheet load may have replaced. Parse errors are ignored without any
     * message.
     */
    private void parseResult4(String result){
        System.out.println(result);
        try {

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if(strstatus.equals("Success")){
                    Subtotal=getValue("Subtotal", firstPersonElement);

                    tvTotalPrice.setText("₹ "+Subtotal);
                    total_item.setText(mGridData1.size()+" items");
                } else {
                    showCustomDialog(strmessage);
                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Sheet counterpart of CartTotal; the reply goes to parseResult6, and a network error shows
     * the same toast.
     */
    public void CartTotal2() {
        try {
            String FEED_URL= clsVariables.DomailUrl(getContext())+"getCartTotal.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")
                    +"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");

            WebService webService= new WebService(getContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult6(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "Cart total not found", Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * On Success shows the sheet's bottom bar, writes Subtotal into the total line and labels the
     * price with the item count, for example two items give "Price (2 item)". Any other status
     * hides the bar without a message, and parse errors are only printed.
     */
    private void parseResult6(String result){
        System.out.println(result);
        try {

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if (strstatus.equals("Success")) {
                    Subtotal = getValue("Subtotal", firstPersonElement);
                    ll_bottom2.setVisibility(View.VISIBLE);
                    tvTotalAmountDetail.setText("₹ " + Subtotal);
                    tvPriceLabelDetail.setText("Price ("+mGridData1.size()+" item)");
                } else {
                    ll_bottom2.setVisibility(View.GONE);

                }
            }

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Requests the saved delivery address; parseResult1 fills the address fields and the main
     * address text. Only UnsupportedEncodingException is caught around the URL, so a
     * NullPointerException from a missing stored credential propagates to the caller, which in
     * onStart catches it.
     */
    public void getSearchAddress(){
        String FEED_URL = null;
        try {
            FEED_URL = clsVariables.DomailUrl(getContext())+"getDeliveryAddress.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")
                    +"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        WebService webService = new WebService(getContext(), FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult1(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(getActivity(), "Address Error!", Toast.LENGTH_SHORT).show();
            }
        });
        webService.execute();
    }

    /**
     * On Success copies every address tag into the fields, keeping the raw values so
     * ActivityAddAddress receives them unchanged, and builds the display line from adjusted
     * copies. Any other status only prints its message and leaves the earlier address text.
     */
    private void parseResult1(String result){
        System.out.println(result);
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement= (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage  = getValue("message", firstPersonElement);

                if(strstatus.equalsIgnoreCase("Success")){
                    Pincode=getValue("Pincode", firstPersonElement);
                    HouseNo=getValue("Houseno", firstPersonElement);
                    Area=getValue("Area", firstPersonElement);
                    City=getValue("City", firstPersonElement);
                    State=getValue("State", firstPersonElement);
                    LandMark=getValue("LandMark", firstPersonElement);
                    CName=  getValue("CustName", firstPersonElement);
                    Mobile=  getValue("CustMobile", firstPersonElement);
                    Mobile2=  getValue("CustAltPhoneNo", firstPersonElement);
                    // Separate display copies keep the dash and the shortened name out of the
                    // fields that are sent to the edit form.
                    String shownLandMark = LandMark, shownName = CName;

                    // The server may send the literal text null; both that and an empty landmark
                    // are shown as "-".
                    if(LandMark.equalsIgnoreCase("null") || LandMark.equalsIgnoreCase("")){
                        shownLandMark="-";
                    }

                    // Names longer than ten characters are cut to the first ten plus "...", e.g.
                    // ABCDEFGHIJKL becomes ABCDEFGHIJ...; a name of exactly ten characters is kept
                    // whole.
                    if(CName.length()>10){
                        shownName=CName.substring(0,10)+"...";
                    }

                    // Example: name X, pincode 110001, house 12, no landmark, area Sector 5, city
                    // Delhi gives "Deliver to: X, 110001" and then "12, -, Sector 5, Delhi" on the
                    // second line; State is not part of the text.
                    etAddress.setText("Deliver to: "+shownName+", "+Pincode+"\n"+HouseNo + ", "+shownLandMark+", "+Area+", "+City);
                } else {
                    System.out.println(strmessage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same delivery-address request as getSearchAddress and shows a toast if the
     * request fails.
     */
    public void getSearchAddress2(){
        String FEED_URL = null;
        try {
            FEED_URL = clsVariables.DomailUrl(getContext())+"getDeliveryAddress.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8")
                    +"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        WebService webService = new WebService(getContext(), FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
            }

            @Override
            public void onError() {
                Toast.makeText(getActivity(), "Address Error!", Toast.LENGTH_SHORT).show();
            }
        });
        webService.execute();
    }

    /**
     * Like parseResult1, but writes "-" for an empty or "null" landmark and alternate phone into
     * the fields themselves, so later form extras carry the dash, and hides the sheet's
     * add-address button instead of setting any address text.
     */
    private void parseResult7(String result){
        System.out.println(result);
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement= (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage  = getValue("message", firstPersonElement);

                if(strstatus.equalsIgnoreCase("Success")){
                    Pincode=getValue("Pincode", firstPersonElement);
                    HouseNo=getValue("Houseno", firstPersonElement);
                    Area=getValue("Area", firstPersonElement);
                    City=getValue("City", firstPersonElement);
                    State=getValue("State", firstPersonElement);
                    LandMark=getValue("LandMark", firstPersonElement);
                    CName=  getValue("CustName", firstPersonElement);
                    Mobile=  getValue("CustMobile", firstPersonElement);
                    Mobile2=  getValue("CustAltPhoneNo", firstPersonElement);

                    if(LandMark.equalsIgnoreCase("null") || LandMark.equalsIgnoreCase("")){
                        LandMark="-";
                    }

                    if(Mobile2.equalsIgnoreCase("null") || Mobile2.equalsIgnoreCase("")){
                        Mobile2="-";
                    }

                    bttnAddAddress2.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public toggle for the fragment's single progress bar; SetProgressBar2 below acts on the same
     * view in the same way.
     */
    public void SetProgressBar(boolean value) {

        if (value)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void SetProgressBar2(boolean value) {

        if (value)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the main screen to its empty state after a completed order; mGridData1 and the
     * adapter's data are not cleared here.
     */
    public void EmptyCart(){
        ll_empty.setVisibility(View.VISIBLE);
        tlAddress.setVisibility(View.GONE);
        gridviewCat.setVisibility(View.GONE);
        ll_payment.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
    }

    /**
     * Sheet counterpart of EmptyCart; it also hides the add-address button, so the empty view is
     * the only one of these left visible.
     */
    public void EmptyCart2(){
        ll_empty2.setVisibility(View.VISIBLE);
        tlAddress2.setVisibility(View.GONE);
        gridviewCat2.setVisibility(View.GONE);
        ll_bottom2.setVisibility(View.GONE);
        bttnAddAddress2.setVisibility(View.GONE);
    }

    /**
     * Returns the value of the first child node of the first descendant element with the given
     * tag, or "" when that element has no child. A missing tag makes item(0) return null and the
     * next call throw NullPointerException, which the try block in each caller absorbs.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node=nodeList.item(0);
        String OperatorRef="";
        if(node!=null)
        {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows my_dialog with the message and an OK button that dismisses it. Inflating against the
     * content view with attachToRoot false gives the layout its parameters without adding it to
     * that view.
     */
    private void showCustomDialog(String messagetxt) {
        // Create the custom dialog layout
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Create the custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Handle the click event for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close the dialog
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same message dialog as showCustomDialog, but built with the NewDialog theme; it is used for
     * the missing payment type message.
     */
    private void showCustomDialog2(String messagetxt) {
        // Get the view containing the content of the app
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        // Get the dimensions of the app content
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Inflate the custom dialog layout
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Create the custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Handle the click event for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close the dialog
                alertDialog.dismiss();
            }
        });
    }



    /**
     * Shows a long toast with a custom view: the given text, a done icon and a green card
     * background, placed at the bottom and offset 60 pixels upward.
     */
    public void snackbar_toast_floating_image(String title1) {
        Toast toast = new Toast(getContext());

        // inflate view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_icon_text, null);
        ((TextView) view.findViewById(R.id.message)).setText(title1);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);
        ((CardView) view.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(R.color.green_500));
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, 60);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
