/*
 * Fills a reused row layout from each GridItem10 in mGridData, showing the amount, a colour-coded
 * status, customer, bank, Aadhaar and mobile fields and the date. It also shows an upload button,
 * which opens ActivityAepsCustDoc for that item, only when the item's document-verify flag reads
 * "false". Callers hand a new list to setGridData, which swaps the data and redraws. getView keeps
 * each row's views in a ViewHolder stored as the row's tag, so recycled rows skip the findViewById
 * lookups.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapterAepsPendingReq extends ArrayAdapter<GridItem10> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * This empty list is always replaced by the constructor's argument.
     */
    private ArrayList<GridItem10> mGridData = new ArrayList<GridItem10>();
    public GridViewAdapterAepsPendingReq(Context mContext, int layoutResourceId, ArrayList<GridItem10> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Rows read mGridData, and getCount follows it too, not the list the ArrayAdapter base was
     * given by the constructor.
     */
    public void setGridData(ArrayList<GridItem10> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }
    static class ViewHolder {
        TextView tv_amount;
        TextView tvStatus;
        TextView tv_cust_name;
        TextView tv_bank;
        TextView tv_aadhaar_no;
        TextView tv_mobile_no;
        TextView tvDate;
        Button bttnUpload;
    }
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View view = row;
        ViewHolder holder;
        if (view == null) {
            // mContext must be an Activity, since any other Context fails this cast with a
            // ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            view = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            holder.tv_cust_name = (TextView) view.findViewById(R.id.tv_cust_name);
            holder.tv_bank = (TextView) view.findViewById(R.id.tv_bank);
            holder.tv_aadhaar_no = (TextView) view.findViewById(R.id.tv_aadhaar_no);
            holder.tv_mobile_no = (TextView) view.findViewById(R.id.tv_mobile_no);
            holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
            holder.bttnUpload = (Button) view.findViewById(R.id.bttnUpload);
            // Storing the holder as the tag lets a recycled row take the else branch and reuse its
            // cached views.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem10 item = mGridData.get(position);
        // The amount is prefixed by the rupee-sign HTML entity and coloured through Html.fromHtml.
        holder.tv_amount.setText(Html.fromHtml("<font color='#00abea'>&#8377; " + item.getAmount() + "</font>"));
        // Status matches ignore case, so "success" is shown green as "SUCCESS", "failure" red, and
        // any other value blue; getStatus must not be null.
        if (item.getStatus().equalsIgnoreCase("Success")) {
            holder.tvStatus.setText(Html.fromHtml("<font color='#007239'>" + item.getStatus().toUpperCase() + "</font>"));
        } else if (item.getStatus().equalsIgnoreCase("Failure")) {
            holder.tvStatus.setText(Html.fromHtml("<font color='#ff0000'>" + item.getStatus().toUpperCase() + "</font>"));
        } else {
            holder.tvStatus.setText(Html.fromHtml("<font color='#0077CC'>" + item.getStatus().toUpperCase() + "</font>"));
        }
        // A null or empty value shows "-" so the row never leaves a blank field.
        holder.tv_cust_name.setText(item.getCustName() == null || item.getCustName().equalsIgnoreCase("") ? "-" : "" + item.getCustName());
        holder.tv_bank.setText(item.getBankName() == null || item.getBankName().equalsIgnoreCase("") ? "-" : "" + item.getBankName());
        holder.tv_aadhaar_no.setText(item.getAadhaarNo() == null || item.getAadhaarNo().equalsIgnoreCase("") ? "-" : "" + item.getAadhaarNo());
        holder.tv_mobile_no.setText(item.getMobileNo() == null || item.getMobileNo().equalsIgnoreCase("") ? "-" : "" + item.getMobileNo());
        // The date string is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        holder.tvDate.setText(Html.fromHtml(item.getAddDate()));

        // Both branches set visibility because rows are recycled, so a reused row would otherwise
        // keep the previous item's button state.
        if(item.getDocVerify().equalsIgnoreCase("false")){
            holder.bttnUpload.setVisibility(View.VISIBLE);
        }else{
            holder.bttnUpload.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so it captures this position's item, and the
        // flag is checked again at click time.
        holder.bttnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // call activity add doc
                if(item.getDocVerify().equalsIgnoreCase("false")) {
                    Intent intent1 = new Intent(mContext, ActivityAepsCustDoc.class);
                    // The item's id reaches the document activity under the "PendingId" extra.
                    intent1.putExtra("PendingId", item.getId());
                    mContext.startActivity(intent1);
                }
            }
        });
        return view;
    }
}
