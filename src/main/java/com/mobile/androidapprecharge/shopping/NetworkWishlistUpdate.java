/*
 * Sends a wishlist request for one product id to the server's wishlist.aspx page, using the stored
 * username and password, and returns a result string. The constructor stores the context and id.
 * getsearch builds the request URL and runs a WebService with a listener whose onTaskDone copies
 * the response into returnValue. getsearch then returns whatever returnValue holds at the moment
 * it finishes.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.net.URLEncoder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NetworkWishlistUpdate {
    Context context;
    /**
     * getsearch returns "Error" unless onTaskDone has already replaced this with the response
     * text.
     */
    String returnValue="Error";
    String Id;
    SharedPreferences SharedPrefs;
    public NetworkWishlistUpdate(Context context,String Id) {
        this.context = context;
        this.Id = Id;
    }

    public String  getsearch() {
        try {
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // The username and password are URL-encoded as UTF-8, but the id is appended
            // unchanged. If either credential key is missing, getString returns null and
            // URLEncoder.encode throws a NullPointerException, which the catch below shows as a
            // toast.
            String FEED_URL = clsVariables.DomailUrl(context)+"wishlist.aspx?UserName=" +  URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") + "&Id=" + Id;
            WebService webService = new WebService(context, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Concatenating with "" turns a null response into the text "null".
                    returnValue=""+responseData;
                }

                @Override
                public void onError() {

                }
            });
            // onError does nothing, so after a failed request returnValue keeps its previous
            // value.
            webService.execute();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
        return returnValue;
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
}
