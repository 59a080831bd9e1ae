package com.mobile.androidapprecharge;

import android.content.Context;

// The log-in request: sent as WebService sends any request.
public class WebServiceLogin extends WebService {
    public WebServiceLogin(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        super(context, url, onTaskDoneListener);
    }
}
