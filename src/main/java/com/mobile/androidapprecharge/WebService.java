package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

// HTTP GET of a URL on a background thread; the listener is called on the main thread.
public class WebService {
    private final String url;
    private final OnTaskDoneListener onTaskDoneListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WebService(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        this.url = url;
        this.onTaskDoneListener = onTaskDoneListener;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String responseData = request();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTaskDoneListener.onTaskDone(responseData);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTaskDoneListener.onError();
                        }
                    });
                }
            }
        }).start();
    }

    protected void send(HttpURLConnection connection) throws IOException {
    }

    private String request() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            send(connection);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            reader.close();
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }
}
