/*
 * Shows a two-level shopping catalogue: a vertical list of categories, and a three-column grid
 * with the subcategories of the selected one. onCreateView binds the views and requests
 * getcategory.aspx. The XML reply is parsed into mGridDataMoreData, which is bound to
 * rv_more_data, and the first category is selected automatically. Each selection, automatic or
 * through selectClick, requests getsubcategory.aspx for that category's Id and rebuilds
 * gridviewPlan2 from the reply. Both requests send the Username and Password stored in the
 * "MyPrefs" preferences, and the WebService callbacks update the progress bar and empty-state
 * views.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FragmentShoppingCategory extends Fragment {

    View rootView;
    SharedPreferences SharedPrefs;
    TextView tvTitle;
    /**
     * Id of the category highlighted when the list adapter is built; it is set to the first
     * category's Id each time the list is rebound.
     */
    String ItemSelected = "";
    RecyclerView rv_more_data,gridviewPlan2;
    TextView tv_no_data;
    LinearLayout ll_empty;
    CustomAdapterCategoryContainer adapter1;
    CustomProgress customProgress;
    private ProgressBar progressBar;
    /**
     * Subcategories of the current selection; a new list is made for every subcategory reply, so
     * earlier results are never mixed in.
     */
    private ArrayList<GridItemCategory> mGridData2;
    /**
     * Categories shown in rv_more_data; mobile_recharge2 recreates it empty before the request,
     * and the parse step appends to it.
     */
    ArrayList<GridItemCategory> mGridDataMoreData;
    RecyclerViewClickListener listener1,listener2;

    AlertDialog alertDialog2;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping_category, container, false);
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        tvTitle = rootView.findViewById(R.id.tvTitle);
        rv_more_data = rootView.findViewById(R.id.rv_more_data);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        gridviewPlan2 = (RecyclerView) rootView
                .findViewById(R.id.gridviewPlan2);
        tv_no_data=rootView.findViewById(R.id.tv_no_data);
        ll_empty=rootView.findViewById(R.id.ll_empty);

        // Runs after every view lookup, because the request callbacks use progressBar,
        // rv_more_data and the other bound views.
        mobile_recharge2();

        return rootView;
    }

    private void mobile_recharge2() {
        // Any exception other than the encoding one reaches the outer empty catch. For example,
        // URLEncoder.encode throws if no Username or Password is stored, and then no request is
        // sent.
        try {
            mGridDataMoreData = new ArrayList<>();

            progressBar.setVisibility(View.VISIBLE);

            String FEED_URL ="";
            try {
                FEED_URL =clsVariables.DomailUrl(getContext()) +"getcategory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The reply goes to parseResultGroupNo. A failed request shows a toast and hides the
            // progress bar, and the list stays empty.
            WebService mWebServiceClient = new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultGroupNo(responseData);

                }

                @Override
                public void onError()
                {
                    Toast.makeText(getActivity(),"Error!",Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });

            mWebServiceClient.execute();

        }

        catch (Exception e){

        }
    }


    /**
     * Fills the category list with seven fixed entries (Ids "1" to "7") and binds it the same way
     * parseResultGroupNo does, with the first entry selected. It does not request subcategories.
     */
    private void CategoryDummyData() {
        GridItemCategory item = new GridItemCategory();
        item.setId("1");
        item.setName("Chair");
        item.setImage("https://media.istockphoto.com/id/1199428736/photo/turquoise-arm-chair-isolated-on-white-background-front-view-of-upholstered-wingback-accent.jpg?s=612x612&w=0&k=20&c=llAcD0t5fcHgyyPgPoh6S866k2kIQYSjAtLwOwoZ4W8=");
        mGridDataMoreData.add(item);

        item = new GridItemCategory();
        item.setId("2");
        item.setName("Furniture");
        item.setImage("https://cdn.shopclues.com/images/banners/appcattree/Wall_Shelves.jpg");
        mGridDataMoreData.add(item);

        item = new GridItemCategory();
        item.setId("3");
        item.setName("Men’s Fashion");
        item.setImage("https://cdn.shopclues.com/images/banners/Tshirts_20Feb_Iqb_M_AllCat_NavTile.jpg");
        mGridDataMoreData.add(item);

        item = new GridItemCategory();
        item.setId("4");
        item.setName("Women’s Fashion");
        item.setImage("https://cdn.shopclues.com/images/banners/appcattree/kurtas.jpg");
        mGridDataMoreData.add(item);

        item = new GridItemCategory();
        item.setId("5");
        item.setName("Mobiles & Tablets");
        item.setImage("https://cdn.shopclues.com/images/banners/Refurb_SmartPhone.jpg");
        mGridDataMoreData.add(item);

        item = new GridItemCategory();
        item.setId("6");
        item.setName("Essentials & More");
        item.setImage("https://cdn.shopclues.com/images/banners/FoodBeverage_14May.jpg");
        mGridDataMoreData.add(item);

        item = new GridItemCategory();
        item.setId("7");
        item.setName("Kids Fashion");
        item.setImage("https://cdn.shopclues.com/images/banners/winterwear_categoryblock_bk2.jpg");
        mGridDataMoreData.add(item);

        // One column with vertical orientation, so the categories appear as a single scrolling
        // list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1,
                RecyclerView.VERTICAL, false);
        rv_more_data.setLayoutManager(mLayoutManager);
        rv_more_data.setHasFixedSize(true);
        ItemSelected= mGridDataMoreData.get(0).getId();
        adapter1 = new CustomAdapterCategoryContainer(getActivity(),
                mGridDataMoreData,this,ItemSelected);
        rv_more_data.setAdapter(adapter1);

    }

    /**
     * Expects XML with repeated Recharge elements, each holding Id, Name and Image children. It
     * appends them to mGridDataMoreData, binds the list, and loads subcategories for the first
     * entry. A parse error, or a Recharge element without one of those children, is caught below;
     * the progress bar is hidden and nothing is bound.
     */
    private void parseResultGroupNo(String Result) {
       customProgress.hideProgress();

        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(Result.getBytes())));

            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {


                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                        Element firstPersonElement = (Element) firstPersonNode;

                        String id = getValue("Id", firstPersonElement);
                        String name = getValue("Name", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);

                        GridItemCategory item = new GridItemCategory();
                        // Prefixing "" turns the value into a String, so a null value is stored as
                        // the text "null".
                        item.setId("" + id);
                        item.setName("" + name);
                        item.setImage("" + Image);


                        mGridDataMoreData.add(item);

                    }
                }
                progressBar.setVisibility(View.GONE);

                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1,
                        RecyclerView.VERTICAL, false);
                rv_more_data.setLayoutManager(mLayoutManager);
                rv_more_data.setHasFixedSize(true);

                // Reached only when at least one Recharge element exists, so index 0 is present.
                // Elements found by tag name are always element nodes, so each one was added
                // above.
                ItemSelected= mGridDataMoreData.get(0).getId();
                adapter1 = new CustomAdapterCategoryContainer(getActivity(),
                        mGridDataMoreData,this,ItemSelected
                );
                rv_more_data.setAdapter(adapter1);
                // The automatic first selection fetches its subcategories right away, so the grid
                // is filled without a tap.
                refreshLead(ItemSelected,mGridDataMoreData.get(0).getName());



            }
            else {
                Toast.makeText(getContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);

        }


    }

    /**
     * Maps a list position to its category and reloads the grid. The position must be within
     * mGridDataMoreData, otherwise get throws.
     */
    public void selectClick(int position) {
        refreshLead(mGridDataMoreData.get(position).getId(),mGridDataMoreData.get(position).getName());
    }

    /**
     * Sets the title to the category name and requests that category's subcategories. Id is
     * appended to the URL without encoding.
     */
    private void refreshLead(String Id,String Name) {
        try {
                tvTitle.setText(""+Name);

                progressBar.setVisibility(View.VISIBLE);
                String FEED_URL =clsVariables.DomailUrl(getContext()) + "getsubcategory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+
                        "&Id="+Id;
                WebService mWebServiceClient = new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                    @Override
                    public void onTaskDone(String responseData) {
                        // An empty body shows tv_no_data. This differs from a reply with no
                        // Recharge elements, which parseResultLead handles by showing ll_empty
                        // instead.
                        if (responseData.equalsIgnoreCase("")){
                            gridviewPlan2.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        else {
                            parseResultLead(responseData);
                        }
                    }

                    @Override
                    public void onError()
                    {
                        Toast.makeText(getActivity(),"Error!",Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                });

                mWebServiceClient.execute();
            }
         catch (Exception ex)
        {
            ex.printStackTrace();


        }
    }



    /**
     * Hides the progress bar first, so an exception below leaves it hidden. It then rebuilds the
     * subcategory grid from the reply's Recharge elements, using their Name, Id and Image
     * children.
     */
    private void parseResultLead(String result) {
        try {
            progressBar.setVisibility(View.GONE);

            mGridData2 = new ArrayList<>();
            // Three columns: seven subcategories fill rows of 3, 3 and 1.
            RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
            gridviewPlan2.setLayoutManager(layoutManager2);
            gridviewPlan2.setHasFixedSize(true);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {


                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                        Element firstPersonElement = (Element) firstPersonNode;

                        String Subcategory = getValue("Name", firstPersonElement);
                        String id = getValue("Id", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);

                        GridItemCategory item = new GridItemCategory();
                        item.setId("" + id);
                        item.setName(Subcategory);
                        item.setImage(Image);
                        mGridData2.add(item);


                    }
                }
                gridviewPlan2.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);


                // listener2 is passed to the adapter exactly as the field holds it; nothing in
                // this class assigns it.
                ViewPagerAdapterCategoryFSC adapter = new ViewPagerAdapterCategoryFSC(getActivity(), mGridData2,listener2);
                gridviewPlan2.setAdapter(adapter);
            }
            else {
                gridviewPlan2.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);

            }


            } catch (Exception ex)
        {
            ex.printStackTrace();

        }


    }

    // Text of the first child of the first element with the given tag, or "" if it has none
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        // An element with no children, such as <Name/>, gives a null first node, so "" is
        // returned. For <Name>Chair</Name>, the text node's value "Chair" is returned.
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node!=null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;

    }

    /**
     * Shows messagetxt in a dialog inflated from my_dialog, whose OK button dismisses it.
     */
    private void showCustomDialog(String messagetxt) {
        // Create a dialog
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        // The listener can be attached after show() because a click can only arrive once the
        // dialog is on screen. The final local variable lets the listener reach the dialog it
        // closes.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


}
