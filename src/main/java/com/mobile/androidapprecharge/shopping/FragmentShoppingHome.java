/*
 * Builds the shopping home screen from three web requests, each sent with the username and
 * password stored in preferences: an auto-advancing image slider, a horizontal category strip, and
 * a vertical list of subcategories with their products. onCreateView wires the views and starts
 * all three requests. The category request is posted to run after the RecyclerView is laid out.
 * Each WebService callback parses its reply (XML for slider and categories, JSON for
 * subcategories) and sets or updates an adapter. The subcategory array is kept in data and shown
 * ten entries at a time: startIndex, endIndex and dataLength are shared by the first load and the
 * scroll listener, which moves that window forward at the bottom of the page. A Timer started once
 * the slider loads pages the ViewPager until onDestroyView cancels it.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.SliderItem;
import com.mobile.androidapprecharge.ViewPagerAdapter;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FragmentShoppingHome extends Fragment {
    View rootView;
    SharedPreferences SharedPrefs;
    TextView tv_search;
    LinearLayout ll_search;
    ProgressBar progressBar,loadingProgressBar;
    ViewPager viewPager;
    /**
     * Slider image addresses. loadslider replaces this with an array sized to the reply, and
     * SliderTimer wraps back to page 0 at its length.
     */
    String[] urls = new String[1];
    /**
     * Stays -1 until a slider reply has been parsed, then holds the number of Recharge elements in
     * it.
     */
    int slidercount = -1;
    LinearLayout sliderDotspanel;
    private int dotscount;
    /**
     * One indicator per slider page; the page listener resets every dot to inactive and then marks
     * only the selected one.
     */
    private ImageView[] dots;
    NestedScrollView nestedScrollView;
    /**
     * Full subcategory array from the last reply. It is null until that reply arrives, which keeps
     * the scroll listener from paging before there is anything to show.
     */
    JSONArray data;
    RecyclerView gridviewCat,gridviewSubCat;
    private ArrayList<GridItemCategory> mGridData1,mGridData2;
    RecyclerViewClickListener listener1,listener2;
    AlertDialog alertDialog2;
    CustomProgress customProgress;
    /**
     * currentPage is not changed in this class, so loadSubCatWithProduct always takes its
     * first-page branch; isLastPage is set when the reply array is empty.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    private  boolean isLastPage = false;
    private static final int PAGE_SIZE = 10;
    /**
     * Created with an empty list in onCreateView and given each window of subcategories through
     * updateData.
     */
    private ViewPagerAdapterSubCategory adapter;

    /**
     * Paging window over data. chunk is the window size, and endIndex starts at chunk, so the
     * first render covers entries 0 to 9.
     */
    int chunk = 10;
    int startIndex = 0;
    int dataLength = 0;
    int endIndex = chunk;
    /**
     * Created in loadslider and cancelled in onDestroyView.
     */
    Timer timer;
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Stops the fixed-rate slider task before the view it pages is torn down.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping_home, container, false);
        // Every request in this class reads the "Username" and "Password" entries from this
        // preferences file.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        ll_search = rootView.findViewById(R.id.ll_search);
        tv_search = rootView.findViewById(R.id.tv_search);
        viewPager = rootView.findViewById(R.id.viewPager);
        sliderDotspanel = rootView.findViewById(R.id.SliderDots);
        progressBar = rootView.findViewById(R.id.progressBar);
        loadingProgressBar = rootView.findViewById(R.id.loadingProgressBar);
        getSlider();

        ImageView imgWishlist = rootView.findViewById(R.id.imgWishlist);
        imgWishlist.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), ActivityWishList.class));
        });

        ll_search.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), ActivitySearchProduct.class));
        });
        tv_search.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), ActivitySearchProduct.class));
        });

        gridviewCat = rootView.findViewById(R.id.gridviewCat);
        gridviewSubCat = rootView.findViewById(R.id.gridviewSubCat);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);

        // Posting queues getCategory on the UI thread after the current layout pass; any exception
        // it throws is only printed.
        gridviewCat.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getCategory();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        adapter = new ViewPagerAdapterSubCategory(getContext(), new ArrayList<>(), listener2,SharedPrefs);
        gridviewSubCat.setAdapter(adapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The check is true only when scrolled exactly to the end: with a 3000 px child in
                // a 1200 px viewport, scrollY must equal 1800.
                if (data != null && scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Slides the window forward by chunk, clamped to dataLength. With 25 entries,
                    // successive bottoms give 10–20 and then 20–25. After that startIndex and
                    // endIndex are both 25, so the check below skips any further render.
                    startIndex = endIndex;
                    endIndex = Math.min(startIndex + chunk, dataLength);
                    Log.d("indexes",startIndex+" - "+endIndex);
                    if(startIndex!=endIndex){
                        loadSubCatWithProductParseResult(data,startIndex,endIndex);
                    }
                }
            }
        });

        loadSubCatWithProduct();

        return rootView;
    }

    private void getSlider() {
        try {
            // Parameters are URL-encoded. If a credential is missing, getString returns null,
            // URLEncoder.encode throws, the catch below prints it, and no request is made.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "getslider.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");

            OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    parseResultSlider(responseData);
                }

                @Override
                public void onError() {
                    // Shown for any request failure; the slider simply stays as laid out.
                    Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                }
            };

            WebService webService = new WebService(getContext(), FEED_URL, onTaskDoneListener);
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The XML is parsed once here only to test for at least one Recharge element. The whole reply
     * string is then handed to loadslider, which parses it again with XMLParser. A Recharge
     * element missing an Id or Image child makes getValue throw, and the catch drops the whole
     * slider.
     */
    private void parseResultSlider(String result) {
        try {
            List<SliderItem> sliderItemList = new ArrayList<>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            int totalPersons = listOfPersons.getLength();
            if (totalPersons > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;

                        getValue("Id", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);

                        SliderItem sliderItem = new SliderItem();

                        sliderItem.setImageUrl(Image);

                        sliderItemList.add(sliderItem);
                    }
                }
                loadslider(result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts the Recharge elements and collects each Image value into urls in document order. It
     * then builds the pager adapter and one indicator dot per page, or hides both views when the
     * count is zero.
     */
    private void loadslider(String Image) {
        try {
            XMLParser parser = new XMLParser();
            org.w3c.dom.Document doc = parser.getDomElement(Image);

            NodeList nl = doc.getElementsByTagName("Recharge");
            slidercount = nl.getLength();
            urls = new String[slidercount];

            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String Image1 = parser.getValue(e, "Image");
                urls[i] = Image1;
            }
            System.out.println("slidercount: " + slidercount);

            if (slidercount > 0) {
                viewPager.setVisibility(View.VISIBLE);
                sliderDotspanel.setVisibility(View.VISIBLE);
                // Removes dots from an earlier load so a repeated reply does not duplicate the
                // indicators.
                if (sliderDotspanel.getChildCount() > 0) {
                    sliderDotspanel.removeAllViews();
                }
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity(), urls);
                viewPager.setAdapter(viewPagerAdapter);

                dotscount = nl.getLength();
                dots = new ImageView[dotscount];

                for (int i = 0; i < dotscount; i++) {
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(8, 0, 8, 0);
                    sliderDotspanel.addView(dots[i], params);
                }

                // The pager opens on page 0, and dotscount is at least 1 inside this branch.
                dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        for (int i = 0; i < dotscount; i++) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                        }
                        dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // First advance after 8 seconds, then every 12 seconds, run on the Timer's own
                // thread by SliderTimer.
                timer = new Timer();
                timer.scheduleAtFixedRate(new FragmentShoppingHome.SliderTimer(), 8000, 12000);
            } else {
                viewPager.setVisibility(View.GONE);
                sliderDotspanel.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the category strip as a horizontal list, shows the shared progress bar and requests
     * the category XML. parseResultCategory receives the reply.
     */
    private void getCategory() {
        mGridData1 = new ArrayList<>();
        // Create a horizontal LinearLayoutManager
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        gridviewCat.setLayoutManager(layoutManager2);
        gridviewCat.setHasFixedSize(true);
        try {
            progressBar.setVisibility(View.VISIBLE);
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "getcategory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8");

            OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    parseResultCategory(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                }
            };

            WebService webService = new WebService(getContext(), FEED_URL, onTaskDoneListener);
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the progress bar and turns each Recharge element into a GridItemCategory with its Id,
     * Name and Image. The adapter is only set when the reply has at least one element, so an empty
     * reply leaves the strip blank.
     */
    private void parseResultCategory(String result) {
        try {
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setByteStream(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            int totalPersons = listOfPersons.getLength();
            if (totalPersons > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;

                        String id = getValue("Id", firstPersonElement);
                        String name = getValue("Name", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);

                        GridItemCategory item = new GridItemCategory();
                        item.setId("" + id);
                        item.setName("" + name);
                        item.setImage("" + Image);
                        mGridData1.add(item);
                    }
                }
                ViewPagerAdapterCategory adapter = new ViewPagerAdapterCategory(getContext(), mGridData1, listener1);
                gridviewCat.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares the vertical list and requests every subcategory with its products in one JSON
     * reply. The callback stores the array in data and its size in dataLength, records the Id of
     * the last subcategory that has products, and renders the current window.
     */
    private void loadSubCatWithProduct() {
        isLoading = true;
        mGridData2 = new ArrayList<>();
        // Create a vertical LinearLayoutManager
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gridviewSubCat.setLayoutManager(layoutManager2);
        gridviewSubCat.setHasFixedSize(true);
        if (currentPage == 1) {
            mGridData2.clear();
        }
        try {
            // The same progressBar is used by the category request, so whichever reply arrives
            // first hides it.
            progressBar.setVisibility(View.VISIBLE);
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "getsubcatwithproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            OnTaskDoneListener onTaskDoneListener = new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // getData returns an empty array rather than null on a bad reply, so data is
                    // non-null from here on.
                    data = getData(responseData);
                    dataLength = data.length();
                    try {
                        // Walks back from the end past subcategories whose Product array is empty,
                        // stopping at index 0. With five entries where the last two are empty,
                        // last ends at 2. With an empty array, last is -1, getJSONObject throws,
                        // and nothing is saved.
                        int last = dataLength - 1;
                        while (last > 0 && data.getJSONObject(last).getJSONArray("Product").length() == 0) last--;
                        String lastJsonObjectId = data.getJSONObject(last).getString("Id");
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("lastCategoryId", lastJsonObjectId);
                        // commit writes synchronously, so the stored Id is in place before
                        // rendering starts.
                        editor.commit();
                    }catch (Exception e){
                        System.out.println("last object error"+e);
                    }

                    // Uses the field window, 0 to 10 on the first reply.
                    loadSubCatWithProductParseResult(data, startIndex, endIndex);
                }

                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                }
            };
            WebService webService = new WebService(getContext(), FEED_URL, onTaskDoneListener);
            webService.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with a "Data" array. Any parse failure is logged and an empty array is
     * returned instead.
     */
    public JSONArray getData(String result) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("Data");
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return jsonArray;
    }

    /**
     * Rebuilds mGridData2 from entries startIndex up to endIndex, capped at dataLength, and passes
     * it to the adapter. Subcategories with no products are skipped, so a window of ten can yield
     * fewer rows.
     */
    private void loadSubCatWithProductParseResult(JSONArray data, int startIndex, int endIndex) {
        System.out.println("data : " + data);
        try {
        progressBar.setVisibility(View.GONE);
        // Cleared on every call, so each update carries only the current window's subcategories.
        mGridData2.clear();

        JSONArray Results = data;
            // Only an entirely empty reply marks the last page; a short window does not.
            if (Results.length() == 0) {
                isLastPage = true;
            }

        // Clamps the loop end. With dataLength 7 and endIndex 10, the loop visits entries 0 to 6.
        int lastIndex = Math.min(dataLength, endIndex);
        for (int i = startIndex; i < lastIndex; i++) {
            JSONObject Results_inside = Results.getJSONObject(i);

            GridItemCategory item = new GridItemCategory();
            item.setId(Results_inside.getString("Id"));
            item.setName(Results_inside.getString("Name"));

            JSONArray Results2 = Results_inside.getJSONArray("Product");

            if(Results2.length() != 0) {
                ArrayList<GridItemInnerProduct> mGridData3 = new ArrayList<>();
                for (int j = 0; j < Results2.length(); j++) {
                    JSONObject Results2_inside = Results2.getJSONObject(j);

                    GridItemInnerProduct item2 = new GridItemInnerProduct();

                    // These five keys are required: if any is missing, getString throws
                    // JSONException, and the catch at the end abandons this whole window,
                    // including the adapter update.
                    item2.setId(Results2_inside.getString("Id"));
                    item2.setTitle(Results2_inside.getString("Name"));
                    item2.setImage(Results2_inside.getString("Image"));
                    item2.setPrice(Results2_inside.getString("MRP"));
                    item2.setDelivereddate(Results2_inside.getString("Delivereddate"));
                    // Discount is optional: when it is absent, the item gets an empty string.
                    try {
                        item2.setDicount(Results2_inside.getString("Discount"));
                    }catch (JSONException e){
                        item2.setDicount("");
                    }
                    // WishList is optional: when it is absent, the item keeps whatever default
                    // GridItemInnerProduct has.
                    try {
                        item2.setWishList(Results2_inside.getBoolean("WishList"));
                    }catch (JSONException e){
                        //do nothing
                    }

                    mGridData3.add(item2);
                }
                item.setGridItemInnersProducts(mGridData3);
                mGridData2.add(item);
            }
        }

        // The background thread only posts back to the main looper, so updateData always runs on
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Update the adapter on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateData(mGridData2);
                    }
                });
            }
        }).start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills mGridData2 with one fixed sample category holding four sample products, built in two
     * loops of two. It then attaches a new local adapter to the subcategory list.
     */
    private void loadSubCatWithProductDummyData() {
        GridItemCategory item = new GridItemCategory();
        item.setId("1");
        item.setName("Smartphones & Basic Mobiles");
        ArrayList<GridItemInnerProduct> mGridData3 = new ArrayList<>();
        for (int j = 0; j < 2; j++) {
            GridItemInnerProduct item2 = new GridItemInnerProduct();
            item2.setSubcategoryid("" + j);
            item2.setTitle("Samsung Galaxy S23 Ultra 5G");
            item2.setImage("https://m.media-amazon.com/images/W/IMAGERENDERING_521856-T1/images/I/61VfL-aiToL._SL1500_.jpg");
            item2.setMaxprice("124,999");
            item2.setPrice("119,999");
            item2.setComm("5%");
            item2.setGroupNo("GroupNo");
            mGridData3.add(item2);
        }
        for (int j = 0; j < 2; j++) {
            GridItemInnerProduct item2 = new GridItemInnerProduct();
            item2.setSubcategoryid("" + j);
            item2.setTitle("Samsung Galaxy S23 Ultra 5G");
            item2.setImage("https://img.phonandroid.com/2023/02/samsung-galaxy-s23-isocell-hp2-200-megapixels-officiel-1.jpg");
            item2.setMaxprice("124,999");
            item2.setPrice("119,999");
            item2.setComm("5%");
            item2.setGroupNo("GroupNo");
            mGridData3.add(item2);
        }
        item.setGridItemInnersProducts(mGridData3);
        mGridData2.add(item);

        ViewPagerAdapterSubCategory adapter = new ViewPagerAdapterSubCategory(getContext(), mGridData2, listener2,SharedPrefs);
        gridviewSubCat.setAdapter(adapter);
    }

    /**
     * Returns the text of the first child node of the first element named tag, or "" when that
     * element has no children. When no such element exists, item(0) is null and a
     * NullPointerException reaches the caller's catch.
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

    /**
     * Runs on the Timer thread, does nothing while the fragment is not visible, and otherwise
     * posts the page change to the UI thread.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            if (isVisible()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page and wraps at the end: with three URLs the pages go 0,
                        // 1, 2, 0.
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

    /**
     * Inflates the my_dialog layout into a dialog showing messagetxt. Its OK button dismisses it;
     * the listener is attached after show, which still works because the button belongs to the
     * dialog's view.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
