/*
 * Shows one row per review with the customer name, rating, date and text. The review image appears
 * only when the item has one. onCreateViewHolder inflates the row and caches its views.
 * onBindViewHolder fills them from the GridItemReview at that position and loads any image with
 * Glide. The row count is the size of the caller's list, which is kept by reference.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

// Review rows: customer, rating, date, text and the review's image when it has one.
public class ProductReviewAdapter extends RecyclerView.Adapter<ProductReviewAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<GridItemReview> mContentList;

    public ProductReviewAdapter(Context context, Activity activity, ArrayList<GridItemReview> mContentList) {
        mContext = context;
        this.mContentList = mContentList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCustName, tvRating, tvDate, tvDesc;
        ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCustName = (TextView) itemView.findViewById(R.id.tvCustName);
            tvRating = (TextView) itemView.findViewById(R.id.tvRating);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_review_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GridItemReview model = mContentList.get(position);
        holder.tvCustName.setText(model.getCustName());
        // A rating of "4" is shown as "4 ★", because the star is a Unicode escape appended after a
        // space.
        holder.tvRating.setText(model.getRating() + " \u2605");
        holder.tvDate.setText(model.getDate());
        holder.tvDesc.setText(model.getDesc());
        // An empty image string hides the image view. A null image would throw here, so items must
        // carry "" when they have no image.
        if (model.getImage().equalsIgnoreCase("")) {
            // The image view is hidden here and shown again in the else branch, so a recycled row
            // never keeps the previous review's visibility.
            holder.ivImage.setVisibility(View.GONE);
        } else {
            holder.ivImage.setVisibility(View.VISIBLE);
            // A failed load shows the no_product drawable in place of the review image.
            Glide.with(mContext).load(model.getImage())
                    .error(mContext.getResources().getDrawable(R.drawable.no_product)).into(holder.ivImage);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so changes to that list show after the adapter is
        // notified.
        return mContentList.size();
    }
}
