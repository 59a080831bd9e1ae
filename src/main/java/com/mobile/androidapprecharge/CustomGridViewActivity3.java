/*
 * Adapter for a grid of tiles, each showing the label from gridViewString and the icon from
 * gridViewImageId at the same index. The count comes from the labels alone. A view passed back by
 * the grid is reused instead of inflating a new one.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// Grid of labelled icons (the home screen's report tiles).
public class CustomGridViewActivity3 extends BaseAdapter {
    private final Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewActivity3(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        // Only the labels set the count, so gridViewImageId needs an entry for every label.
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids match items only while the arrays stay unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View gridViewAndroid = convertView;
        // Inflates only when no view is passed in for reuse; text and icon are reset every time,
        // so a reused tile never keeps old content.
        if (gridViewAndroid == null) {
            gridViewAndroid = LayoutInflater.from(mContext).inflate(R.layout.gridview_layout3, parent, false);
        }
        TextView textViewAndroid = gridViewAndroid.findViewById(R.id.android_gridview_text3);
        ImageView imageViewAndroid = gridViewAndroid.findViewById(R.id.android_gridview_image3);
        textViewAndroid.setText(gridViewString[i]);
        imageViewAndroid.setImageResource(gridViewImageId[i]);
        return gridViewAndroid;
    }
}
