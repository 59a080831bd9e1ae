/*
 * Builds the profile menu grid: each GridItem gives a title and a drawable resource id, and a tap
 * on a cell goes through clickfn, which opens the screen whose fixed label matches the item's
 * name. Routing depends only on the displayed text, so a label in the data that matches none of
 * the strings in clickfn gives a tile with no action.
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

import com.mobile.androidapprecharge.ActivityAboutUs;
import com.mobile.androidapprecharge.ContactUs;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.PrivacyPolicy;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.Refundpolicy;
import com.mobile.androidapprecharge.Termscondtions;
import com.mobile.androidapprecharge.WebViewActivity2;

import java.util.ArrayList;

public class ProfileGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<GridItem> mContentList;

    public ProfileGridAdapter(Context context, ArrayList<GridItem> mContentList) {
        mContext = context;
        this.mContentList = mContentList;
    }
  /**
   * Caches the icon and title views of a grid cell; viewType plays no part, since every cell
   * shares layout_profile_grid_item.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_Title;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_Title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_grid_item, parent, false);
        return new ViewHolder(view,viewType);
    }

    /**
     * getOpimage must return a drawable resource id, because setImageResource loads it directly;
     * the click lambda captures this item, so a recycled holder gets a fresh listener on each
     * bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mainHolder, final int position) {
        final ViewHolder holder = (ViewHolder) mainHolder;
        final GridItem model = mContentList.get(position);
        holder.tv_Title.setText(model.getName());
        holder.iv_image.setImageResource(model.getOpimage());
        holder.itemView.setOnClickListener(view -> clickfn(model,holder));
    }

    @Override
    public int getItemCount() {
        return mContentList.size();
    }

    /**
     * Compares the name against seven labels ignoring case, so "order history" and "ORDER HISTORY"
     * both open ActivityOrderHistory; a name that matches none of them does nothing, and the
     * holder parameter is not read.
     */
    public void clickfn(GridItem model, ViewHolder holder){
        if(model.getName().equalsIgnoreCase("Order History")){
            Intent intent = new Intent(mContext, ActivityOrderHistory.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is an application
            // context rather than an Activity; every branch sets it the same way.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else if(model.getName().equalsIgnoreCase("Contact Us")){
            Intent intent = new Intent(mContext, ContactUs.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else if(model.getName().equalsIgnoreCase("Faqs")){
            // Faqs opens WebViewActivity2 and, like every branch here, passes no extras, so the
            // target screen receives only the intent's class.
            Intent intent = new Intent(mContext, WebViewActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else if(model.getName().equalsIgnoreCase("Privacy Policy")){
            Intent intent = new Intent(mContext, PrivacyPolicy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else if(model.getName().equalsIgnoreCase("Terms & Conditions")){
            Intent intent = new Intent(mContext, Termscondtions.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else if(model.getName().equalsIgnoreCase("Return Policy")){
            Intent intent = new Intent(mContext, Refundpolicy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else if(model.getName().equalsIgnoreCase("About Us")){
            Intent intent = new Intent(mContext, ActivityAboutUs.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
