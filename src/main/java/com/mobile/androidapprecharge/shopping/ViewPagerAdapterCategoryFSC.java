/*
 * Shows sub-category tiles from row_layout_sub_category_fsc2 with name and image; tapping a tile
 * opens ActivityProductList with its id and name. Each row's GridItemCategory is saved as the view
 * tag, and Glide loads a 5% thumbnail first, then cross-fades to the full image.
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

public class ViewPagerAdapterCategoryFSC extends  RecyclerView.Adapter<ViewPagerAdapterCategoryFSC.ViewHolder> {
    private RecyclerViewClickListener mListener;
    private ArrayList<GridItemCategory> categoryList;
    private Context context;

    public ViewPagerAdapterCategoryFSC(Context context, ArrayList<GridItemCategory> ContentList, RecyclerViewClickListener listener) {
        categoryList = ContentList;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_sub_category_fsc2, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.itemView.setTag(categoryList.get(position));
        // Html.fromHtml turns entities in the name into characters before display.
        viewHolder.tvTitle.setText(Html.fromHtml(categoryList.get(position).getName()));


        Glide.with(context).load(categoryList.get(position).getImage()).thumbnail(0.05f)
                .transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.ivCat);

        // Takes over from the listener set in the holder's constructor, because a View has only
        // one click listener. Without FLAG_ACTIVITY_NEW_TASK, the context given to the adapter has
        // to be an Activity.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ActivityProductList.class);
                // The "" + prefix sends the id as a String, for example "15"; the name is sent
                // unparsed.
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
         * Writes the listener into the enclosing adapter's mListener, as this inner class shares
         * its fields, and looks up the title and image views once per holder.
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
