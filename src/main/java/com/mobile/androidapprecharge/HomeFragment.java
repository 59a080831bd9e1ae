/*
 * Shows the app's home screen. It fills several four-column service grids and a report menu whose
 * entries depend on the stored user role. It also keeps balances, news text and an image slider
 * current by calling the server's login endpoint. The SharedPreferences file "MyPrefs" is the hub
 * of all this: onCreateView draws from values cached at login, refreshData sends the request, and
 * parseResult2 writes the response back into the store before the views are updated. loadslider
 * then reads the raw response that parseResult2 saved under "images". A Timer advances the slider
 * until onDestroyView cancels it.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Most fields are view references or label strings filled during onCreateView, so the other
 * methods here assume onCreateView has already run. Taps on grid entries and the refresh icon
 * start other activities, show dialogs, or start another network round trip.
 */
public class HomeFragment extends Fragment {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private static int splashTimeOut=9000;

    /**
     * Each serviceN method reassigns this field, so it only holds the adapter of the grid built
     * last. Each RecyclerView keeps its own adapter through setAdapter.
     */
    private GridViewAdapterAll mGridAdapter;
    /**
     * Created empty in onCreateView. parseResult appends one GridItem2 per Recharge element and
     * never clears the list, so repeated parses accumulate rows.
     */
    private ArrayList<GridItem2> mGridData;
    private ProgressBar mProgressBar3;
    private ProgressBar mProgressBar2;
    /**
     * These balance views and bal_dmr_layout are looked up in the host activity's layout, not in
     * this fragment's own view.
     */
    TextView bal,dmr_bal;
    LinearLayout bal_dmr_layout;
    /**
     * gridViewString2 and gridViewImageId2 are parallel arrays that search2 sets per role. Index i
     * of one must describe the same menu entry as index i of the other, so any edit must touch
     * both arrays at the same position.
     */
    int[] gridViewImageId2;
    String[] gridViewString2;
    String[] gridViewString3;
    /**
     * Opened in onCreateView on the private "MyPrefs" file. Login and parseResult2 write it;
     * nearly every handler here reads it.
     */
    SharedPreferences SharedPrefs;
    LinearLayout ll_service,addmoney,account_repoert,teb,chat,offer_img,call;
    CardView ll_service5;
    AlertDialog alertDialog3,dialog;
    TextView tvMain,tvDMT,tvHomeTitle,tvHomeTitle2;
    /**
     * tvMain_new and tv_Aeps are only written by parseResult2, so they show their layout text
     * until the first successful refresh.
     */
    AppCompatTextView tvMain_new,tv_Aeps;
    /**
     * refreshProgress and imgRefresh swap visibility during a refresh: the spinner shows while a
     * request is pending, and the icon returns when it finishes or fails.
     */
    ProgressBar refreshProgress;
    ImageView imgRefresh;
    View rootView;
    RecyclerView rvService,rvService2,rvService3,rvService4,rvService5,rvService6;
    /**
     * Each serviceN method assigns a fresh ArrayList here before filling it, so a list already
     * handed to an earlier grid's adapter is not changed by the next call.
     */
    ArrayList<GridItem> service,service2;
    LinearLayout ic_more,wallet_Summery,moneytra;
    ViewPager viewPager;
    LinearLayout sliderDotspanel;
    /**
     * One indicator ImageView per slider page. loadslider sizes dots from dotscount, and
     * onPageSelected indexes dots by page position, so both must equal the number of slider URLs.
     */
    private int dotscount;
    private ImageView[] dots;
    RecyclerView recyclerView;
    TextView tvNews;
    /**
     * Eleven icons aligned by index with the eleven labels that onCreateView puts into
     * gridViewString3. The password icon appears twice, at positions 3 and 4, which line up with
     * ChangePassword and ChangePin.
     */
    int[] gridViewImageId3 = {
            R.drawable.help_reset_device_ld3,
            R.drawable.ic_kyc_ld3,
            R.drawable.ic_changelanguage_ld3,
            R.drawable.ic_password_ld3,
            R.drawable.ic_password_ld3,
            R.drawable.ic_mobiletollfree_ld3,
            R.drawable.ic_dthtollfree_ld3,
            R.drawable.ic_privacy_policy_ld3,
            R.drawable.ic_call_support_ld3,
            R.drawable.ic_aboutus_ld3,
            R.drawable.ic_log_out_ld3,
    };

    /**
     * Label texts loaded from string resources in onCreateView, so the grids follow the current
     * locale. Each holds "" until then, which is why the label lookups must run before service()
     * builds its tiles.
     */
    String AddMoney="";
    String PrepaidRecharge="";
    String DTHRecharge="";
    String PostpaidRecharge="";
    String DataCard="";
    String DTHConnection="";
    String ElectricityBill="";
    String FastagRecharge="";
    String Landline="";
    String Broadband="";
    String PipedGas="";
    String BookACylinder="";
    String Water="";
    String LoanRepayment="";
    String CreditCard="";
    String GooglePlay="";
    String CableTV="";
    String EducationFees="";
    String MunicipalTax="";
    String GasBill="";
    String PanCard="";
    String Bus="";
    String Insurance="";
    String Moneytransfer="";
    String Profile="";
    String ChangeLanguage="";
    String ChangePassword="";
    String ChangePin="";
    String MobileTollfree="";
    String DTHTollfree="";
    String Notification="";
    String ContactUs="";
    String AboutUs="";
    String Logout="";
    String strbalance="";
    String strusertype="";
    String email="";
    String strname="";
    String fail="";
    String success="";
    String pending="";
    String refund="";

    /**
     * Runs each time the fragment becomes visible, for example after an opened activity closes, so
     * balances, news and the slider are fetched again. refreshData runs before super.onStart()
     * here.
     */
    @Override
    public void onStart() {
        refreshData();
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Stops the slider timer so SliderTimer no longer posts page changes once the view is
        // gone. cancel() leaves the field non-null, and loadslider cancels and replaces it before
        // scheduling again.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    /**
     * The order of steps matters here. The preferences come first, because almost every step reads
     * them. Labels are loaded before service() because tiles take their titles from them. search2
     * needs the role, and refreshData and getAPI start network work only after all views are
     * bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.home_fragment,
                container, false);
        // Later reads such as Usertype, Username, Password and color assume login already stored
        // them. A missing Usertype makes the equalsIgnoreCase calls below throw.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        mProgressBar2 = rootView.findViewById(R.id.progressBar2);
        teb =  rootView.findViewById(R.id.teb);
        offer_img =  rootView.findViewById(R.id.offer_img);
        viewPager =  rootView.findViewById(R.id.viewPager);
        sliderDotspanel =  rootView.findViewById(R.id.SliderDots);
        tvMain=  rootView.findViewById(R.id.tvMain);
        tvDMT=  rootView.findViewById(R.id.tvDMT);
        ll_service5=  rootView.findViewById(R.id.ll_service5);
        // These lookups go through getActivity(), so the hosting activity's layout must contain
        // these ids. Otherwise findViewById returns null and the setText and setVisibility calls
        // below throw.
        tvHomeTitle = getActivity().findViewById(R.id.tvHomeTitle);
        tvHomeTitle2 = getActivity().findViewById(R.id.tvHomeTitle2);
        bal =  getActivity().findViewById(R.id.bal);
        dmr_bal =  getActivity().findViewById(R.id.dmr_bal);
        bal_dmr_layout =  getActivity().findViewById(R.id.bal_dmr_layout);
        // When clsVariables.SingleWallet returns true, the secondary balance row is hidden;
        // otherwise it is shown.
        if(clsVariables.SingleWallet(getActivity())){
            bal_dmr_layout.setVisibility(View.GONE);
        }  else {
            bal_dmr_layout.setVisibility(View.VISIBLE);
        }
        refreshProgress =  getActivity().findViewById(R.id.refreshProgress);
        imgRefresh =  getActivity().findViewById(R.id.imgRefresh);
       // Fills the header from values cached at the last login, so the screen shows data before
       // the refresh in refreshData returns.
       tvHomeTitle.setText(SharedPrefs.getString("Name", null));
       tvHomeTitle2.setText(SharedPrefs.getString("Usertype", null));
       // If Balance or Balance2 was never stored, string concatenation produces the text "₹ null".
       bal.setText(Html.fromHtml("₹ "+SharedPrefs.getString("Balance", null)));
       dmr_bal.setText(Html.fromHtml("₹ "+SharedPrefs.getString("Balance2", null)));
       ll_service =  rootView.findViewById(R.id.ll_service);
       addmoney =  rootView.findViewById(R.id.addmoney);
       wallet_Summery =  rootView.findViewById(R.id.wallet_Summery);
       account_repoert =  rootView.findViewById(R.id.account_repoert);
       chat =  rootView.findViewById(R.id.chat);
       tvMain_new=  rootView.findViewById(R.id.tvMain_new);
       tv_Aeps=  rootView.findViewById(R.id.tv_Aeps);
       // The refresh icon reruns the whole login fetch, which rewrites the preferences and redraws
       // the header, news and slider.
       imgRefresh.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               refreshData();
           } });
       addmoney.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Add Money opens when any of the three gateway flags is "yes" in any letter case.
               // A flag that was never stored reads as null, and "yes".equalsIgnoreCase(null) is
               // false, so missing flags count as disabled.
               if("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway", null))||
                       "yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway2", null))||
                       "yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway3", null))) {
                   Intent i = new Intent(getContext(), ActivityAddmoney.class);
                   startActivity(i);
               } else {
                   Toast.makeText(getActivity(), "Service Unavailable", Toast.LENGTH_SHORT).show();
               }
           }
       });
       account_repoert.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Picks the KYC screen from the stored kyctype flag: "yes" opens MyKYC, and any
               // other value, including null, opens MyOffilineKYC.
               if("yes".equalsIgnoreCase(SharedPrefs.getString("kyctype", null))) {
                   startActivity(new Intent(getContext(), MyKYC.class));
               } else {
                   startActivity(new Intent(getContext(), MyOffilineKYC.class));
               }
           }
       });
       wallet_Summery.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i = new Intent(getContext(), EditProfile.class);
               startActivity(i);
           }
       });
       chat.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // This tile only shows a toast and starts nothing.
               Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_SHORT).show();
           }
       });
       AddMoney = getResources().getString(R.string.AddMoney);
         PrepaidRecharge = getResources().getString(R.string.PrepaidRecharge);
         DTHRecharge = getResources().getString(R.string.DTHRecharge);
         PostpaidRecharge = getResources().getString(R.string.PostpaidRecharge);
         DataCard = getResources().getString(R.string.DataCard);
         DTHConnection = getResources().getString(R.string.DTHConnection);
         ElectricityBill = getResources().getString(R.string.ElectricityBill);
        FastagRecharge = getResources().getString(R.string.fastagname);
        Landline = getResources().getString(R.string.Landline);
        Broadband = getResources().getString(R.string.Broadband);
        PipedGas = getResources().getString(R.string.PipedGas);
        BookACylinder = getResources().getString(R.string.BookACylinder);
        Water = getResources().getString(R.string.Water);
        LoanRepayment = getResources().getString(R.string.LoanRepayment);
        CreditCard = getResources().getString(R.string.CreditCard);
        GooglePlay = getResources().getString(R.string.GooglePlay);
        CableTV = getResources().getString(R.string.CableTV);
        EducationFees = getResources().getString(R.string.EducationFees);
        MunicipalTax = getResources().getString(R.string.MunicipalTax);
        GasBill = getResources().getString(R.string.GasBill);
        PanCard = getResources().getString(R.string.PanCard);
        Bus = getResources().getString(R.string.Bus);
        Insurance = getResources().getString(R.string.Insurance);
        Moneytransfer = getResources().getString(R.string.Moneytransfer);
        Profile = getResources().getString(R.string.Profile);
        ChangeLanguage = getResources().getString(R.string.ChangeLanguage);
        ChangePassword = getResources().getString(R.string.ChangePassword);
        ChangePin = getResources().getString(R.string.ChangePin);
        MobileTollfree = getResources().getString(R.string.MobileTollfree);
        DTHTollfree = getResources().getString(R.string.DTHTollfree);
        Notification = getResources().getString(R.string.Notification);
        ContactUs = getResources().getString(R.string.ContactUs);
        AboutUs = getResources().getString(R.string.AboutUs);
        Logout = getResources().getString(R.string.Logout);
        // Built for every role; service() itself leaves three tiles out for User2.
        service();
        // User2 gets a reduced screen: the extra sections are hidden and grids 2 to 6 are never
        // built. For other roles, account_repoert is not set here, so it keeps the visibility from
        // the layout.
        if(SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User2")){
           ll_service.setVisibility(View.GONE);
           addmoney.setVisibility(View.GONE);
           offer_img.setVisibility(View.GONE);
           chat.setVisibility(View.GONE);
           account_repoert.setVisibility(View.GONE);
           wallet_Summery.setVisibility(View.GONE);
           ll_service5.setVisibility(View.GONE);
       } else{
           ll_service.setVisibility(View.VISIBLE);
           addmoney.setVisibility(View.VISIBLE);
           offer_img.setVisibility(View.VISIBLE);
           chat.setVisibility(View.VISIBLE);
           wallet_Summery.setVisibility(View.VISIBLE);
           ll_service5.setVisibility(View.VISIBLE);
           service2();
           service3();
           service4();
           service5();
           service6();
       }
        offer_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), ContactUs.class);
                startActivity(i);
            }
        });
        // Same order as gridViewImageId3, so index i here matches icon i there.
        gridViewString3 = new String[]{
                Profile,
                "KYC",
                ChangeLanguage,
                ChangePassword,
                ChangePin,
                MobileTollfree,
                DTHTollfree,
                "Privacy Policy",
                ContactUs,
                AboutUs,
                Logout,
        };
       teb.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent i = new Intent(getContext(), ActivityMore.class);
               startActivity(i);
           }
       });
        // search2 must run after SharedPrefs is set, because it picks the menu from the stored
        // Usertype.
        search2();
       tvNews =  rootView.findViewById(R.id.tvNews);
        // The stored color must be a string that Color.parseColor accepts, such as "#FF0000". A
        // null or malformed value throws here and view creation fails.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
        tvNews.setText(SharedPrefs.getString("news", null));
        // A TextView with marquee ellipsizing only scrolls while it is selected, so this keeps
        // long news text moving.
        tvNews.setSelected(true);
        mGridData = new ArrayList<>();
        // refreshData and getAPI each start their own request, and neither waits for the other, so
        // their responses can arrive in either order.
        refreshData();
        getAPI();
        return rootView;
    }

    /**
     * Sends the stored credentials to getusertype.aspx with gettype=api and keeps the raw response
     * under "APIData" for other screens to read. A failed request changes nothing, because onError
     * is empty.
     */
    private void getAPI(){
        try {
            // URL encoding keeps special characters in credentials from breaking the query string;
            // for example "a&b" is sent as "a%26b". A missing Username or Password makes encode
            // throw, and the catch below only prints it.
            String FEED_URL = clsVariables.DomailUrl(getContext())+"getusertype.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&gettype=api";
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("APIData", responseData);
                    // commit() writes synchronously, so "APIData" is on disk before this callback
                    // returns.
                    editor.commit();
                }
                @Override
                public void onError() {

                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the first grid with four columns. Prepaid and DTH appear for every role, and three
     * more tiles appear unless the role is User2. A Retailer therefore gets five tiles in rows of
     * 4 and 1, and User2 gets two tiles in one row.
     */
    private void service()  {
        rvService = rootView.findViewById(R.id.rvService);
            GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 4);
            rvService.setLayoutManager(layoutManager2);
            // The grid's own size does not change when its item list changes, so RecyclerView can
            // skip a re-measure on updates.
            rvService.setHasFixedSize(true);
            service = new ArrayList<>();
            GridItem dummyItem = new GridItem();
                dummyItem.setTitle("Prepaid");
                dummyItem.setOpimage(R.drawable.prepaid);
                service.add(dummyItem);
            dummyItem = new GridItem();
            dummyItem.setTitle(DTHRecharge);
            dummyItem.setOpimage(R.drawable.dth);
            service.add(dummyItem);
        // Each of the three role checks adds one tile, in the order they appear here, and tile
        // order is the order shown on screen.
        if(!SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User2")) {
            dummyItem = new GridItem();
            dummyItem.setTitle(GooglePlay);
            dummyItem.setOpimage(R.drawable.ic_google_play);
            service.add(dummyItem);
        }
        if(!SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User2")) {
            dummyItem = new GridItem();
            dummyItem.setTitle("Upgrade Plan");
            dummyItem.setOpimage(R.drawable.ic_upgrade);
            service.add(dummyItem);
        } if(!SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User2")) {
            dummyItem = new GridItem();
            dummyItem.setTitle("Shopping");
            dummyItem.setOpimage(R.drawable.ic_shopping);
            service.add(dummyItem);
        }
        // The adapter receives the item list, service2 and this fragment. How taps on a tile are
        // handled is decided inside GridViewAdapterAll.
        mGridAdapter = new GridViewAdapterAll(getActivity(), service,service2,HomeFragment.this);
        rvService.setAdapter(mGridAdapter);
    }

    /**
     * Bill payment grid with five fixed tiles plus DTH Connection for non-User2 roles.
     * onCreateView only calls this outside the User2 branch, so along that path all six tiles
     * appear, in rows of 4 and 2.
     */
    private void service2()  {
        rvService2 = rootView.findViewById(R.id.rvService2);
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 4);
        rvService2.setLayoutManager(layoutManager2);
        rvService2.setHasFixedSize(true);
        service = new ArrayList<>();
            GridItem dummyItem = new GridItem();
            dummyItem.setTitle(PostpaidRecharge);
            dummyItem.setOpimage(R.drawable.postpaid);
            service.add(dummyItem);
            dummyItem = new GridItem();
            dummyItem.setTitle(ElectricityBill);
            dummyItem.setOpimage(R.drawable.electricity);
            service.add(dummyItem);
            dummyItem = new GridItem();
            dummyItem.setTitle(PipedGas);
            dummyItem.setOpimage(R.drawable.gas);
            service.add(dummyItem);
            dummyItem = new GridItem();
            // Piped gas and cylinder booking share the same gas icon; only the titles tell them
            // apart.
            dummyItem.setTitle(BookACylinder);
            dummyItem.setOpimage(R.drawable.gas);
            service.add(dummyItem);
            dummyItem = new GridItem();
            dummyItem.setTitle(Insurance);
            dummyItem.setOpimage(R.drawable.insurance);
            service.add(dummyItem);
        if(!SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User2")) {
            dummyItem = new GridItem();
            dummyItem.setTitle(DTHConnection);
            dummyItem.setOpimage(R.drawable.dthconn);
            service.add(dummyItem);
       }
        mGridAdapter = new GridViewAdapterAll(getActivity(), service,service2,HomeFragment.this);
        rvService2.setAdapter(mGridAdapter);
    }

    /**
     * Four tiles, which fill exactly one row of the four-column grid.
     */
    private void service3()  {
        rvService3 = rootView.findViewById(R.id.rvService3);
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 4);
        rvService3.setLayoutManager(layoutManager2);
        rvService3.setHasFixedSize(true);

        service = new ArrayList<>();
        GridItem dummyItem = new GridItem();
        dummyItem.setTitle(Landline);
        dummyItem.setOpimage(R.drawable.ic_landline_new);
        service.add(dummyItem);
        dummyItem = new GridItem();
        dummyItem.setTitle(CableTV);
        dummyItem.setOpimage(R.drawable.ic_cable_tv_new);
        service.add(dummyItem);
        dummyItem = new GridItem();
        dummyItem.setTitle(FastagRecharge);
        dummyItem.setOpimage(R.drawable.fastag);
        service.add(dummyItem);
        dummyItem = new GridItem();
        dummyItem.setTitle(MunicipalTax);
        dummyItem.setOpimage(R.drawable.ic_municipal_tax_new);
        service.add(dummyItem);
        mGridAdapter = new GridViewAdapterAll(getActivity(), service,service2,HomeFragment.this);
        rvService3.setAdapter(mGridAdapter);
    }

    /**
     * Another four-tile row; titles come from the label fields loaded in onCreateView.
     */
    private void service4()  {
        rvService4 = rootView.findViewById(R.id.rvService4);
            GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 4);
            rvService4.setLayoutManager(layoutManager2);
            rvService4.setHasFixedSize(true);
        service = new ArrayList<>();
        GridItem dummyItem = new GridItem();
        dummyItem.setTitle(Broadband);
        dummyItem.setOpimage(R.drawable.ic_broadband_new);
        service.add(dummyItem);
        dummyItem = new GridItem();
        dummyItem.setTitle(CreditCard);
        dummyItem.setOpimage(R.drawable.ic_credit_card_new);
        service.add(dummyItem);

        dummyItem = new GridItem();
        dummyItem.setTitle(Water);
        dummyItem.setOpimage(R.drawable.ic_water_new);
        service.add(dummyItem);
        dummyItem = new GridItem();
        dummyItem.setTitle(LoanRepayment);
        dummyItem.setOpimage(R.drawable.ic_loan_repayment_new);
        service.add(dummyItem);

        mGridAdapter = new GridViewAdapterAll(getActivity(), service,service2,HomeFragment.this);
        rvService4.setAdapter(mGridAdapter);

    }

    /**
     * Four tiles for AePS, money transfer, Aadhar pay and payout. Only the money transfer title
     * comes from a string resource; the other three are fixed English text.
     */
    private void service5()  {
        rvService5 = rootView.findViewById(R.id.rvService5);
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 4);
        rvService5.setLayoutManager(layoutManager2);
        rvService5.setHasFixedSize(true);
        service = new ArrayList<>();
            GridItem dummyItem = new GridItem();
            dummyItem.setTitle("AePs");
            dummyItem.setOpimage(R.drawable.ic_aeps_new);
            service.add(dummyItem);

            dummyItem = new GridItem();
            dummyItem.setTitle(Moneytransfer);
            dummyItem.setOpimage(R.drawable.money_2);
            service.add(dummyItem);

            dummyItem = new GridItem();
            dummyItem.setTitle("Aadhar pay");
            dummyItem.setOpimage(R.drawable.aadhar_pay);
            service.add(dummyItem);

            dummyItem = new GridItem();
            dummyItem.setTitle("Payout");
            dummyItem.setOpimage(R.drawable.ic_payout_new);
            service.add(dummyItem);

            mGridAdapter = new GridViewAdapterAll(getActivity(), service,service2,HomeFragment.this);
            rvService5.setAdapter(mGridAdapter);

    }

    /**
     * Six tiles, which lay out as one full row and a second row of two. The titles are fixed
     * English text. parseResult2 stores the related link values under keys such as InstagramLink
     * and AadharDownload.
     */
    private void service6()  {
        rvService6 = rootView.findViewById(R.id.rvService6);
            GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 4);
            rvService6.setLayoutManager(layoutManager2);
            rvService6.setHasFixedSize(true);
            service = new ArrayList<>();
            GridItem dummyItem = new GridItem();
            dummyItem.setTitle("Instagram");
            dummyItem.setOpimage(R.drawable.inst1);
            service.add(dummyItem);

            dummyItem = new GridItem();
            dummyItem.setTitle("Twitter");
            dummyItem.setOpimage(R.drawable.twitter1);
            service.add(dummyItem);

            dummyItem = new GridItem();
            dummyItem.setTitle("Facebook");
            dummyItem.setOpimage(R.drawable.facebook1);
            service.add(dummyItem);

            dummyItem = new GridItem();
            dummyItem.setTitle("Youtube");
            dummyItem.setOpimage(R.drawable.yout);
            service.add(dummyItem);

            dummyItem = new GridItem();
            dummyItem.setTitle("Aadhar Download");
            dummyItem.setOpimage(R.drawable.aadhar_pay);
            service.add(dummyItem);

            dummyItem = new GridItem();
            dummyItem.setTitle("Certificate");
            dummyItem.setOpimage(R.drawable.ic_certificate);
            service.add(dummyItem);
            mGridAdapter = new GridViewAdapterAll(getActivity(), service,service2,HomeFragment.this);
            rvService6.setAdapter(mGridAdapter);
    }

    /**
     * Chooses the report menu by exact, case-sensitive comparison of the stored Usertype, whereas
     * onCreateView compares "User2" ignoring case. A role that matches no branch leaves both
     * arrays at their previous values, which are null on the first call.
     */
    private void search2()  {
        if (SharedPrefs.getString("Usertype", null).equals("Admin")) {
            // Admin menu with fourteen labels; gridViewImageId2 below has fourteen icons in the
            // same order.
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.CommSettings),
                    getResources().getString(R.string.AddUsers),
                    getResources().getString(R.string.CreditDebit),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.SuperdistributorList),
                    getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.ComplainList),
                    getResources().getString(R.string.SearchTransaction),
                    getResources().getString(R.string.DownlineTransactions),
                    getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest),
                    getResources().getString(R.string.UserPaymentRequest),
            };
            // ComplainList reuses the recharge history icon, so positions 7 and 8 share an image.
            gridViewImageId2 = new int[]{
                    R.drawable.ic_summary_ld3,
                    R.drawable.ic_processing_ld3,
                    R.drawable.ic_add_client_ld3,
                    R.drawable.ic_debit_ld3,
                    R.drawable.ic_tra_arrows_ld3,
                    R.drawable.ic_users_ld3,
                    R.drawable.ic_bank_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_search_ld3,
                    R.drawable.ic_downline_ld3,
                    R.drawable.ic_ledger_ld3,
                    R.drawable.ic_money_req_ld3,
                    R.drawable.ic_schedule_ld3,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Distributor")) {
            // Same fourteen entries as Admin, except that RetailerList takes the
            // SuperdistributorList slot.
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.CommSettings),
                    getResources().getString(R.string.AddUsers),
                    getResources().getString(R.string.CreditDebit),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.ComplainList),
                    getResources().getString(R.string.SearchTransaction),
                    getResources().getString(R.string.DownlineTransactions),
                    getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest),
                    getResources().getString(R.string.UserPaymentRequest),
            };
            gridViewImageId2 = new int[]{
                    R.drawable.ic_summary_ld3,
                    R.drawable.ic_processing_ld3,
                    R.drawable.ic_add_client_ld3,
                    R.drawable.ic_debit_ld3,
                    R.drawable.ic_tra_arrows_ld3,
                    R.drawable.ic_users_ld3,
                    R.drawable.ic_bank_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_search_ld3,
                    R.drawable.ic_downline_ld3,
                    R.drawable.ic_ledger_ld3,
                    R.drawable.ic_money_req_ld3,
                    R.drawable.ic_schedule_ld3,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor")) {
            // Fifteen labels, and the icon array below has fifteen. Position 7, Commission, is
            // paired with the bank icon.
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.CommSettings),
                    getResources().getString(R.string.AddUsers),
                    getResources().getString(R.string.CreditDebit),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.DistributorList),
                    getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission),
                    getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.ComplainList),
                    getResources().getString(R.string.SearchTransaction),
                    getResources().getString(R.string.DownlineTransactions),
                    getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest),
                    getResources().getString(R.string.UserPaymentRequest),
            };
            gridViewImageId2 = new int[]{
                    R.drawable.ic_summary_ld3,
                    R.drawable.ic_processing_ld3,
                    R.drawable.ic_add_client_ld3,
                    R.drawable.ic_debit_ld3,
                    R.drawable.ic_tra_arrows_ld3,
                    R.drawable.ic_users_ld3,
                    R.drawable.ic_users_ld3,
                    R.drawable.ic_bank_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_search_ld3,
                    R.drawable.ic_downline_ld3,
                    R.drawable.ic_ledger_ld3,
                    R.drawable.ic_money_req_ld3,
                    R.drawable.ic_schedule_ld3,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
            // Sixteen labels, and ChangeAPI appears only in this role's menu. The icon array below
            // has sixteen entries, with the change API icon at position 1.
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.ChangeAPI),
                    getResources().getString(R.string.CommSettings),
                    getResources().getString(R.string.AddUsers),
                    getResources().getString(R.string.CreditDebit),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.DistributorList),
                    getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.ComplainList),
                    getResources().getString(R.string.SearchTransaction),
                    getResources().getString(R.string.DownlineTransactions),
                    getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest),
                    getResources().getString(R.string.UserPaymentRequest),
            };
            gridViewImageId2 = new int[]{
                    R.drawable.ic_summary_ld3,
                    R.drawable.ic_change_api_gif,
                    R.drawable.ic_processing_ld3,
                    R.drawable.ic_add_client_ld3,
                    R.drawable.ic_debit_ld3,
                    R.drawable.ic_tra_arrows_ld3,
                    R.drawable.ic_users_ld3,
                    R.drawable.ic_users_ld3,
                    R.drawable.ic_bank_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_search_ld3,
                    R.drawable.ic_downline_ld3,
                    R.drawable.ic_ledger_ld3,
                    R.drawable.ic_money_req_ld3,
                    R.drawable.ic_schedule_ld3,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Admin")) {
            // Fifteen labels; the only difference from Administrator is that there is no ChangeAPI
            // entry.
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.CommSettings),
                    getResources().getString(R.string.AddUsers),
                    getResources().getString(R.string.CreditDebit),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.DistributorList),
                    getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.ComplainList),
                    getResources().getString(R.string.SearchTransaction),
                    getResources().getString(R.string.DownlineTransactions),
                    getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest),
                    getResources().getString(R.string.UserPaymentRequest),
            };
            gridViewImageId2 = new int[]{
                    R.drawable.ic_summary_ld3,
                    R.drawable.ic_processing_ld3,
                    R.drawable.ic_add_client_ld3,
                    R.drawable.ic_debit_ld3,
                    R.drawable.ic_tra_arrows_ld3,
                    R.drawable.ic_users_ld3,
                    R.drawable.ic_users_ld3,
                    R.drawable.ic_bank_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_search_ld3,
                    R.drawable.ic_downline_ld3,
                    R.drawable.ic_ledger_ld3,
                    R.drawable.ic_money_req_ld3,
                    R.drawable.ic_schedule_ld3,
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Retailer") ||
                SharedPrefs.getString("Usertype", null).equals("User") ||
                SharedPrefs.getString("Usertype", null).equals("API User")) {
            // Retailer, User and API User share an eight-entry menu with no user management items.
            // The icon array below has eight entries.
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.ComplainList),
                    getResources().getString(R.string.SearchTransaction),
                    getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest),
            };
            gridViewImageId2 = new int[]{
                    R.drawable.ic_summary_ld3,
                    R.drawable.ic_bank_ld3,
                    R.drawable.ic_tra_arrows_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_search_ld3,
                    R.drawable.ic_ledger_ld3,
                    R.drawable.ic_money_req_ld3,
            };
        }  else if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            // User2 gets eight entries, with Commission in place of ComplainList.
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.Commission),
                    getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.SearchTransaction),
                    getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest),
            };
            gridViewImageId2 = new int[]{
                    R.drawable.ic_summary_ld3,
                    R.drawable.ic_comission_ld3,
                    R.drawable.ic_bank_ld3,
                    R.drawable.ic_tra_arrows_ld3,
                    R.drawable.ic_recharge_his_ld3,
                    R.drawable.ic_search_ld3,
                    R.drawable.ic_ledger_ld3,
                    R.drawable.ic_money_req_ld3,
            };
        }
        // The adapter receives the two parallel arrays chosen above. The grid view in the layout
        // must be a MyGridView, or this cast throws.
        CustomGridViewActivity3 adapterViewAndroid = new CustomGridViewActivity3(getActivity(), gridViewString2, gridViewImageId2);
        MyGridView androidGridView2 = (MyGridView) rootView.findViewById(R.id.grid_view_image_text2);
        androidGridView2.setAdapter(adapterViewAndroid);
        // The handler dispatches on the label text at position i, not on the position itself, so
        // one handler serves every role's ordering. For example, position 1 is Comm. Settings for
        // Admin but Bank Details for Retailer.
        androidGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Labels are compared with the literal texts written here. Each branch accepts the
                // English label and several non-English labels. A resource text that differs from
                // all of them falls through to the "Coming soon" toast.
                if (gridViewString2[i].equals("Recharge History")||
                       gridViewString2[i].equals("રિચાર્જ હિસ્ટરી")||gridViewString2[i].equals("रिचार्ज हिस्ट्री")
                        ||gridViewString2[i].equals("रिचार्ज हिस्ट्री")) {
                    startActivity(new Intent(getActivity(), Rechargehistory.class));
                } else if (gridViewString2[i].equals("Search Transaction")||
                        gridViewString2[i].equals("શોધ વ્યવહાર")
                        ||gridViewString2[i].equals("खोज लेनदेन")
                        ||gridViewString2[i].equals("शोध व्यवहार")) {
                    startActivity(new Intent(getActivity(), SearchTransaction.class));
                } else if (gridViewString2[i].equals("Daily Report")
                        ||gridViewString2[i].equals("દૈનિક રિપોર્ટ")
                        ||gridViewString2[i].equals("दैनिक रिपोर्ट")
                        ||gridViewString2[i].equals("दैनिक वृत्तान्त")) {
                    startActivity(new Intent(getActivity(), ActivityAcstmt.class));
                } else if (gridViewString2[i].equals("Create Package")
                        ||gridViewString2[i].equals("પેકેજ બનાવો")
                        ||gridViewString2[i].equals("पैकेज बनाएँ")
                        ||gridViewString2[i].equals("पॅकेज तयार करा")) {
                    startActivity(new Intent(getActivity(), CreatePackage.class));
                }  else if (gridViewString2[i].equals("Comm. Settings")
                        ||gridViewString2[i].equals("કમિશન સેટિંગ્સ")
                        ||gridViewString2[i].equals("कमीशन सेटिंग्स")
                        ||gridViewString2[i].equals("कमिशन सेटिंग्ज")) {
                    // Opens a chooser dialog instead of an activity; the dialog's two options lead
                    // to the package and commission screens.
                    showCustomDialogCommSetting();
                } else if (gridViewString2[i].equals("Change API")
                        ||gridViewString2[i].equals("API બદલો")
                        ||gridViewString2[i].equals("एपीआई बदलें")
                        ||gridViewString2[i].equals("API बदला")) {
                    startActivity(new Intent(getActivity(), ActivityChangeAPI.class));
                } else if (gridViewString2[i].equals("Add Users")
                        ||gridViewString2[i].equals("વપરાશકર્તા ઉમેરો")
                        ||gridViewString2[i].equals("उपयोगकर्ता \u091c\u094b\u0921\u093c\u0947\u0902")
                        ||gridViewString2[i].equals("अॅड्युसर")) {
                    startActivity(new Intent(getActivity(), Adduser.class));
                } else if (gridViewString2[i].equals("Credit & Debit")
                        ||gridViewString2[i].equals("જમા-ઉધાર")
                        ||gridViewString2[i].equals("क्रेडिट डेबिट")
                        ||gridViewString2[i].equals("जमा खर्च")) {
                    // Credit and debit is gated on the KycStatus flag that parseResult2 stores.
                    // Anything other than "yes" in any case, including null, shows the KYC prompt
                    // instead.
                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))){
                        startActivity(new Intent(getActivity(), CreditBalance.class));
                    } else {
                        showCustomDialogKyc();
                    }

                }else if (gridViewString2[i].equals("Commission")
                        ||gridViewString2[i].equals("કમિશન")
                        ||gridViewString2[i].equals("आयोग")
                        ||gridViewString2[i].equals("कमिशन")) {
                    // Commission, Payment Request and Bank Details all pass rechargetype=DTH and
                    // use request code 2000. Every report started for a result from this handler
                    // uses the same code, so the code alone cannot identify which screen returned.
                    Intent i1 = new Intent(getActivity(), Comm.class);
                    i1.putExtra("rechargetype", "DTH");
                    startActivityForResult(i1, 2000);
                } else if (gridViewString2[i].equals("Payment Request")
                        ||gridViewString2[i].equals("ચુકવણીની વિનંતી")
                        ||gridViewString2[i].equals("भुगतान अनुरोध")
                        ||gridViewString2[i].equals("पैसे विनंती")) {
                    Intent i1 = new Intent(getActivity(), Paymentreq.class);
                    i1.putExtra("rechargetype", "DTH");
                    startActivityForResult(i1, 2000);
                }  else if (gridViewString2[i].equals("Bank Details")
                        ||gridViewString2[i].equals("બેંકની વિગત")
                        ||gridViewString2[i].equals("बैंक विवरण")
                        ||gridViewString2[i].equals("बँकडेटेल्स")) {
                    Intent i1 = new Intent(getActivity(), Bankdetails.class);
                    i1.putExtra("rechargetype", "DTH");
                    startActivityForResult(i1, 2000);
                } else if (gridViewString2[i].equals("Retailer List")
                        ||gridViewString2[i].equals("રિટેલર લિસ્ટ")
                        ||gridViewString2[i].equals("रिटेलर लिस्ट")
                        ||gridViewString2[i].equals("विक्रेता यादी")) {
                    Intent i1 = new Intent(getActivity(), RetailerList.class);
                    startActivityForResult(i1, 2000);
                }  else if (gridViewString2[i].equals("Complain List")) {
                    Intent i1 = new Intent(getActivity(), ComplainHistory.class);
                    startActivityForResult(i1, 2000);
                } else if (gridViewString2[i].equals("Distributor List")
                        ||gridViewString2[i].equals("ડિસ્ટ્રિબ્યૂટર લિસ્ટ")
                        ||gridViewString2[i].equals("वितरक सूची")
                        ||gridViewString2[i].equals("वितरक यादी")) {
                    Intent i1 = new Intent(getActivity(), DistributorList.class);
                    startActivityForResult(i1, 2000);
                } else if (gridViewString2[i].equals("Downline Transactions")
                        ||gridViewString2[i].equals("ડાઉનલાઈન \u0a9f\u0acd\u0ab0\u0abe\u0a82\u0a9d\u0ac7\u0a95\u0acd\u0ab6\u0aa8\u0acd\u0ab8")
                        ||gridViewString2[i].equals("डाउनलाइन लेन-देन")
                        ||gridViewString2[i].equals("डाउनलाईन ट्रान्सेक्शन")) {
                    Intent i1 = new Intent(getActivity(), DownlineReport.class);
                    startActivityForResult(i1, 2000);
                } else if (gridViewString2[i].equals("Account Report")
                        ||gridViewString2[i].equals("એકાઉન્ટ રિપોર્ટ")
                        ||gridViewString2[i].equals("खाता रिपोर्ट")
                        ||gridViewString2[i].equals("खाते अहवाल")) {
                    Intent i1 = new Intent(getActivity(), ActivityAccountReport.class);
                    startActivityForResult(i1, 2000);
                }
                else if (gridViewString2[i].equals("Add bank details")) {
                    startActivity(new Intent(getActivity(), ActivityAddBankDetails.class));
                } else if (gridViewString2[i].equals("Add bank")) {
                    startActivity(new Intent(getActivity(), ActivityAddBank.class));
                } else if (gridViewString2[i].equals("Bank list")) {
                    Intent i1 = new Intent(getActivity(), BankList.class);
                    startActivityForResult(i1, 2000);
                }else if (gridViewString2[i].equals("Bank details list")) {
                    Intent i1 = new Intent(getActivity(), BankDetalisList.class);
                    startActivityForResult(i1, 2000);
                }
                else if (gridViewString2[i].equals("User Payment Request")
                        ||gridViewString2[i].equals("વપરાશકર્તા ચૂકવણીની માંગ")
                        ||gridViewString2[i].equals("उपयोगकर्ता भुगतान")
                        ||gridViewString2[i].equals("यूजर पेमेंटमेंटची विनंती")) {
                    Intent i1 = new Intent(getActivity(), UserPaymentRequest.class);
                    startActivityForResult(i1, 2000);
                } else {
                    // Reached for any label that none of the branches above matches.
                    Toast.makeText(getActivity(),"Coming soon",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Swaps the refresh icon for the spinner and then requests login.aspx with the stored
     * credentials. On a response, parseResult2 stores the data, and then the news bar and slider
     * are redrawn from the updated preferences.
     */
    private void refreshData() {
        try {
            imgRefresh.setVisibility(View.GONE);
            refreshProgress.setVisibility(View.VISIBLE);
            String FEED_URL = clsVariables.DomailUrl(getContext())+"login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                Integer result = 0;

                @Override
                public void onTaskDone(String responseData) {
                    // The response can arrive after the user has left the screen; returning here
                    // avoids touching views of an activity that is gone or closing.
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    result = 0;
                    // When the server rejects the login, parseResult2 clears the store and
                    // finishes the activity.
                    parseResult2(responseData);
                    // Catches the finish done inside parseResult2, so the news and slider updates
                    // below do not run on a closing screen.
                    if (getActivity().isFinishing()) return;
                    result = 1;
                    if (result == 1) {
                        // Reads back the color and news that parseResult2 just committed. If
                        // parsing failed, these are the values from the earlier login.
                        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
                        tvNews.setText(SharedPrefs.getString("news", null));
                        tvNews.setSelected(true);
                        // loadslider reads the raw response that parseResult2 saved under
                        // "images", so it must run after parseResult2.
                        loadslider();
                        imgRefresh.setVisibility(View.VISIBLE);
                        refreshProgress.setVisibility(View.GONE);
                    } else {
                        imgRefresh.setVisibility(View.VISIBLE);
                        refreshProgress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onError() {
                    imgRefresh.setVisibility(View.VISIBLE);
                    refreshProgress.setVisibility(View.GONE);
                    if (getActivity() != null) Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets card_recycler_view to scroll horizontally with a linear layout.
     */
    private void initViews() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.card_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so "a\nb" becomes "ab".
     * The stream is closed only after every line has been read.
     */
    String streamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        if (is != null) {
            is.close();
        }
        return sb.toString();
    }

    /**
     * Turns an XML response into GridItem2 rows: each Recharge element supplies logo, service, id,
     * operator, number, cost, amount, status, date and operator reference, and each row is
     * appended to mGridData.
     */
    private void parseResult(String result) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes() uses the platform default charset, which is UTF-8 on Android, and the
            // parser then decodes those bytes.
            byte[] bytes = result.getBytes();
            InputStream input = new ByteArrayInputStream(bytes);
            Document doc = db.parse(new InputSource(input));
            // normalize() merges adjacent text nodes, so getValue sees each field's text as one
            // first child.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            String servicetype, image, rechargeid, opname, number, cost, amount, status, user, rechargedate, operatorid;
            // A response with no Recharge elements shows a toast and adds nothing.
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        GridItem2 item = new GridItem2();
                        image = getValue("Logo", firstPersonElement);
                        servicetype = getValue("Service", firstPersonElement);
                        rechargeid = getValue("Id", firstPersonElement);
                        opname = getValue("Operator", firstPersonElement);
                        number = getValue("Number", firstPersonElement);
                        cost = getValue("Cost", firstPersonElement);
                        amount = getValue("Amount", firstPersonElement);
                        status = getValue("Status", firstPersonElement);
                        user = getValue("User", firstPersonElement);
                        rechargedate = getValue("Date", firstPersonElement);
                        operatorid = getValue("OperatorRef", firstPersonElement);
                        item.setServicetype(servicetype);
                        item.setImage(image);
                        item.setRechargeid(rechargeid);
                        item.setOpname(opname);
                        item.setNumber(number);
                        item.setCost(cost);
                        item.setAmount(amount);
                        item.setStatus(status);
                        item.setRechargedate(rechargedate);
                        item.setOperatorid(operatorid);
                        mGridData.add(item);
                    }
                }
            } else {
                Toast.makeText(getActivity(), "No record(s) found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Parses the login response. Only the first data element is used. On status "Success" it
     * stores about seventy fields and the raw XML in the preferences, then redraws the header and
     * balances. Any other status either shows a connectivity toast or logs the user out.
     */
    private void parseResult2(String result) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            byte[] bytes = result.getBytes();
            InputStream input = new ByteArrayInputStream(bytes);
            Document doc = db.parse(new InputSource(input));
            doc.getDocumentElement().normalize();
             NodeList listOfPersons = doc.getElementsByTagName("data");

            String strstatus, strmessage,strname
                    ,strusertype,email,mobile,strbalance,strbalance2,strbalance3;
            String fail, success,pending,refund;
            String color,news,EnableGateway,MinRet,MaxRet,MinDist,MaxDist,MinSd,MaxSd,MinAPIUser,MaxAPIUser,
                    MinUser,MaxUser,PINStatus,KycStatus,whatsapp,wallettype,shopping,
                    EnableGateway2,InstagramLink,TwitterLink,FacebookLink,YoutubeLink,AadharDownload,
                    sBookCylinder,sBroadband,sCableTV,sChallan,sDataCard,sDMR,sDTH,sDTHConnection,sElectricity,sFASTag,
                    sGooglePlay,sInsurance,sLandline,sLoan,sMunicipalTax,sPipedGas,sPostpaid,sPrepaid,sWater,kyctype,
                    Refercomm,sCreditCard,startupbannerstatus,EnableGateway3,MinAdmin,MaxAdmin,fType,sAePS,
                    sPayout,AePSOnboarding,AePS2FAReg,AuthAadhar,AuthMobile,PaymentWallet,PaymentCOD,PaymentOnline;
            String amobile="-";
            String aaddress="-";
            String aemail="-";
            // An empty response, or one with no data element, changes neither the preferences nor
            // the views.
            if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;

                    strstatus = getValue("status", firstPersonElement);
                    strmessage = getValue("message", firstPersonElement);
                    // The status must equal "Success" exactly; any other case or spelling takes
                    // the failure branch.
                    if (strstatus.equals("Success")) {
                        // getValue throws when a tag is missing. Because every read happens before
                        // the editor is created, a missing required field aborts into the outer
                        // catch before anything is written, so the store is updated completely or
                        // not at all.
                        strbalance = getValue("balance", firstPersonElement);
                        strbalance2 = getValue("balance2", firstPersonElement);
                        strbalance3 = getValue("balance3", firstPersonElement);
                        strusertype = getValue("usertype", firstPersonElement);
                        email = getValue("email", firstPersonElement);
                        strname = getValue("name", firstPersonElement);
                         mobile = getValue("mobile", firstPersonElement);
                        fail = getValue("f", firstPersonElement);
                        success = getValue("s", firstPersonElement);
                        pending= getValue("p", firstPersonElement);
                        refund= getValue("r", firstPersonElement);
                        color= getValue("color", firstPersonElement);
                        news= getValue("news", firstPersonElement);
                     EnableGateway= getValue("EnableGateway", firstPersonElement);
                     MinRet= getValue("MinRet", firstPersonElement);
                     MaxRet= getValue("MaxRet", firstPersonElement);
                     MinDist= getValue("MinDist", firstPersonElement);
                     MinSd= getValue("MinSd", firstPersonElement);
                     MaxDist= getValue("MaxDist", firstPersonElement);
                     MaxSd= getValue("MaxSd", firstPersonElement);
                     MinAPIUser= getValue("MinAPIUser", firstPersonElement);
                     MaxAPIUser= getValue("MaxAPIUser", firstPersonElement);
                     MinUser= getValue("MinUser", firstPersonElement);
                     MaxUser= getValue("MaxUser", firstPersonElement);
                     PINStatus= getValue("PINStatus", firstPersonElement);
                     KycStatus= getValue("KycStatus", firstPersonElement);
                     whatsapp= getValue("whatsapp", firstPersonElement);
                     wallettype= getValue("wallettype", firstPersonElement);
                        shopping= getValue("shopping", firstPersonElement);
                     EnableGateway2= getValue("EnableGateway2", firstPersonElement);
                        InstagramLink= getValue("InstagramLink", firstPersonElement);
                        TwitterLink= getValue("TwitterLink", firstPersonElement);
                        FacebookLink= getValue("FacebookLink", firstPersonElement);
                        YoutubeLink= getValue("YoutubeLink", firstPersonElement);
                        AadharDownload= getValue("AadharDownload", firstPersonElement);
                        sBookCylinder= getValue("sBookCylinder", firstPersonElement);
                        sBroadband= getValue("sBroadband", firstPersonElement);
                        sCableTV= getValue("sCableTV", firstPersonElement);
                        sChallan= getValue("sChallan", firstPersonElement);
                        sDataCard= getValue("sDataCard", firstPersonElement);
                        sDTHConnection= getValue("sDTHConnection", firstPersonElement);
                        sElectricity= getValue("sElectricity", firstPersonElement);
                        sFASTag= getValue("sFASTag", firstPersonElement);
                        sGooglePlay= getValue("sGooglePlay", firstPersonElement);
                        sPrepaid= getValue("sPrepaid", firstPersonElement);
                        sPostpaid= getValue("sPostpaid", firstPersonElement);
                        sPipedGas= getValue("sPipedGas", firstPersonElement);
                        sLoan= getValue("sLoan", firstPersonElement);
                        sMunicipalTax= getValue("sMunicipalTax", firstPersonElement);
                        sInsurance= getValue("sInsurance", firstPersonElement);
                        sLandline= getValue("sLandline", firstPersonElement);
                        sWater= getValue("sWater", firstPersonElement);
                        sDMR= getValue("sDMR", firstPersonElement);
                        sDTH= getValue("sDTH", firstPersonElement);
                        kyctype= getValue("kyctype", firstPersonElement);
                        Refercomm= getValue("Refercomm", firstPersonElement);

                        sCreditCard= getValue("sCreditCard", firstPersonElement);
                        startupbannerstatus= getValue("startupbannerstatus", firstPersonElement);
                        EnableGateway3= getValue("EnableGateway3", firstPersonElement);
                        MinAdmin= getValue("MinAdmin", firstPersonElement);
                        MaxAdmin= getValue("MaxAdmin", firstPersonElement);

                        AePSOnboarding= getValue("AePSOnboarding", firstPersonElement);
                        fType= getValue("fType", firstPersonElement);
                        sAePS= getValue("sAePS", firstPersonElement);
                        sPayout= getValue("sPayout", firstPersonElement);
                        AuthAadhar= getValue("AuthAadhar", firstPersonElement);
                        AePS2FAReg= getValue("AePS2FAReg", firstPersonElement);
                        AuthMobile= getValue("AuthMobile", firstPersonElement);
                        PaymentWallet= getValue("PaymentWallet", firstPersonElement);
                        PaymentCOD= getValue("PaymentCOD", firstPersonElement);
                        PaymentOnline= getValue("PaymentOnline", firstPersonElement);
                        // admin contact fields are optional; keep "-" when missing
                        try{
                            amobile= getValue("amobile", firstPersonElement);
                            aaddress= getValue("aaddress", firstPersonElement);
                            aemail= getValue("aemail", firstPersonElement);
                        } catch (Exception e){

                        }

                        // All writes below are batched in this editor and take effect together at
                        // the commit.
                        SharedPreferences.Editor editor = SharedPrefs.edit();

                        editor.putString("fail", fail);
                        editor.putString("success", success);
                        editor.putString("pending", pending);
                        editor.putString("refund", refund);
                        editor.putString("color", color);
                        editor.putString("news", news);
                        // The whole raw response is saved under "images"; loadslider later parses
                        // slider elements out of it.
                        editor.putString("images", result);
                        editor.putString("EnableGateway", EnableGateway);
                        editor.putString("MinRet", MinRet);
                        editor.putString("MaxRet", MaxRet);
                        editor.putString("MinDist", MinDist);
                        editor.putString("MaxDist", MaxDist);
                        editor.putString("MinSd", MinSd);
                        editor.putString("MaxSd", MaxSd);
                        editor.putString("MinAPIUser", MinAPIUser);
                        editor.putString("MaxAPIUser", MaxAPIUser);
                        editor.putString("MinUser", MinUser);
                        editor.putString("MaxUser", MaxUser);
                        // The server's PINStatus value is stored under the key "pinsecurity", so
                        // readers must use that key, not "PINStatus".
                        editor.putString("pinsecurity", PINStatus);
                        editor.putString("KycStatus", KycStatus);
                        editor.putString("whatsapp", whatsapp);
                        editor.putString("amobile", amobile);
                        editor.putString("aaddress", aaddress);
                        editor.putString("aemail", aemail);
                        editor.putString("YoutubeLink", YoutubeLink);
                        editor.putString("FacebookLink", FacebookLink);
                        editor.putString("TwitterLink", TwitterLink);
                        editor.putString("InstagramLink", InstagramLink);
                        editor.putString("AadharDownload", AadharDownload);
                        editor.putString("sBookCylinder", sBookCylinder);
                        editor.putString("FacebookLink", FacebookLink);
                        editor.putString("TwitterLink", TwitterLink);
                        editor.putString("sBookCylinder", sBookCylinder);
                        editor.putString("sBroadband", sBroadband);
                        editor.putString("sCableTV", sCableTV);
                        editor.putString("sChallan", sChallan);
                        editor.putString("sDataCard", sDataCard);
                        editor.putString("sDMR", sDMR);
                        editor.putString("sDTH", sDTH);
                        editor.putString("sDTHConnection", sDTHConnection);
                        editor.putString("sElectricity", sElectricity);
                        editor.putString("sFASTag", sFASTag);
                        editor.putString("sGooglePlay", sGooglePlay);
                        editor.putString("sInsurance", sInsurance);
                        editor.putString("sLandline", sLandline);
                        editor.putString("sLoan", sLoan);
                        editor.putString("sMunicipalTax", sMunicipalTax);
                        editor.putString("sPipedGas", sPipedGas);
                        editor.putString("sPostpaid", sPostpaid);
                        editor.putString("sPrepaid", sPrepaid);
                        editor.putString("sWater", sWater);
                        editor.putString("kyctype", kyctype);
                        editor.putString("Refercomm", Refercomm);
                        editor.putString("sCreditCard", sCreditCard);
                        editor.putString("startupbannerstatus", startupbannerstatus);
                        editor.putString("EnableGateway3", EnableGateway3);
                        editor.putString("MinAdmin", MinAdmin);
                        editor.putString("MaxAdmin", MaxAdmin);
                        editor.putString("fType", fType);
                        editor.putString("sAePS", sAePS);
                        editor.putString("sPayout", sPayout);
                        editor.putString("AePSOnboarding", AePSOnboarding);
                        editor.putString("AePS2FAReg", AePS2FAReg);
                        editor.putString("AuthAadhar", AuthAadhar);
                        editor.putString("AuthMobile", AuthMobile);
                        editor.putString("PaymentWallet", PaymentWallet);
                        editor.putString("PaymentCOD", PaymentCOD);
                        editor.putString("PaymentOnline", PaymentOnline);
                        editor.putString("Balance", strbalance);
                        editor.putString("Balance2", strbalance2);
                        editor.putString("Balance3", strbalance3);
                        editor.putString("Name", strname);
                        editor.putString("Mobile", mobile);
                        editor.putString("Email", email);
                        editor.putString("Usertype", strusertype);
                        editor.putString("EnableGateway2", EnableGateway2);
                        // Stored as a boolean instead of text: only "1" gives true, and "0", "" or
                        // any other value gives false. shopping works the same way, with "yes" in
                        // any case giving true.
                        if(wallettype.equalsIgnoreCase("1")){
                            editor.putBoolean("wallettype", true);
                        } else {
                            editor.putBoolean("wallettype",false);
                        }
                        if(shopping.equalsIgnoreCase("yes")){
                            editor.putBoolean("shopping", true);
                        } else {
                            editor.putBoolean("shopping",false);
                        }
                        // commit() runs before the views are filled, because the lines below read
                        // the values back from the preferences.
                        editor.commit();
                        tvHomeTitle.setText(SharedPrefs.getString("Name", null));
                        tvHomeTitle2.setText(SharedPrefs.getString("Usertype", null));
                        // The Main label shows Balance and the AePS label shows Balance3; Balance2
                        // only goes to dmr_bal.
                        tvMain_new.setText("Main ₹  "+SharedPrefs.getString("Balance", null));
                        tv_Aeps.setText("AePS ₹  "+SharedPrefs.getString("Balance3", null));

                        bal.setText(Html.fromHtml("₹ "+SharedPrefs.getString("Balance", null)));
                        dmr_bal.setText(Html.fromHtml("₹ "+SharedPrefs.getString("Balance2", null)));
                    } else {
                        // Only this exact message, compared ignoring case, is treated as a
                        // connectivity problem; the stored session is kept and only a toast
                        // appears.
                        if (strmessage.equalsIgnoreCase("Please check your internet connection and try again")) {
                            Toast.makeText(getContext(), "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
                        } else {
                            // Any other failure message is treated as a rejected login: the entire
                            // "MyPrefs" file, credentials included, is erased before moving to
                            // SignIn.
                            getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(getActivity(), "Logout", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getActivity(), SignIn.class);
                            startActivityForResult(i, 2000);
                            // Finishing the activity and returning here stops further header
                            // updates. refreshData then sees isFinishing and skips the rest of its
                            // work.
                            getActivity().finish();
                            return;
                        }
                    }
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text of the first child node of the first descendant with the given tag. For
     * example, <balance>120.50</balance> gives "120.50" and <balance/> gives "". A missing tag
     * makes item(0) null, and the chained call then throws a NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        String s = "";
        Node node = nodes.item(0);
        if (node != null) {
            s = nodes.item(0).getNodeValue();
        }
        return s;
    }

    /**
     * Shows a two-option dialog. Create Package opens the package screen. Set Commission opens the
     * admin version only when the role is exactly "Administrator". Both options and the close icon
     * dismiss the dialog.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Inflating with the content view as parent but not attaching it gives the dialog layout
        // proper layout params, while the AlertDialog owns the view.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);
        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityCreateCommPackage.class));
                alertDialog.dismiss();
            }
        });

        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SharedPrefs.getString("Usertype", null).equals("Administrator")) {
                    startActivity(new Intent(getActivity(), ActivitySetCommAdmin.class));
                } else {
                    startActivity(new Intent(getActivity(), ActivitySetComm.class));
                }

                alertDialog.dismiss();
            }
        });


    }

    /**
     * Prompts for KYC when credit and debit is blocked. The proceed button always opens MyKYC,
     * whatever the stored kyctype. The dialog is kept in alertDialog3 so both buttons can dismiss
     * it.
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        final Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        TextView button_later = (TextView) dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        // A cancelable dialog also closes on the back button or an outside tap, without opening
        // anything.
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        alertDialog3.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.dismiss();
                Intent i = new Intent(getActivity(), MyKYC.class);
                startActivity(i);
            }
        });
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.dismiss();
            }
        });
    }

    /**
     * urls holds the slider image addresses from the last loadslider. slidercount is -1 until the
     * first load, then the number of slider elements found.
     */
    String[] urls = new String[1];
    int slidercount = -1;
    /**
     * At most one slider timer is kept; loadslider and onDestroyView cancel it before it is
     * dropped.
     */
    Timer timer;
    /**
     * Rebuilds the slider from the XML saved under "images": one URL per slider element, read from
     * its sliderimage child. For example, three slider elements give a three-page pager, three
     * dots with the first active, and a timer that advances every 15 seconds.
     */
    public void loadslider() {
        try {
            XMLParser parser = new XMLParser();
            String xml = null;
            xml = SharedPrefs.getString("images", null);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName("slider");

            urls = new String[nl.getLength()];
            slidercount = nl.getLength();
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String image = parser.getValue(e, "sliderimage");
                urls[i] = image;
            }
            System.out.println("slidercount: " + slidercount);
            // With zero slider elements, the pager and dots are hidden and no timer is started.
            if (slidercount > 0) {
                viewPager.setVisibility(View.VISIBLE);
                sliderDotspanel.setVisibility(View.VISIBLE);
                // Removes the dots from an earlier refresh so repeated refreshes do not stack
                // extra indicators.
                if (sliderDotspanel.getChildCount() > 0) {
                    sliderDotspanel.removeAllViews();
                }
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity(), urls);
                viewPager.setAdapter(viewPagerAdapter);

                // dotscount equals the length of urls, so every page position passed to
                // onPageSelected has a matching dot.
                dotscount = nl.getLength();

                dots = new ImageView[dotscount];

                for (int i = 0; i < dotscount; i++) {

                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 8 is in pixels, not dp, so dot spacing varies with screen density.
                    params.setMargins(8, 0, 8, 0);

                    sliderDotspanel.addView(dots[i], params);

                }

                // Marks the first dot active to match page 0 before any page change is reported.
                dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Every dot is reset first, so exactly one dot shows as active after each
                        // page change.
                        for (int i = 0; i < dotscount; i++) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                        }

                        dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Cancelling first keeps a refresh from leaving a second timer running alongside
                // the new one.
                if (timer != null) timer.cancel();
                timer = new Timer();
                // The first advance comes 15 seconds after scheduling, then every 15 seconds at a
                // fixed rate.
                timer.scheduleAtFixedRate(new SliderTimer(), 15000, 15000);
            } else {
                viewPager.setVisibility(View.GONE);
                sliderDotspanel.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's background thread. It only acts while the fragment is visible, and it
     * posts the page change to the UI thread, because ViewPager must be changed on the main
     * thread.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            if (isVisible()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page and wraps at the end. With three URLs the sequence is
                        // 0, 1, 2, 0.
                        if (viewPager.getCurrentItem() < urls.length - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            }
        }
    }



}
