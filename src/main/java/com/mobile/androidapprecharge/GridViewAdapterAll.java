/*
 * Shows a grid of service tiles in a RecyclerView, each with a GridItem's title and image, and
 * routes a tap by the exact title text to a screen, a browser link or a dialog. Most paid services
 * first need the "KycStatus" preference to read "yes"; then a per-service preference in
 * "tag#service" form decides between the service screen and SelectUpgradeUser. A Filter narrows
 * the visible list by title, working from a copy taken when the adapter is built. A "More" tile
 * opens a dialog with a second adapter over the full list. Preferences and the progress bar are
 * fetched during binding and read later by the click handlers and the filter.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mobile.androidapprecharge.shopping.ActivityMainShoppingNew;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Cells are inflated from row_layout7, and taps are handled by listeners set on each cell's views
 * in onBindViewHolder, not through the item-click interface this class also implements.
 */
public class GridViewAdapterAll  extends RecyclerView.Adapter<GridViewAdapterAll.ExampleViewHolder> implements Filterable, AdapterView.OnItemClickListener {
    /**
     * The list the RecyclerView shows. It is the same object the caller passed in, so
     * publishResults clears and refills the caller's list in place.
     */
    private List<GridItem> exampleList;
    /**
     * Copy of the initial visible list, made in the constructor. Every filter pass reads from this
     * copy, so narrowing and then clearing the query brings back the full set.
     */
    private List<GridItem> exampleListFull;
    /**
     * Items shown in the "More" dialog, which builds a new adapter that uses this list as both its
     * visible and its total list.
     */
    private List<GridItem> exampleListTotal;
    /**
     * Must be an Activity: binding, the dialogs and the custom tab all cast it to Activity.
     */
    private Context mContext;
    /**
     * The "More" dialog, kept in a field so the close button's listener can dismiss the same
     * instance that was shown.
     */
    AlertDialog alertDialog;
    /**
     * Filled only by parseResult2 from a successful server reply; clickfn reads the links from
     * SharedPreferences, not from these fields.
     */
    String InstagramLink,TwitterLink,FacebookLink,YoutubeLink,AadharDownload;
    /**
     * Looked up from the host Activity on each bind and hidden in publishResults when a filter
     * pass ends.
     */
    ProgressBar mProgressBar;
    /**
     * Only passed on to the nested adapter built for the "More" dialog.
     */
    HomeFragment myFragmentNew;
    /**
     * The "MyPrefs" store, assigned in onBindViewHolder. The click handlers and dialogs read it;
     * they run only after a cell has been bound, so it is set by then.
     */
    SharedPreferences SharedPrefs;
    SharedPreferences SharedPrefs2;
    /**
     * The KYC prompt dialog, in a field so both of its buttons can dismiss it.
     */
    AlertDialog alertDialog3;

    /**
     * The visible list is kept by reference while the filter source gets its own copy, so later
     * filtering changes exampleList but never exampleListFull.
     */
    GridViewAdapterAll(Context context, List<GridItem> exampleList,List<GridItem> exampleListTotal, HomeFragment myFragmentNew) {
        this.exampleList = exampleList;
        this.exampleListTotal = exampleListTotal;
        // Snapshot taken here: items added to exampleList after construction are not seen by the
        // filter.
        exampleListFull = new ArrayList<>(exampleList);
        mContext = context;
        this.myFragmentNew = myFragmentNew;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout7, parent, false);

        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ExampleViewHolder holder, int position) {
        // Fetched on every bind, not once, so the filter always has the Activity's progress bar to
        // hide by the time a cell exists.
        mProgressBar = (ProgressBar) ((Activity) mContext).findViewById(R.id.progressBar);
        // Re-opened on every bind; the same named store is returned each time, so repeated calls
        // are cheap and give clickfn a ready reference.
        SharedPrefs = mContext.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        // The item is captured as final so the click listeners below act on the item bound at this
        // position, even after the holder is recycled and rebound.
        final GridItem currentItem = exampleList.get(position);

        // Html.fromHtml renders the title as HTML, so entities or simple tags in a title show as
        // formatted text rather than raw markup.
        holder.amenitiesName.setText(Html.fromHtml("" + currentItem.getTitle().trim()));
        holder.amenitiesImage.setImageResource(currentItem.getOpimage());
       // The "More" tile, matched after trimming and ignoring case, shows only the big title
       // block. Every other tile shows its name and image and hides that block. Both branches set
       // all three views because holders are recycled and would otherwise keep the last item's
       // visibility.
       if ("More".equalsIgnoreCase(currentItem.getTitle().trim())) {
                holder.amenitiesName.setVisibility(View.GONE);
                holder.amenitiesImage.setVisibility(View.GONE);
                holder.tvTitleBig.setVisibility(View.VISIBLE);
        } else {
                holder.amenitiesName.setVisibility(View.VISIBLE);
                holder.amenitiesImage.setVisibility(View.VISIBLE);
                holder.tvTitleBig.setVisibility(View.GONE);
        }
        // Name and image share one handler, so a tap on either runs the same title-based routing
        // in clickfn.
        holder.amenitiesName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickfn(currentItem, holder);
            }
        });
        holder.amenitiesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickfn(currentItem, holder);
            }
        });
        // The big title block is visible only on the "More" tile, so in practice only that tile
        // opens the full-list dialog.
        holder.tvTitleBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialogAmenities();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, list, so the grid shrinks and grows with
        // publishResults.
        return exampleList.size();
    }

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned each time, so each call shares the single
        // exampleFilter defined below.
        return exampleFilter;
    }

    /**
     * Two-phase filter: performFiltering builds a new list off the main thread from the snapshot,
     * and publishResults swaps it into the visible list on the main thread.
     */
    private Filter exampleFilter = new Filter() {
        //run in Background Thread
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A fresh list per pass, so the background thread never touches exampleList while the
            // grid may be reading it.
            List<GridItem> filteredList = new ArrayList<>();

            // A null or zero-length query restores every item from the snapshot; a query of only
            // spaces is not caught here and is handled by the trimmed match below.
            if (charSequence == null || charSequence.length() == 0) {
                //return everything
                filteredList.addAll(exampleListFull);
            } else {
                // The query is lowercased and trimmed, but titles are only lowercased. Example:
                // query " DTH " becomes "dth" and matches "DTH" and "DTH Connection", not
                // "Prepaid". A whitespace-only query trims to "" and matches every title, since
                // every string contains "".
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (GridItem item : exampleListFull) {
                    // Substring match, so it can hit anywhere in the title, not only at the start.
                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            // Only values is set; the count field stays at its default.
            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        //runs in Main Application Thread
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Hides the Activity's progress bar, which the filter's caller is expected to have
            // shown before filtering.
            mProgressBar.setVisibility(View.GONE);
            // Clear then addAll keeps the same list object, so any other holder of this reference
            // also sees the filtered contents.
            exampleList.clear();
            // Raw cast: values always holds the List of GridItem built in performFiltering.
            exampleList.addAll((List) filterResults.values);
            // A full rebind is needed because the list contents changed without per-item change
            // notices.
            notifyDataSetChanged();
        }
    };

    /**
     * Holds the three views a cell needs; tvTitleBig is a LinearLayout despite its name and is
     * used as the "More" block.
     */
    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView amenitiesName;
        LinearLayout tvTitleBig;
        ImageView amenitiesImage;

        /**
         * Looks views up once per holder, so binding can reuse them without repeated findViewById
         * calls.
         */
        ExampleViewHolder(View itemView) {
            super(itemView);
            amenitiesName = itemView.findViewById(R.id.tvTitle);
            tvTitleBig =  itemView.findViewById(R.id.tvTitleBig);
            amenitiesImage = itemView.findViewById(R.id.tvPhoto);
        }
    }

    /**
     * Routes a tap by comparing the item's title exactly, case-sensitive and untrimmed, against
     * fixed English and translated strings. Most paid branches follow one pattern: KYC check, then
     * a "tag#service" preference whose tag picks the service screen or SelectUpgradeUser. A title
     * that matches no branch falls through to a "Coming soon" toast.
     */
    public void clickfn(GridItem currentItem, ExampleViewHolder holder) {
        // Wallet top-up checks KYC only and has no service-flag preference.
        if (currentItem.getTitle().equals("Add Money") || currentItem.getTitle().equals("પૈસા ઉમેરો")
                    || currentItem.getTitle().equals("\u092a\u0948\u0938\u0947 \u091c\u094b\u0921\u093c\u0947\u0902") || currentItem.getTitle().equals("पैसे जोडा")) {
                // getString returns null for a missing key and "yes".equalsIgnoreCase(null) is
                // false, so an absent KycStatus is treated as not verified and brings up the KYC
                // dialog.
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    Intent intent = new Intent(mContext, ActivityAddmoney.class);
                    mContext.startActivity(intent);
            } else {
                    showCustomDialogKyc();
            }
            } else if (currentItem.getTitle().equals("Prepaid") || currentItem.getTitle().equals("પ્રીપેડ રિચાર્જ")
                    || currentItem.getTitle().equals("प्रीपेड रिचार्ज") || currentItem.getTitle().equals("प्रीपेड रिचार्ज")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    // The preference is expected to hold "tag#service". Example: "yes#5" splits
                    // into "yes" and "5" and opens Prepaid; "no#5" opens SelectUpgradeUser with
                    // ServiceValue "5". The value needs at least one '#' for index 1 to exist.
                    String sPrepaidService = SharedPrefs.getString("sPrepaid", null);
                    // Splitting twice yields the same array; index 0 is the enable tag and index 1
                    // the value handed to the upgrade screen.
                    String TagValue = sPrepaidService.split("#")[0];
                    String ServiceValue = sPrepaidService.split("#")[1];
                    // Tag match ignores case, so "Yes" or "YES" also enables the service; any
                    // other tag, including "", routes to the upgrade screen.
                    if ("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, Prepaid.class);
                        intent.putExtra("rechargetype", "Prepaid");
                        mContext.startActivity(intent);
                    } else {
                        // SelectUpgradeUser gets the service part so that screen knows which
                        // service the user was trying to open.
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("DTH") || currentItem.getTitle().equals("ડીટીએચ રિચાર્જ")
                    || currentItem.getTitle().equals("डीटीएच रिचार्ज") || currentItem.getTitle().equals("डीटीएच रिचार्ज")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    String sDTH = SharedPrefs.getString("sDTH", null);
                    String TagValue = sDTH.split("#")[0];
                    String ServiceValue = sDTH.split("#")[1];
                    if ("yes".equalsIgnoreCase(TagValue)) {
                        // SelectOperator is shared by the bill and recharge branches;
                        // "rechargetype" carries a fixed English key while "rechargetypelang"
                        // carries the localized label from resources.
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.DTH));
                        intent.putExtra("rechargetype", "DTH");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Postpaid Recharge") || currentItem.getTitle().equals("પોસ્ટપેઇડ રિચાર્જ")
                    || currentItem.getTitle().equals("पोस्टपेड रिचार्ज") || currentItem.getTitle().equals("पोस्टपेड रिचार्ज")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    String sPostpaid = SharedPrefs.getString("sPostpaid", null);
                    String TagValue = sPostpaid.split("#")[0];
                    String ServiceValue = sPostpaid.split("#")[1];
                    if ("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.Postpaid));
                        intent.putExtra("rechargetype", "Postpaid");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Data Card") || currentItem.getTitle().equals("ડેટાકાર્ડ")
                    || currentItem.getTitle().equals("डेटा कार्ड") || currentItem.getTitle().equals("डेटाकार्ड")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    String sDataCard = SharedPrefs.getString("sDataCard", null);
                    String TagValue = sDataCard.split("#")[0];
                    String ServiceValue = sDataCard.split("#")[1];
                    if ("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.DataCard));
                        intent.putExtra("rechargetype", "Data Card");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("DTH Connection") || currentItem.getTitle().equals("ડીટીએચ કનેક્શન")
                    || currentItem.getTitle().equals("डीटीएच कनेक्शन") || currentItem.getTitle().equals(">डीटीएच कनेक्शन")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    String sDTHConnection = SharedPrefs.getString("sDTHConnection", null);
                    String TagValue = sDTHConnection.split("#")[0];
                    String ServiceValue = sDTHConnection.split("#")[1];
                    if ("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.DTHConnection));
                        intent.putExtra("rechargetype", "DTH Connection");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Electricity Bill") || currentItem.getTitle().equals("વીજળી બિલ")
                    || currentItem.getTitle().equals("बिजली का बिल") || currentItem.getTitle().equals("वीज बिल")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    String sElectricity = SharedPrefs.getString("sElectricity", null);
                    String TagValue = sElectricity.split("#")[0];
                    String ServiceValue = sElectricity.split("#")[1];
                    if ("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.ElectricityBill));
                        intent.putExtra("rechargetype", "Electricity");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("FASTag") || currentItem.getTitle().equals("ફાસટેગ")
                    || currentItem.getTitle().equals("फासटैग") || currentItem.getTitle().equals("फासटॅग")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sFASTag = SharedPrefs.getString("sFASTag",null);
                String TagValue=sFASTag.split("#")[0];
                String ServiceValue=sFASTag.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.fastagname));
                        intent.putExtra("rechargetype", "FASTag");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            }else if (currentItem.getTitle().equals("Landline") || currentItem.getTitle().equals("લેન્ડલાઇન")
                    || currentItem.getTitle().equals("लैंडलाइन") || currentItem.getTitle().equals("लँडलाईन")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sLandline = SharedPrefs.getString("sLandline",null);
                String TagValue=sLandline.split("#")[0];
                String ServiceValue=sLandline.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.Landline));
                        intent.putExtra("rechargetype", "Landline");
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Broadband") || currentItem.getTitle().equals("બ્રોડબેન્ડ")
                    || currentItem.getTitle().equals("ब्रॉडबँड") || currentItem.getTitle().equals("ब्रॉडबैंड")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sBroadband = SharedPrefs.getString("sBroadband",null);
                String TagValue=sBroadband.split("#")[0];
                String ServiceValue=sBroadband.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.Broadband));
                        intent.putExtra("rechargetype", "Broadband");
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Piped Gas") || currentItem.getTitle().equals("પાઇપડ ગેસ")
                    || currentItem.getTitle().equals("\u092a\u093e\u0907\u092a\u094d\u0921 \u0917\u0948\u0938") || currentItem.getTitle().equals("पाईप गॅस")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sPipedGas = SharedPrefs.getString("sPipedGas",null);
                String TagValue=sPipedGas.split("#")[0];
                String ServiceValue=sPipedGas.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.PipedGas));
                        intent.putExtra("rechargetype", "Piped Gas");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Book A Cylinder") || currentItem.getTitle().equals("સિલિન્ડર બુક કરો")
                    || currentItem.getTitle().equals("बुक ए सिलेंडर") || currentItem.getTitle().equals("बुक सिलेंडर")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sBookCylinder = SharedPrefs.getString("sBookCylinder",null);
                String TagValue=sBookCylinder.split("#")[0];
                String ServiceValue=sBookCylinder.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.BookACylinder));
                        intent.putExtra("rechargetype", "Book A Cylinder");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Insurance") || currentItem.getTitle().equals("વીમા")
                    || currentItem.getTitle().equals("बीमा") || currentItem.getTitle().equals("विमा")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sInsurance = SharedPrefs.getString("sInsurance",null);
                String TagValue=sInsurance.split("#")[0];
                String ServiceValue=sInsurance.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.Insurance));
                        intent.putExtra("rechargetype", "Insurance");
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Water") || currentItem.getTitle().equals("પાણી")
                    || currentItem.getTitle().equals("पानी") || currentItem.getTitle().equals("पाणी")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sWater = SharedPrefs.getString("sWater",null);
                String TagValue=sWater.split("#")[0];
                String ServiceValue=sWater.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.Water));
                        intent.putExtra("rechargetype", "Water");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Loan Repayment") || currentItem.getTitle().equals("લોન ચુકવણી")
                    || currentItem.getTitle().equals("ऋण भुगतान") || currentItem.getTitle().equals("कर्ज परतफेड")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sLoan = SharedPrefs.getString("sLoan",null);
                String TagValue=sLoan.split("#")[0];
                String ServiceValue=sLoan.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.LoanRepayment));
                        intent.putExtra("rechargetype", "Loan");
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Credit Card") || currentItem.getTitle().equals("ક્રેડીટ કાર્ડ")
                    || currentItem.getTitle().equals("क्रेडिट कार्ड") || currentItem.getTitle().equals("क्रेडीट कार्ड")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sCreditCard = SharedPrefs.getString("sCreditCard",null);
                String TagValue=sCreditCard.split("#")[0];
                String ServiceValue=sCreditCard.split("#")[1];
                    // An enabled tag opens ActivityCreditCard rather than SelectOperator.
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, ActivityCreditCard.class);
                        intent.putExtra("rechargetype", "Data Card");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Google Play") || currentItem.getTitle().equals("ગૂગલ પ્લે")
                    || currentItem.getTitle().equals("गूगल प्ले") || currentItem.getTitle().equals("गुगल प्ले")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sGooglePlay = SharedPrefs.getString("sGooglePlay",null);
                String TagValue=sGooglePlay.split("#")[0];
                String ServiceValue=sGooglePlay.split("#")[1];
                    // An enabled tag opens ActivityGooglePlay with no extras.
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, ActivityGooglePlay.class);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Cable TV") || currentItem.getTitle().equals("કેબલ ટીવી")
                    || currentItem.getTitle().equals("केबल टीवी") || currentItem.getTitle().equals("केबल टीव्ही")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sCableTV = SharedPrefs.getString("sCableTV",null);
                String TagValue=sCableTV.split("#")[0];
                String ServiceValue=sCableTV.split("#")[1];
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetypelang", mContext.getResources().getString(R.string.CableTV));
                        intent.putExtra("rechargetype", "Cable TV");
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Municipal Tax") || currentItem.getTitle().equals("મ્યુનિસિપલ ટેક્સ")
                    || currentItem.getTitle().equals("नगर कर") || currentItem.getTitle().equals("मनपा कर")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sMunicipalTax = SharedPrefs.getString("sMunicipalTax",null);
                String TagValue=sMunicipalTax.split("#")[0];
                String ServiceValue=sMunicipalTax.split("#")[1];
                    // Unlike the other SelectOperator branches, this one sends only "rechargetype"
                    // with no localized label extra.
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SelectOperator.class);
                        intent.putExtra("rechargetype", "Municipal Tax");
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Money transfer") || currentItem.getTitle().equals("મની ટ્રાન્સફર")
                    || currentItem.getTitle().equals("मनी ट्रांसफर") || currentItem.getTitle().equals("पैसे हस्तांतरण")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                String sDMR = SharedPrefs.getString("sDMR",null);
                String TagValue=sDMR.split("#")[0];
                String ServiceValue=sDMR.split("#")[1];
                    // An enabled "sDMR" tag opens SendMoney for the money-transfer tile.
                    if("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, SendMoney.class);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Upgrade Plan")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                    mContext.startActivity(intent);
                } else {
                    showCustomDialogKyc();
                }
            }  else if (currentItem.getTitle().equals("AePs")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    String sAePS = SharedPrefs.getString("sAePS", null);
                    String TagValue = sAePS.split("#")[0];
                    String ServiceValue = sAePS.split("#")[1];
                    if ("yes".equalsIgnoreCase(TagValue)) {
                        showCustomDialogAePS();
                    } else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }


                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Payout")) {
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus", null))) {
                    String sPayout = SharedPrefs.getString("sPayout", null);
                    String TagValue = sPayout.split("#")[0];
                    String ServiceValue = sPayout.split("#")[1];
                    if ("yes".equalsIgnoreCase(TagValue)) {
                        Intent intent = new Intent(mContext, ActivityPayoutBanks.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SelectUpgradeUser.class);
                        intent.putExtra("ServiceValue", ServiceValue);
                        mContext.startActivity(intent);
                    }
                } else {
                    showCustomDialogKyc();
                }
            } else if (currentItem.getTitle().equals("Shopping")) {
                Intent intent = new Intent(mContext,ActivityMainShoppingNew.class);
                mContext.startActivity(intent);
            }else if (currentItem.getTitle().equals("Facebook")) {

                // The link comes from the "FacebookLink" preference, not the FacebookLink field
                // filled by parseResult2; this local shadows that field.
                String FacebookLink = SharedPrefs.getString("FacebookLink",null);

                    // Null, empty or whitespace-only links give a "Link not Found" toast instead
                    // of an intent.
                    if(FacebookLink!=null && !FacebookLink.trim().isEmpty()) {
                        // ACTION_VIEW lets the system choose the app that handles the URL.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FacebookLink));
                        System.out.println(browserIntent);
                        mContext.startActivity(browserIntent);
                    }else {
                        Toast toast = Toast.makeText(mContext.getApplicationContext(), "Link not Found", Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else if (currentItem.getTitle().equals("Twitter")) {

                    String TwitterLink = SharedPrefs.getString("TwitterLink",null);

                    if(TwitterLink!=null && !TwitterLink.trim().isEmpty()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(TwitterLink));
                        System.out.println(browserIntent);
                        mContext.startActivity(browserIntent);
                    }else {
                        Toast toast = Toast.makeText(mContext.getApplicationContext(), "Link not Found", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }else if (currentItem.getTitle().equals("Instagram")) {
                    // The try block catches whatever startActivity throws, for example
                    // ActivityNotFoundException when no app can open the URL, so the tap does not
                    // crash the screen.
                    try {
                        String InstagramLink = SharedPrefs.getString("InstagramLink",null);

                        if (InstagramLink != null && !InstagramLink.trim().isEmpty()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InstagramLink));
                            System.out.println(browserIntent);
                            mContext.startActivity(browserIntent);
                            System.out.println("InstagramLink==" + InstagramLink);
                        } else {
                            System.out.println("InstagramLink is null or empty");
                            Toast toast = Toast.makeText(mContext.getApplicationContext(), "Link not Found", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }    catch (Exception e) {
                        System.out.println(e);
                    }
                }else if (currentItem.getTitle().equals("Youtube")) {
                    // Same guarded pattern as Instagram, reading the "YoutubeLink" preference.
                    try {
                        String YoutubeLink = SharedPrefs.getString("YoutubeLink",null);

                        if (YoutubeLink != null && !YoutubeLink.trim().isEmpty()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(YoutubeLink));
                            System.out.println(browserIntent);
                            mContext.startActivity(browserIntent);
                            System.out.println("YoutubeLink==" + YoutubeLink);
                        } else {
                            System.out.println("YoutubeLink is null or empty");
                            Toast toast = Toast.makeText(mContext.getApplicationContext(), "Link not Found", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }    catch (Exception e) {
                        System.out.println(e);
                    }
           }else if (currentItem.getTitle().equals("Aadhar Download")) {

           // Aadhar Download uses the same check and toast as the Facebook link, but it has no try
           // block around startActivity.
           String AadharDownload = SharedPrefs.getString("AadharDownload",null);

                    if(AadharDownload!=null && !AadharDownload.trim().isEmpty()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AadharDownload));
                        System.out.println(browserIntent);
                        mContext.startActivity(browserIntent);
                    }else {
                        Toast toast = Toast.makeText(mContext.getApplicationContext(), "Link not Found", Toast.LENGTH_LONG);
                        toast.show();
                    }
          }else if (currentItem.getTitle().equals("Certificate")) {
                    // Stays null only if encoding fails; UTF-8 is a charset every Java platform
                    // must support, so that catch path is not expected to run.
                    String FEED_URL = null;
                    try {
                        // The certificate page URL is the base from clsVariables.DomailUrl plus
                        // the stored username and password, each URL-encoded so characters such as
                        // '&' or spaces cannot break the query string.
                        FEED_URL = clsVariables.DomailUrl(mContext) + "getcertificate.aspx?UserName="
                                + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                                + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Opened in a Custom Tab rather than through a plain ACTION_VIEW intent.
                    BrowserOpenLink(FEED_URL);
          } else {
                    // Any title not matched above ends here, including "More", whose name and
                    // image are hidden and so normally cannot be tapped.
                    Toast.makeText(mContext, "Coming soon", Toast.LENGTH_LONG).show();
          }

    }
    /**
     * Builds a Custom Tab whose toolbar uses the app's primary color and hands it to openCustomTab
     * with the Activity context.
     */
    public void BrowserOpenLink(String openurl) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // ContextCompat.getColor resolves the color resource on every API level, including those
        // before Context.getColor existed.
        builder.setToolbarColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        openCustomTab((Activity) mContext, customTabsIntent, Uri.parse(openurl));
    }
    /**
     * Pins the tab to one browser package before launching, so the URL opens in that browser's
     * Custom Tab and not in a chooser.
     */
    public void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        String packageName = "com.android.chrome";
        // Setting the package on the wrapped intent limits which app can handle the launch; if
        // that package is not installed, the launch cannot resolve.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    /**
     * Asks the server for the login reply, which carries the social and Aadhar links, and hands
     * the text to parseResult2 when the request completes.
     */
    private void refreshData() {

        try {
            // Builds the login URL from the DomailUrl base plus the URL-encoded stored
            // credentials, using the application context.
            String FEED_URL = clsVariables.DomailUrl(mContext.getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");


            // The listener receives either the raw reply text or an error; the reply is parsed,
            // while an error only shows a short "ERROR" toast.
            WebService wb = new WebService(mContext, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    // Parsing happens in the callback, so the link fields are filled only after
                    // the request returns, not when refreshData returns.
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "ERROR", Toast.LENGTH_SHORT).show();
                }
            });
            // Starts the request; refreshData itself returns at once, without waiting for the
            // reply.
            wb.execute();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an XML reply, takes the first data element, and when its status is exactly "Success"
     * stores the five link values in fields. Any parse or lookup failure is printed and leaves the
     * fields unchanged.
     */
    private void parseResult2(String result) {
        System.out.println(result);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Refusing DOCTYPE declarations stops the parser from resolving external entities
                // or entity expansions in the reply.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser without this feature does not load external entities
            }
            // Set as well, so entity references are not expanded even when the parser lacks the
            // DOCTYPE feature and the catch above fires.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db;

            db = dbf.newDocumentBuilder();

            // getBytes uses the platform default charset, and the parser reads the bytes back from
            // that stream.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

            // normalize merges adjacent text nodes, so getValue's first-child read returns the
            // whole text of a tag.
            doc.getDocumentElement().normalize();


            // Only the first data element is used below; any further ones are ignored.
            NodeList listOfPersons = doc.getElementsByTagName("data");


            // No data element means no change to the fields.
            if (listOfPersons.getLength() > 0) {


                Node firstPersonNode = listOfPersons.item(0);

                Element firstPersonElement = (Element) firstPersonNode;

                // getValue returns "" for an empty tag, so an empty status falls through the
                // Success check below.
                String strstatus = getValue("status", firstPersonElement);
                // The message is read but its value is discarded.
                getValue("message", firstPersonElement);

                // Case-sensitive: "success" or "SUCCESS" does not store the links.
                if (strstatus.equals("Success")) {


                      // Each link tag is read in turn; an empty tag stores "", and a missing tag
                      // ends parsing inside the catch below.
                      InstagramLink = getValue("InstagramLink", firstPersonElement);
                      TwitterLink = getValue("TwitterLink", firstPersonElement);
                      FacebookLink = getValue("FacebookLink", firstPersonElement);
                      YoutubeLink = getValue("YoutubeLink", firstPersonElement);
                      AadharDownload = getValue("AadharDownload", firstPersonElement);

                    System.out.println("Valueee===" + InstagramLink);

                }

            }

        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first element named tag under element. Example:
     * for <status>Success</status> it returns "Success", and for <message/> it returns "", since
     * that element has no child node.
     */
    private static String getValue(String tag, Element element) {
        // item(0) is null when the tag is absent, so the tag must be present for getChildNodes to
        // run.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        // Guards empty elements: with no first child, the empty-string default is returned.
        if (null != node) {
            OperatorRef = nodes.item(0).getNodeValue();
        }

        return OperatorRef;
    }
    /**
     * Shows a dialog with three options; each starts its screen and then closes the dialog.
     */
    private void showCustomDialogAePS() {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed only as the parent for layout parameters, with attachToRoot
        // false, so the dialog owns the inflated view.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.aeps_dialog, viewGroup, false);
        LinearLayout ll_aeps = (LinearLayout) dialogView.findViewById(R.id.ll_aeps);
        LinearLayout ll_payout = (LinearLayout) dialogView.findViewById(R.id.ll_payout);
        LinearLayout ll_atom = (LinearLayout) dialogView.findViewById(R.id.ll_atom);
        ImageView dialog_close = (ImageView) dialogView.findViewById(R.id.dialog_close);
        // Built with the app's NewDialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.NewDialog);
        builder.setView(dialogView);
        // A final local here, not the alertDialog field, so these listeners close this dialog and
        // not the "More" dialog.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Starts AadhaarATMICICI, then dismisses the dialog.
        ll_aeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AadhaarATMICICI.class);
                mContext. startActivity(intent);
                alertDialog.dismiss();
            }
        });
        // Starts ActivityPayoutBanks, the same screen as the Payout tile, then dismisses the
        // dialog.
        ll_payout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityPayoutBanks.class);
                mContext.startActivity(intent);
                alertDialog.dismiss();
            }
        });
        // Starts ActivityAepsToMain, then dismisses the dialog.
        ll_atom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityAepsToMain.class);
                mContext.startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Shows a dialog with a three-column grid fed by a new GridViewAdapterAll over
     * exampleListTotal, so every item is listed there and taps route through the same clickfn
     * logic.
     */
    private void showCustomDialogAmenities() {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_light, viewGroup, false);
        ImageButton bt_close = (ImageButton) dialogView.findViewById(R.id.bt_close);
        ProgressBar pBar2 = (ProgressBar) dialogView.findViewById(R.id.pBar2);
        RecyclerView rvAmenities2 = dialogView.findViewById(R.id.rvAmenities2);
        // Three columns per row.
        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 3);
        rvAmenities2.setLayoutManager(layoutManager2);
        // setHasFixedSize tells the RecyclerView that item changes will not change its own size,
        // which lets it skip relayout.
        rvAmenities2.setHasFixedSize(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);
        // Assigned to the field, so the close button dismisses the dialog shown here.
        alertDialog = builder.create();
        alertDialog.show();
        // exampleListTotal is passed as both the visible and the total list, so this nested
        // adapter's own "More" dialog would again show the whole list.
        GridViewAdapterAll mGridAdapter = new GridViewAdapterAll(mContext, exampleListTotal, exampleListTotal, myFragmentNew);
        rvAmenities2.setAdapter(mGridAdapter);
        // The grid is filled from memory with no load step, so the dialog's spinner is hidden
        // right after the adapter is set.
        pBar2.setVisibility(View.GONE);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Asks the user to complete KYC, shown whenever a gated tile is tapped without KycStatus
     * "yes".
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(((Activity) mContext)).inflate(R.layout.custom_kyc_dialog, viewGroup, false);
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        TextView button_later = (TextView) dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(((Activity) mContext),R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);
        // Stored in a field so both button listeners close the same dialog.
        alertDialog3 = builder.create();
        alertDialog3.show();

        // Dismisses first, then opens the KYC screen picked by the "kyctype" preference.
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.dismiss();
                // "yes", ignoring case, opens MyKYC; any other value, including a missing key,
                // opens MyOffilineKYC.
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("kyctype", null))) {
                    Intent intent = new Intent(mContext, MyKYC.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MyOffilineKYC.class);
                    mContext.startActivity(intent);
                }

            }
        });
        // "Later" only closes the prompt, so the gated tile stays blocked until KYC is done.
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.dismiss();
            }
        });
    }

    /**
     * Required by the AdapterView.OnItemClickListener interface; taps are handled through the
     * per-view listeners set during binding.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

}
