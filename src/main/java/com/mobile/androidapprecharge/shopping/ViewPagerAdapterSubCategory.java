/*
 * Shows subcategories as rows, each with a title, a two-column grid of its products, an "all" link
 * and a loading spinner. For each row, onBindViewHolder copies the category's products into a new
 * list and gives it to a new ViewPagerAdapterSubCatProduct. updateData appends further categories
 * to the shared list and redraws everything. The spinner appears only on the last row, and only
 * while that row's id differs from "lastCategoryId" in the supplied preferences.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterSubCategory extends RecyclerView.Adapter<ViewPagerAdapterSubCategory.ViewHolder> {


    private RecyclerViewClickListener mListener;
    /**
     * Passed as the click listener to every nested product adapter built in onBindViewHolder.
     */
    RecyclerViewClickListener listener2;
    private ArrayList<GridItemCategory> items;
    private Context context;
    /**
     * Read during binding to learn which category id is the last one.
     */
    SharedPreferences sharedPrefs;

    public ViewPagerAdapterSubCategory(Context context, ArrayList<GridItemCategory> items, RecyclerViewClickListener mListener, SharedPreferences sharedPreferences) {
        this.items = items;
        this.context = context;
        this.mListener = mListener;
        this.sharedPrefs = sharedPreferences;
    }

    public void updateData(ArrayList<GridItemCategory> newData) {
        int previousSize = items.size();
        items.addAll(newData);
        Log.d("size",previousSize+" | "+newData.size());
        // Every row is rebound, not just the new range. This matters because the row that was last
        // must now hide its spinner: going from 5 rows to 8 moves the spinner from position 4 to
        // position 7.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle, tvAll;
        RecyclerView gridviewPlan;
        ProgressBar dataLoading;

        public ViewHolder(View itemView, RecyclerViewClickListener mListener) {
            super(itemView);
            ViewPagerAdapterSubCategory.this.mListener = mListener;
            itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvAll = (TextView) itemView.findViewById(R.id.tvAll);
            gridviewPlan = (RecyclerView) itemView.findViewById(R.id.gridviewPlan);
            dataLoading = (ProgressBar) itemView.findViewById(R.id.dataLoading);

            // The grid's layout manager is set once per holder at creation, so rebinding only
            // swaps the adapter; setHasFixedSize tells RecyclerView that adapter changes do not
            // alter the grid's own size.
            gridviewPlan.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
            gridviewPlan.setHasFixedSize(true);
        }

        @Override
        public void onClick(View v) {

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        // inflate the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_subcat_product, parent, false);
        return new ViewHolder(view, mListener);


    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setTag(items.get(position));

        holder.tvTitle.setText(Html.fromHtml(items.get(position).getName()));

        // Each product is copied into a new item, with the row's category name added. Wishlist
        // changes made in the nested grid therefore update these copies, not the category's own
        // product list.
        ArrayList<GridItemInnerProduct> items_inner = new ArrayList<>();
        for (int i = 0; i < items.get(position).getGridItemInnersProducts().size(); i++) {
            GridItemInnerProduct item = new GridItemInnerProduct();
            item.setTitle(items.get(position).getGridItemInnersProducts().get(i).getTitle());
            item.setId(items.get(position).getGridItemInnersProducts().get(i).getId());
            item.setImage("" + items.get(position).getGridItemInnersProducts().get(i).getImage());
            item.setCategoryName("" + items.get(position).getName());
            item.setPrice(items.get(position).getGridItemInnersProducts().get(i).getPrice());
            item.setDicount(items.get(position).getGridItemInnersProducts().get(i).getDicount());
            item.setGroupNo(items.get(position).getGridItemInnersProducts().get(i).getGroupNo());
            item.setWishList(items.get(position).getGridItemInnersProducts().get(i).isWishList());
            item.setDelivereddate(items.get(position).getGridItemInnersProducts().get(i).getDelivereddate());
            items_inner.add(item);
        }

        // Show the loading indicator on the last row until the last category has been loaded
        if (position == items.size()-1 && !sharedPrefs.getString("lastCategoryId","").equals(items.get(position).getId())){
            holder.dataLoading.setVisibility(View.VISIBLE);
        }else{
            holder.dataLoading.setVisibility(View.GONE);
        }

        // A fresh nested adapter is created on every bind, so a recycled holder always shows this
        // row's products.
        ViewPagerAdapterSubCatProduct viewPagerAdapter = new ViewPagerAdapterSubCatProduct(context, items_inner, listener2);
        holder.gridviewPlan.setAdapter(viewPagerAdapter);


        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ActivityProductList with the id and name of the category in this row.
                Intent in = new Intent(context, ActivityProductList.class);
                in.putExtra("Id", "" + items.get(position).getId());
                in.putExtra("Name", items.get(position).getName());
                context.startActivity(in);

            }
        });

    }


    @Override
    public int getItemCount() {
        // One row per category in the shared list.
        return items.size();
    }
}
