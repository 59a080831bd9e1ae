/*
 * Shows top-level categories from row_layout_category with name and image; tapping one opens
 * ActivitySubCategoryList with that category's id and name. Each row's GridItemCategory is stored
 * as its view tag for code that has only the view.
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

public class ViewPagerAdapterCategory extends  RecyclerView.Adapter<ViewPagerAdapterCategory.ViewHolder> {
    private RecyclerViewClickListener mListener;
    private ArrayList<GridItemCategory> categoryList;
    private Context context;

    public ViewPagerAdapterCategory(Context context, ArrayList<GridItemCategory> ContentList, RecyclerViewClickListener listener) {
        categoryList = ContentList;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_category, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.itemView.setTag(categoryList.get(position));
        // Names go through Html.fromHtml so that entities such as &amp; display as &.
        viewHolder.tvTitle.setText(Html.fromHtml(categoryList.get(position).getName()));

        Glide.with(context).load(categoryList.get(position).getImage()) // image url
                .thumbnail(0.05f)  // low-resolution thumbnail while loading
                .transition(DrawableTransitionOptions.withCrossFade()) // animation with cross fade transition
                .into(viewHolder.ivCat);  // imageview object

        // Overrides the holder's own listener set in its constructor. No FLAG_ACTIVITY_NEW_TASK is
        // set here, so context has to be an Activity for startActivity to open the screen.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ActivitySubCategoryList.class );
                // Id is turned into a String with "" +, so an id of 7 is sent as "7"; Name keeps
                // any raw markup.
                intent.putExtra("Id", "" + categoryList.get(position).getId());
                intent.putExtra("Name", categoryList.get(position).getName());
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
         * Stores the listener in the adapter's mListener and makes the holder the row's click
         * handler until binding replaces it; views are found once here, so binding only sets their
         * content.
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
