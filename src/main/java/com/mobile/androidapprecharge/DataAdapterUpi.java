/*
 * RecyclerView adapter that lists GridItemUpi entries by name and logo, with Glide loading each
 * logo from the item's image value. Each row view listens for its own taps. It reports the current
 * adapter position to the RecyclerViewClickListener given at construction, and the caller can
 * index the same list with it.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** UPI apps of the Add Money chooser; a tap hands the row and its position to the listener. */
public class DataAdapterUpi extends RecyclerView.Adapter<DataAdapterUpi.ViewHolder> {
    private Context context;
    private ArrayList<GridItemUpi> mGridData;
    private RecyclerViewClickListener mListener;

    public DataAdapterUpi(Context context, ArrayList<GridItemUpi> mGridData, RecyclerViewClickListener listener) {
        this.context = context;
        this.mGridData = mGridData;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GridItemUpi item = mGridData.get(position);
        holder.tvName.setText(item.getName());
        // Glide ties the load to this context's lifecycle; a recycled row's image view gets the
        // new load in place of its previous one.
        Glide.with(context).load(item.getImage()).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;
        ImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            ivImage = view.findViewById(R.id.ivImage);
            // Set once per holder; getAdapterPosition at tap time gives the row's current position
            // even after rebinding, or NO_POSITION while it is being removed.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view, getAdapterPosition());
        }
    }
}
