/*
 * Shows a product's available sizes as a row of text labels, one per GridItemCategory, each
 * holding that item's getSizes value. Tapping a row has no effect: the listener set during binding
 * replaces the holder's own, and its body is empty.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterCategorysize extends  RecyclerView.Adapter<ViewPagerAdapterCategorysize.ViewHolder> {
    private RecyclerViewClickListener mListener;
    private ArrayList<GridItemCategory> categoryList;
    private Context context;
    private String selectedSize = "";
    SharedPreferences SharedPrefs;
    public ViewPagerAdapterCategorysize(Context context, ArrayList<GridItemCategory> ContentList, RecyclerViewClickListener listener) {
        categoryList = ContentList;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_size, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The item is also stored as the view's tag, so code holding only the row view can read
        // which size it shows.
        viewHolder.itemView.setTag(categoryList.get(position));
        final GridItemCategory item = categoryList.get(position);
        SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        viewHolder.sizeView.setText(item.getSizes());

        System.out.println("Sizee=="+item.getSizes());



        item.getSizes();

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }});
    }



    @Override
    public int getItemCount() {
        return categoryList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView sizeView;

        /**
         * Stores the listener in the adapter's mListener and finds the size label once; that label
         * is a TextView carrying the id ivCat in row_layout_size.
         */
        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            sizeView = itemView.findViewById(R.id.ivCat);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
