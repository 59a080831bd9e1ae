/*
 * Shows sub-categories as rows of name and image, and opens ActivityProductList for the tapped
 * sub-category. Each row's GridItemCategory is also stored as the view's tag, so code that holds
 * only the view can get the item back with getTag. The listener passed in is kept in mListener,
 * but taps are handled by the listener set in onBindViewHolder.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewAdapterSubCategoryList extends  RecyclerView.Adapter<ViewAdapterSubCategoryList.ViewHolder> {
    private RecyclerViewClickListener mListener;
    private ArrayList<GridItemCategory> categoryList;
    private Context context;

    public ViewAdapterSubCategoryList(Context context, ArrayList<GridItemCategory> ContentList, RecyclerViewClickListener listener) {
        categoryList = ContentList;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_sub_category_list, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.itemView.setTag(categoryList.get(position));
        // Html.fromHtml renders markup and entities in the name, so "Tops &amp; Tees" shows as
        // "Tops & Tees".
        viewHolder.tvTitle.setText(Html.fromHtml(categoryList.get(position).getName()));

        Glide
                .with(context)
                .load(categoryList.get(position).getImage()) // image url
                 .thumbnail(0.05f)  // low-resolution thumbnail while loading
                .transition(DrawableTransitionOptions.withCrossFade()) // animation with cross fade transition
                .into(viewHolder.ivCat);  // imageview object

        // Replaces the listener set in the ViewHolder constructor, since a View keeps only one
        // OnClickListener; it reads the list at the position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ActivityProductList.class);
                intent.putExtra("Id", "" + categoryList.get(position).getId());
                // Name is passed raw, not run through Html.fromHtml, so the next screen gets any
                // markup as it is; Id is sent as a String.
                intent.putExtra("Name", categoryList.get(position).getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }});
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private ImageView ivCat;


        /**
         * Assigns the adapter's mListener, because this inner class shares the outer instance's
         * fields, and registers this holder as the click listener until onBindViewHolder sets its
         * own.
         */
        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            ivCat = (ImageView) view.findViewById(R.id.ivCat);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
