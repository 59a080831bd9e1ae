/*
 * Shows review images in a RecyclerView: each row is inflated from layout_cart_review_item2, and
 * Glide fills its single ImageView from the matching GridItemReview's image. The adapter works on
 * the caller's list itself rather than a copy, so the caller must call the notify methods after
 * changing that list.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class ProductReviewAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<GridItemReview> mContentList;
    SharedPreferences SharedPrefs;
    private ActivityProductview activityProductview;

    public ProductReviewAdapter3(Context context, ActivityProductview activityProductview, ArrayList<GridItemReview> mContentList) {
        mContext = context;
        this.mContentList = mContentList;
    }
  /**
   * Holds the one ImageView of a row so binding avoids repeated findViewById; every row uses the
   * same layout whatever viewType is.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_silder;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            image_silder = (ImageView) itemView.findViewById(R.id.image_silder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cart_review_item2, parent, false);
        return new ViewHolder(view,viewType);
    }

    /**
     * Looks up the item at position and starts an asynchronous Glide load, so the image appears
     * after this call returns; the cross-fade animates it in, and no_product is shown if loading
     * fails.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mainHolder, final int position) {
        final ViewHolder holder = (ViewHolder) mainHolder;
        final GridItemReview model = mContentList.get(position);
        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        Glide.with(mContext).load(model.getImage()).transition(DrawableTransitionOptions.withCrossFade()).
                error(mContext.getResources().getDrawable(R.drawable.no_product)).into(holder.image_silder);

    }

    /**
     * The row count follows the live size of the list.
     */
    @Override
    public int getItemCount() {
        return mContentList.size();
    }


}
