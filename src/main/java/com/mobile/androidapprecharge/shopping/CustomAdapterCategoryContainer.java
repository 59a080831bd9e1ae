/*
 * Supplies the rows of a category column in FragmentShoppingCategory. Each row shows a category
 * name rendered from HTML and an image loaded with Glide. The row at selectedItem is highlighted
 * with a white background, a visible marker and a primary-coloured title. Tapping a row moves the
 * highlight and passes the position to the fragment's selectClick.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterCategoryContainer extends RecyclerView.Adapter<CustomAdapterCategoryContainer.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Static, so each constructor call replaces the list for every instance, and getItemCount of
     * any instance reads the newest one.
     */
    public static ArrayList<GridItemCategory> item;
    String ItemName = "";
    FragmentShoppingCategory fragmentShoppingCategory;
    private int selectedItem ;

    public CustomAdapterCategoryContainer(Context ctx, ArrayList<GridItemCategory> editModelArrayList, FragmentShoppingCategory fragmentShoppingCategory,String ItemName) {
        inflater = LayoutInflater.from(ctx);
        this.item = editModelArrayList;
        this.fragmentShoppingCategory = fragmentShoppingCategory;
        this.ItemName = ItemName;
        // The first row starts highlighted.
        selectedItem = 0 ;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_layout_category_fsc, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The tag carries the row's GridItemCategory so code holding only the view can reach its
        // data.
        holder.itemView.setTag(item.get(position));
        // Markup in the name is rendered, so "Men &amp; Women" displays as "Men & Women".
        holder.tvTitle.setText(Html.fromHtml("" + item.get(position).getName()));
        // The load is tied to the fragment's lifecycle. A preview at 5% of full size appears
        // first, then the full image cross-fades in.
        Glide
                .with(fragmentShoppingCategory)
                .load(item.get(position).getImage())
                .thumbnail(0.05f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.ivCat);
        // Both branches set all three properties because recycled holders still carry the previous
        // row's styling.
        if (selectedItem == position) {
            holder.ll_view.setBackgroundColor(fragmentShoppingCategory.getResources().getColor(R.color.white));
            holder.view_pmy.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(fragmentShoppingCategory.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.ll_view.setBackgroundColor(fragmentShoppingCategory.getResources().getColor(R.color.transparent));
            holder.view_pmy.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(fragmentShoppingCategory.getResources().getColor(R.color.black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickview(position);
            }
        });
    }
    @Override
    public int getItemCount() { return item.size(); }

    // Moves the highlight to the tapped row and tells the fragment.
    public void onclickview(int i){
        // Only the old and new rows are rebound. Example: with row 0 selected, tapping row 3
        // rebinds rows 0 and 3. Tapping the selected row rebinds it twice and still notifies the
        // fragment.
        int previousItem = selectedItem;
        selectedItem = i;
        notifyItemChanged(previousItem);
        notifyItemChanged(i);
        fragmentShoppingCategory.selectClick(i);
    }

    /**
     * Holds the row views looked up once per inflated row, so binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivCat;
        LinearLayout ll_view;
        View view_pmy;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
            view_pmy = (View) itemView.findViewById(R.id.view_pmy);
            ivCat = (ImageView) itemView.findViewById(R.id.ivCat);
        }
    }
}
