package com.mobile.androidapprecharge;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

// Form POST of the given fields (after any of the URL's query), as the caller gives them (values the caller encodes stay so).
public class WebServicePost extends WebService {
    private final HashMap<String, String> params;

    public WebServicePost(Context context, String url, HashMap<String, String> params, OnTaskDoneListener onTaskDoneListener) {
        super(context, url, onTaskDoneListener);
        this.params = params;
    }

    @Override
    protected void send(HttpURLConnection connection) throws IOException {
        StringBuilder body = new StringBuilder(query == null ? "" : query);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=').append(entry.getValue());
        }
        post(connection, body.toString());
    }
}
