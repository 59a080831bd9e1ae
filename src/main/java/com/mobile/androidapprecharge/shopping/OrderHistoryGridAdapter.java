/*
 * Binds a list of order entries to rows that show a title, an added date, a delivery status and a
 * product image. Each status is coloured according to its value, and the image is loaded with
 * Glide. Tapping a row opens ActivityOrderDetails with that entry's id. The adapter keeps the list
 * it was given, so its item count always follows that list's current size.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class OrderHistoryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The constructor keeps the caller's list reference, so changes the caller makes appear here
     * after it calls a notify method.
     */
    private ArrayList<GridItemInnerProduct> mContentList;

    public OrderHistoryGridAdapter(Context mContext, ArrayList<GridItemInnerProduct> mContentList) {
        this.mContext = mContext;
        this.mContentList = mContentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_order_history_item, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mainHolder, int position) {
        ViewHolder holder = (ViewHolder) mainHolder;

        final GridItemInnerProduct model = mContentList.get(position);

        holder.tv_Title.setText(model.getTitle());
        holder.tv_Sub_Title.setText(model.getAddDate());
        holder.tv_status.setText(model.getDelieveryStatus());

        // The comparisons ignore case, so "Pending" and "PENDING" both turn yellow. Any status not
        // matched here, including an empty one, gets the shop_text colour. Every branch sets a
        // colour, so a recycled row never keeps the colour from its previous status.
        if(model.getDelieveryStatus().equalsIgnoreCase("Pending"))
        {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }
        else if(model.getDelieveryStatus().equalsIgnoreCase("Delivered"))
        {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.greendark));
        }

        else if(model.getDelieveryStatus().equalsIgnoreCase("Cancelled"))
        {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        else if(model.getDelieveryStatus().equalsIgnoreCase("Return"))
        {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.blue_dark));
        }
        else
        {
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.shop_text));
        }

        // If the image URL fails to load, Glide shows the no_product drawable instead.
        Glide.with(mContext)
                .load(model.getImage())
                .error(mContext.getResources().getDrawable(R.drawable.no_product))
                .into(holder.iv_image);



        // The lambda captures the model that was bound at this position, so a tap opens the order
        // that the row shows right now.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActivityOrderDetails.class);
            // The id is turned into a string before it is passed, whatever type getId returns.
            intent.putExtra("Id", ""+model.getId());
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. The adapter only holds a generic Context, so it sets the
            // flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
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
        TextView tv_Title;
        TextView tv_Sub_Title,tv_status;



        /**
         * Each view lookup runs once per holder, and onBindViewHolder then reuses the stored
         * references on every bind.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_Title);
            tv_Sub_Title = (TextView) itemView.findViewById(R.id.tv_Sub_Title);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);


        }
    }
}
