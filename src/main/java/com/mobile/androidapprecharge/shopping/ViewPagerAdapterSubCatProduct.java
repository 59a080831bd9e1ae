/*
 * Shows a category's products as rows with a collapsible title, a rupee price, an optional
 * discount, an image, a delivery date and a wishlist heart. onBindViewHolder fills each row from
 * the shared items list and wires three taps. The title toggles between three lines and full
 * length, the heart calls getsearch to toggle the wishlist on the server, and the row opens
 * ActivitySingleProduct. updateData appends a further page of items to the same list and notifies
 * only the new range. ViewPagerAdapterSubCategory builds one of these per category row.
 */
package com.mobile.androidapprecharge.shopping;

import static androidx.core.content.ContextCompat.getDrawable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ViewPagerAdapterSubCatProduct extends RecyclerView.Adapter<ViewPagerAdapterSubCatProduct.ViewHolder> {


    /**
     * Stored here and passed to each ViewHolder.
     */
    private RecyclerViewClickListener mListener;
    private ArrayList<GridItemInnerProduct> items;
    private Context context;

    public ViewPagerAdapterSubCatProduct(Context context, ArrayList<GridItemInnerProduct> items, RecyclerViewClickListener mListener) {
        this.items = items;
        this.context = context;
        this.mListener = mListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivCat, imgWishlist;
        private TextView tvtitle, delivery_date_tv, tvDiscount;
        private TextView tvMaxPrice, tvPrice;

        public ViewHolder(View itemView, RecyclerViewClickListener mListener) {
            super(itemView);
            // Writes the listener back onto the adapter field; it is the same listener
            // onCreateViewHolder passed in.
            ViewPagerAdapterSubCatProduct.this.mListener = mListener;
            // Replaced during binding by the listener that opens the product page.
            itemView.setOnClickListener(this);
            imgWishlist=(ImageView)itemView.findViewById(R.id.imgWishlist);
            ivCat = (ImageView) itemView.findViewById(R.id.ivCat);
            tvtitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvMaxPrice = (TextView) itemView.findViewById(R.id.tvMaxPrice);
            tvDiscount = (TextView) itemView.findViewById(R.id.tvDiscount);
            delivery_date_tv = (TextView) itemView.findViewById(R.id.delivery_date_tv);


        }

        @Override
        public void onClick(View v) {

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        // inflate the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_subcat_product2, parent, false);
        return new ViewHolder(view, mListener);


    }

    /**
     * Appends in place to the list the caller passed, then notifies only the inserted range. For
     * example, 10 existing items plus 5 new gives notifyItemRangeInserted(10, 5), so only
     * positions 10 to 14 are bound. An empty newData inserts nothing.
     */
    public void updateData(ArrayList<GridItemInnerProduct> newData) {
        int previousSize = items.size();
        items.addAll(newData);
        notifyItemRangeInserted(previousSize, newData.size());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row carries its item as a tag so code holding only the view can reach the data.
        holder.itemView.setTag(items.get(position));


        holder.tvtitle.setText(Html.fromHtml(items.get(position).getTitle().trim()));
        // The collapsed state lives on the item, not the view, so a recycled holder restores each
        // item's own choice: collapsed shows 3 lines, otherwise there is no limit.
        holder.tvtitle.setMaxLines(items.get(position).isCollapsed() ? 3 : Integer.MAX_VALUE);
        // Toggle between the full title and a three-line preview
        holder.tvtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag and the line limit change together so that a later rebind shows the
                // same state the user chose.
                if (items.get(position).isCollapsed()) {
                    items.get(position).setCollapsed(false);
                    holder.tvtitle.setMaxLines(Integer.MAX_VALUE);
                } else {
                    items.get(position).setCollapsed(true);
                    holder.tvtitle.setMaxLines(3);
                }
            }
        });

        holder.tvPrice.setText("₹ " + items.get(position).getPrice());
        holder.tvDiscount.setText("" + items.get(position).getDicount());
        // An empty discount hides the label; getDicount must be non-null because equalsIgnoreCase
        // is called on it.
        if (items.get(position).getDicount().equalsIgnoreCase("")) {
            holder.tvDiscount.setVisibility(View.GONE);
        } else {
            holder.tvDiscount.setVisibility(View.VISIBLE);
        }

        // The heart is chosen again on every bind because recycled holders keep the previous
        // item's drawable.
        if (items.get(position).isWishList()) {
            holder.imgWishlist.setImageDrawable(getDrawable(context,R.drawable.ic_favorite_fill));
        } else {
            holder.imgWishlist.setImageDrawable(getDrawable(context,R.drawable.ic_favorite));
        }
        // position is fixed at bind time, so the toggle targets the item that was at that index
        // when the row was bound.
        holder.imgWishlist.setOnClickListener(view -> {
            getsearch(items.get(position).getId(),holder,position);
        });
        // The progress animation shows while loading and nopreview shows if the image fails.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(holder.ivCat);
        // The delivery date is shown exactly as the item holds it.
        holder.delivery_date_tv.setText(items.get(position).getDelivereddate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, ActivitySingleProduct.class);
                in.putExtra("Id", "" + items.get(position).getId());
                in.putExtra("Name", "" + items.get(position).getTitle());
                in.putExtra("Image", "" + items.get(position).getImage());
                // No FLAG_ACTIVITY_NEW_TASK is set, so context has to be able to start an activity
                // without that flag, such as an Activity.
                context.startActivity(in);
            }
        });

    }

    /**
     * Reads the saved login from "MyPrefs" and requests the wishlist page for this id. The
     * trimmed, case-insensitive reply "Add" or "Remove" decides the new flag; any other reply only
     * shows a toast.
     */
    public void getsearch(String id, ViewHolder viewHolder, int position) {
        try {


            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "MyPrefs", context.MODE_PRIVATE);
            // URL encoding protects the query from characters such as & in the login. A missing
            // preference passes null to encode, which throws, and the catch shows the message as a
            // toast.
            String Username = URLEncoder.encode(sharedPrefs.getString("Username", null), "UTF-8");
            String Password = URLEncoder.encode(sharedPrefs.getString("Password", null), "UTF-8");

            String feedUrl = clsVariables.DomailUrl(context) + "wishlist.aspx?UserName=" + Username + "&Password=" + Password + "&Id=" + id;
            WebService webservice = new WebService(context, feedUrl,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            // Trimming lets a reply with surrounding whitespace or a newline still
                            // match.
                            responseData = responseData.trim();
                            if (responseData.equalsIgnoreCase("Add")) {
                                Toast.makeText(context, "Added to favorite", Toast.LENGTH_SHORT).show();
                                items.get(position).setWishList(true);
                                // The holder is repainted only if it still shows this position; if
                                // it was recycled meanwhile, the updated flag shows on the next
                                // bind.
                                if (viewHolder.getAdapterPosition() == position) viewHolder.imgWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_fill));
                            } else if (responseData.equalsIgnoreCase("Remove")) {
                                Toast.makeText(context, "Removed from favorite", Toast.LENGTH_SHORT).show();
                                items.get(position).setWishList(false);
                                if (viewHolder.getAdapterPosition() == position) viewHolder.imgWishlist.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));
                            } else {
                                Toast.makeText(context, "else", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError() {
                            // A failed request leaves the flag and the icon untouched.
                            Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();

                        }
                    });
            webservice.execute();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Counts the shared list, which updateData grows.
        return items.size();
    }
}
