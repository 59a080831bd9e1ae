/*
 * Shows a horizontal list of product rows and opens the single-product screen for a tapped row.
 * onCreateViewHolder inflates the row and caches its image and three text views. onBindViewHolder
 * fills them from the GridItemCartProduct at that position and sets the tap handler. The caller's
 * list is kept by reference, and its size is the row count.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

// Similar-products strip of ActivitySingleProduct; a tap opens that product.
public class ProductCartAdapter2 extends RecyclerView.Adapter<ProductCartAdapter2.ViewHolder> {
    private Context mContext;
    private ArrayList<GridItemCartProduct> mContentList;

    public ProductCartAdapter2(Context mContext, ActivitySingleProduct activitySingleProduct, ArrayList<GridItemCartProduct> mContentList) {
        this.mContext = mContext;
        this.mContentList = mContentList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCat;
        TextView tvTitle, tvPrice, tvDiscount;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCat = (ImageView) itemView.findViewById(R.id.ivCat);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvDiscount = (TextView) itemView.findViewById(R.id.tvDiscount);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_similar_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GridItemCartProduct model = mContentList.get(position);
        // The title is trimmed, then rendered as HTML, so markup in titles shows as styling rather
        // than tags. A null title throws here.
        holder.tvTitle.setText(Html.fromHtml(model.getTitle().trim()));
        // The price text is shown after a rupee sign, with no number formatting.
        holder.tvPrice.setText("₹ " + model.getPrice());
        holder.tvDiscount.setText("" + model.getDiscount());
        // Visibility is set in both branches because rows are recycled. Without the else, a row
        // reused after an empty discount would keep its label hidden.
        if (model.getDiscount().equalsIgnoreCase("")) {
            holder.tvDiscount.setVisibility(View.GONE);
        } else {
            holder.tvDiscount.setVisibility(View.VISIBLE);
        }
        // If the image fails to load, the no_product drawable is shown instead.
        Glide.with(mContext).load(model.getImage())
                .error(mContext.getResources().getDrawable(R.drawable.no_product)).into(holder.ivCat);

        // The listener captures this row's model, so a tap opens the product that was bound, not
        // whatever the position later holds.
        holder.itemView.setOnClickListener(view -> {
            Intent in = new Intent(mContext, ActivitySingleProduct.class);
            // Concatenating with "" makes each extra a String. A null field arrives as the text
            // "null".
            in.putExtra("Id", "" + model.getId());
            in.putExtra("Name", "" + model.getTitle());
            in.putExtra("Image", "" + model.getImage());
            // NEW_TASK allows the start from a non-Activity context, which needs this flag.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(in);
        });
    }

    @Override
    public int getItemCount() {
        return mContentList.size();
    }
}
