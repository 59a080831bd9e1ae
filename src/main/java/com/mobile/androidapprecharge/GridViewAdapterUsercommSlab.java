/*
 * Shows one slab-commission row per list entry in a RecyclerView. Each row shows the operator, the
 * service, the minimum and maximum amount, the charge type and the commission. The constructor
 * keeps the caller's list itself. onCreateViewHolder inflates a row and looks up its six text
 * views once. onBindViewHolder then fills those views from the entry at that position.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Slab commission rows: operator, service, amount range, charge type and commission. */
public class GridViewAdapterUsercommSlab extends RecyclerView.Adapter<GridViewAdapterUsercommSlab.ViewHolder> {
    private Context context;
    private ArrayList<GridItemUsercomm> mGridData;

    public GridViewAdapterUsercommSlab(Context context, ArrayList<GridItemUsercomm> mGridData) {
        this.context = context;
        this.mGridData = mGridData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets the parent's layout params. It is not
        // attached (false) because RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_usercomm_slab, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is read at each bind. If the caller changes it, the rows show the change only
        // after the adapter is notified.
        GridItemUsercomm item = mGridData.get(position);
        holder.tvOperator.setText(item.getOperator());
        holder.tvService.setText(item.getService());
        holder.tvMinAmt.setText(item.getMinAmt());
        holder.tvMaxAmt.setText(item.getMaxAmt());
        holder.tvChargeType.setText(item.getChargeType());
        holder.tvCommission.setText(item.getCommission());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so that list must not be null.
        return mGridData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOperator, tvService, tvMinAmt, tvMaxAmt, tvChargeType, tvCommission;

        public ViewHolder(View view) {
            super(view);
            tvOperator = view.findViewById(R.id.tvOperator);
            tvService = view.findViewById(R.id.tvService);
            tvMinAmt = view.findViewById(R.id.tvMinAmt);
            tvMaxAmt = view.findViewById(R.id.tvMaxAmt);
            tvChargeType = view.findViewById(R.id.tvChargeType);
            tvCommission = view.findViewById(R.id.tvCommission);
        }
    }
}
