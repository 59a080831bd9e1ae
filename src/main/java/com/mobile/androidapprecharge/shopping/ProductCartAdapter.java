/*
 * Shows cart rows with delete, minus and plus controls, and sends each change to the server's
 * addcheckout.aspx page. onBindViewHolder wires the three controls to getsearch with a target
 * quantity of 0, qty-1 or qty+1. getsearch turns on the owning FragmentShoppingCart's progress bar
 * and starts a WebService request, and the response goes to parseResult3. parseResult3 turns the
 * progress bar off and reads status and message from the first "data" element. A successful
 * "Delete" removes the row from the shared list in place, while any other success asks the
 * fragment to reload the cart.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProductCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * This list is the one passed to the constructor, not a copy, so rows removed in parseResult3
     * also disappear from the caller's list.
     */
    private ArrayList<GridItemCartProduct> mContentList;
    private FragmentShoppingCart fragmentShoppingCart;

    public ProductCartAdapter(Context mContext, FragmentShoppingCart fragmentShoppingCart,ArrayList<GridItemCartProduct> mContentList) {
        this.mContext = mContext;
        this.fragmentShoppingCart = fragmentShoppingCart;
        this.mContentList = mContentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_cart_item2, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mainHolder, int position) {
        ViewHolder holder = (ViewHolder) mainHolder;

        final GridItemCartProduct model = mContentList.get(position);
        holder.tv_Title.setText(model.getTitle());
        holder.tvCount.setText(""+model.getQty());
        holder.mrpProduct.setText("₹ "+model.getPrice());
        // OR-ing in the strike-through flag keeps the other paint flags. Doing it again on each
        // rebind has no further effect.
        holder.mrpProductlinechecked.setPaintFlags(holder.mrpProductlinechecked.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mrpProductlinechecked.setText("₹ "+model.getMaxprice());
        holder.discountProduct.setText(""+model.getDiscount());


        // An empty discount hides both the discount and the struck-through MRP. Both branches set
        // visibility so that a recycled row does not keep the state of its previous item.
        if(model.getDiscount().equalsIgnoreCase(""))
        {
            holder.discountProduct.setVisibility(View.GONE);
            holder.mrpProductlinechecked.setVisibility(View.GONE);
        }
        else {
            holder.discountProduct.setVisibility(View.VISIBLE);
            holder.mrpProductlinechecked.setVisibility(View.VISIBLE);
        }

        // A delivery charge of "0" or "" shows "FREE", while "40" shows "₹ 40".
        if(!model.getDeliveryCharge().equalsIgnoreCase("0") && !model.getDeliveryCharge().equalsIgnoreCase(""))
        {
            holder.tv_delivery_charge.setText("₹ "+model.getDeliveryCharge());
        }
        else {
            holder.tv_delivery_charge.setText("FREE");
        }


        Glide.with(mContext)
                .load(model.getImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(mContext.getResources().getDrawable(R.drawable.no_product))
                .into(holder.iv_image);



        holder.itemView.setOnClickListener(view -> {
        });

        // Deleting sends a target quantity of 0 for this product.
        holder.iv_delete.setOnClickListener(view -> {
getsearch(model.getId(),holder,position,0);
        });

        holder.bttnMinas.setOnClickListener(v -> {

            // At quantity 1 this sends 0, the same quantity the delete button sends.
            getsearch(model.getId(),holder,position,model.getQty()-1);

        });
        holder.bttnPlus.setOnClickListener(v -> {
            getsearch(model.getId(),holder,position,model.getQty()+1);

        });

    }

    @Override
    public int getItemCount() {
        return mContentList.size();
    }



    /*
    Inner Class
    * */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_Title,mrpProductlinechecked,mrpProduct,discountProduct;
TextView tv_delivery_charge;

        CardView bttnMinas,bttnPlus;
        LinearLayout iv_delete;
        TextView tvCount;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_Title);
            iv_delete = (LinearLayout) itemView.findViewById(R.id.iv_delete);

            mrpProductlinechecked = (TextView) itemView.findViewById(R.id.mrpProductlinechecked);
            mrpProduct = (TextView) itemView.findViewById(R.id.mrpProduct);
            discountProduct = (TextView) itemView.findViewById(R.id.discountProduct);
tv_delivery_charge= itemView.findViewById(R.id.tv_delivery_charge);
            bttnMinas = itemView.findViewById(R.id.bttnMinas);
            bttnPlus = itemView.findViewById(R.id.bttnPlus);
            tvCount = itemView.findViewById(R.id.tvCount);


        }
    }

    /**
     * Sends the new quantity for one cart product. The position parameter is not read, because the
     * response handler looks up the holder's current position instead.
     */
    public void getsearch(String Id,ViewHolder viewHolder,int position,int qty) {
        try {
            // The progress bar is turned off again in parseResult3 or in onError.
            fragmentShoppingCart.SetProgressBar(true);
            SharedPreferences SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // The username and password are URL-encoded, while the id and the integer quantity are
            // appended as they are.
            String FEED_URL = clsVariables.DomailUrl(mContext)+"addcheckout.aspx?UserName=" +  URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") + "&Id=" + Id+ "&Qty=" + qty;
            WebService webService = new WebService(mContext, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    // getAdapterPosition is read when the response arrives, not when the row was
                    // bound. If earlier rows were removed in the meantime, this still finds the
                    // row's current index, or NO_POSITION if the row is no longer bound.
                    parseResult3(responseData,viewHolder,viewHolder.getAdapterPosition());
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error!", Toast.LENGTH_SHORT).show();
                    fragmentShoppingCart.SetProgressBar(false);
                }
            });
            webService.execute();
        } catch (Exception ex) {
            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }


    private void parseResult3(String result,ViewHolder viewHolder,int position) {

        System.out.println(result);

        // The progress bar is hidden before parsing, so it is cleared even when the response
        // cannot be parsed.
        fragmentShoppingCart.SetProgressBar(false);

        String strstatus="";
        String strmessage="";

        try {

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not expand entity references from the server response
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // getBytes uses the platform default charset to turn the response text into bytes for
            // the parser.
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            // A response with no "data" element changes nothing and shows no message.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                strstatus = getValue("status", firstPersonElement);
                strmessage = getValue("message", firstPersonElement);


                // The status must match "Success" exactly, but the message check for "Delete"
                // ignores case.
                if(strstatus.equals("Success")) {
                    if (strmessage.equalsIgnoreCase("Delete") && position != RecyclerView.NO_POSITION) {
                        mContentList.remove(position);
                        notifyItemRemoved(position);
                        // This rebinds the rows after the removed one so their click lambdas
                        // capture their new positions. For example, removing index 2 from 5 rows
                        // leaves 4 and rebinds rows 2 and 3.
                        notifyItemRangeChanged(position, mContentList.size() - position);
                        Toast.makeText(mContext, "Removed", Toast.LENGTH_SHORT).show();
                        // Removing the last row calls EmptyCart. Otherwise CartTotal recomputes
                        // the total from the remaining rows.
                        if (mContentList.size() == 0) {
                            fragmentShoppingCart.EmptyCart();
                        } else
                            fragmentShoppingCart.CartTotal();
                    } else {
                        // A successful quantity change, or a delete whose row no longer has a
                        // position, reloads the whole cart from the server through the fragment.
                        fragmentShoppingCart.getCartProduct();
                    }


                }
                else {
                    // For a failed request, the server's message text is shown to the user.
                    Toast.makeText(mContext, ""+strmessage,Toast.LENGTH_SHORT).show();
                }

            }

        }
        catch(Exception e)
        {
            // This also catches the NullPointerException that getValue throws when status or
            // message is missing.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }



    }


    /**
     * Returns the text of the first child of the first descendant named tag. For example,
     * <data><status>Success</status></data> gives "Success" for "status". An empty element such as
     * <message/> gives "", and a missing tag makes item(0) null, which throws.
     */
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
