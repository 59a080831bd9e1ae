/*
 * Shows the signed-in user's name and mobile number, read from the "MyPrefs" shared preferences,
 * above a single-column list of seven fixed menu entries. onCreateView inflates the layout, fills
 * the two text views and stores the RecyclerView in gridviewCat. onStart then posts setData to
 * that RecyclerView, which builds the entry list and attaches a ProfileGridAdapter. The fragment
 * lifecycle runs onCreateView before onStart, so gridviewCat is already set when the posted task
 * runs.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FragmentShoppingProfile extends Fragment
{

    RecyclerView gridviewCat;
    private ArrayList<GridItem> mGridData1;
    RecyclerViewClickListener listener1;
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    View rootView;
    TextView name,mobile;
    AlertDialog alertDialog2;

    @Override
    public void onStart() {
        super.onStart();
        // Posting queues setData on the view's message queue instead of running it inside onStart.
        // Any exception from setData is printed and dropped, so a failure leaves the list as it
        // was.
        gridviewCat.post(new Runnable() {
            @Override
            public void run() {
                try {
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_shopping_profile, container, false);

         // Both text views fall back to "-" when the "Name" or "Mobile" key has not been stored
         // yet.
         SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress= CustomProgress.getInstance();
        name= (TextView) rootView.findViewById(R.id.name);
        mobile= (TextView) rootView.findViewById(R.id.mobile);
        name.setText(SharedPrefs.getString("Name","-"));
        mobile.setText(SharedPrefs.getString("Mobile","-"));
        gridviewCat = (RecyclerView)rootView.findViewById(R.id.gridviewCat);
        return rootView;
    }
    private void setData() {
        // A new list and a new adapter are built on every call, so restarting the fragment
        // replaces the entries instead of adding a second set of seven.
        mGridData1 = new ArrayList<>();
        // A span count of 1 makes the grid one column wide, so the entries stack vertically like a
        // plain list.
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getActivity(),1,GridLayoutManager.VERTICAL, false);
        gridviewCat.setLayoutManager(layoutManager2);
        // This tells RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size.
        gridviewCat.setHasFixedSize(true);

        // The order of the adds sets the display positions: "Order History" is position 0 and
        // "Return Policy" is position 6.
        GridItem item = new GridItem();
        item.setName("Order History");
        item.setOpimage(R.drawable.ic_description_48px);
        mGridData1.add(item);



        item = new GridItem();
        item.setName("About Us");
        item.setOpimage(R.drawable.ic_info_48px);
        mGridData1.add(item);

        item = new GridItem();
        item.setName("Contact Us");
        item.setOpimage(R.drawable.ic_contact_support_48px);
        mGridData1.add(item);

        item = new GridItem();
        item.setName("Faqs");
        item.setOpimage(R.drawable.ic_quiz_48px);
        mGridData1.add(item);

        item = new GridItem();
        item.setName("Privacy Policy");
        item.setOpimage(R.drawable.ic_security_48px);
        mGridData1.add(item);

        item = new GridItem();
        item.setName("Terms & Conditions");
        item.setOpimage(R.drawable.ic_policy_48px);
        mGridData1.add(item);

        item = new GridItem();
        item.setName("Return Policy");
        item.setOpimage(R.drawable.ic_assignment_return_48px);
        mGridData1.add(item);

        // The adapter gets the list and the activity context; how each entry responds to a tap is
        // decided inside ProfileGridAdapter.
        ProfileGridAdapter adapter = new ProfileGridAdapter(getActivity(), mGridData1);
        gridviewCat.setAdapter(adapter);



    }

    private static String getValue(String tag, Element element) {
        NodeList nodeList;
        String OperatorRef="";
        nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();

        Node node = nodeList.item(0);

        if(node!=null)
        {
            OperatorRef = nodeList.item(0).getNodeValue();


        }

        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);


        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);



        // Create the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        // Show the dialog
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

}
