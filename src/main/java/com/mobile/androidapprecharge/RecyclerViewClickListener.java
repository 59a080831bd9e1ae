package com.mobile.androidapprecharge;

import android.view.View;

// Tap on a row of a RecyclerView adapter.
public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
