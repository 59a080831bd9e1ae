package com.mobile.androidapprecharge.shopping;

import android.content.Context;

import java.util.ArrayList;

// All review rows of ActivityProductview: the same rows as ProductReviewAdapter.
public class ProductReviewAdapter2 extends ProductReviewAdapter {

    public ProductReviewAdapter2(Context context, ActivityProductview activityProductview, ArrayList<GridItemReview> mContentList) {
        super(context, activityProductview, mContentList);
    }
}
