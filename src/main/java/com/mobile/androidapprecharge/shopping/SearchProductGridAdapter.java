/*
 * Lists search results: each GridItemInnerProduct becomes a row with its title, an "In <category>"
 * subtitle and a Glide-loaded image, and tapping a row opens ActivitySingleProduct for that
 * product. The adapter holds the caller's list itself, so changes to that list need a notify call
 * before the rows show them.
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

public class SearchProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<GridItemInnerProduct> mContentList;

    public SearchProductGridAdapter(Context context, ArrayList<GridItemInnerProduct> mContentList) {
        mContext = context;
        this.mContentList = mContentList;
    }
  public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_Title,tv_Sub_Title;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_Title);
            tv_Sub_Title = (TextView) itemView.findViewById(R.id.tv_Sub_Title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_product_item, parent, false);
        return new ViewHolder(view,viewType);
    }

    /**
     * With a category name of Shoes the subtitle reads "In Shoes"; a null name would read "In
     * null" because of string concatenation.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mainHolder, final int position) {
        final ViewHolder holder = (ViewHolder) mainHolder;
        final GridItemInnerProduct model = mContentList.get(position);
        holder.tv_Title.setText(model.getTitle());
        holder.tv_Sub_Title.setText("In "+model.getCategoryName());
        // no_product takes the image's place when Glide cannot load getImage().
        Glide.with(mContext).load(model.getImage())
                .error(mContext.getResources().getDrawable(R.drawable.no_product)).into(holder.iv_image);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActivitySingleProduct.class);
            // Each extra is turned into a String by prefixing "", so the receiving screen must
            // read them with getStringExtra; an id of 42 travels as "42".
            intent.putExtra("Id",""+model.getId());
            intent.putExtra("Name",""+model.getTitle());
            intent.putExtra("Image",""+model.getImage());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
    }

    /**
     * The row count is the live size of the list.
     */
    @Override
    public int getItemCount() {
        return mContentList.size();
    }
}
