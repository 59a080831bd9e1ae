/*
 * Runs one HTTP request on a new thread and reports the result to a listener through a main-looper
 * Handler. The constructor splits the given URL at its first '?': the part before it is the
 * address, and the part after it is kept as the body. execute starts the thread, and request opens
 * the connection. request then calls the overridable send hook, checks for a 2xx status and reads
 * the whole reply as UTF-8 text. Subclasses change only send.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

// HTTP request of a URL on a background thread; the listener is called on the main thread.
// The URL's query, which carries the user's password, is sent as a form POST body, not in the URL.
public class WebService {
    private final String url;
    protected final String query;
    private final OnTaskDoneListener onTaskDoneListener;
    /**
     * The Handler is bound to the main looper, so listener callbacks run on the UI thread whatever
     * thread built this object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WebService(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        int q = url.indexOf('?');
        this.url = q < 0 ? url : url.substring(0, q);
        // For "a/b?x=1 y", url becomes "a/b" and query becomes "x=1%20y". With no '?', query is
        // null and the default send writes no body.
        this.query = q < 0 ? null : url.substring(q + 1).replace(" ", "%20");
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
                    // Only IOException reaches the listener as onError. Non-2xx statuses are
                    // turned into one, but other exceptions end the thread without any callback.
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

    /**
     * Default hook: with no query the connection keeps its default method and sends no body.
     */
    protected void send(HttpURLConnection connection) throws IOException {
        if (query != null) {
            post(connection, query);
        }
    }

    protected static void post(HttpURLConnection connection, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        connection.setDoOutput(true);
        // The length must be set before getOutputStream. It lets the body stream out with a known
        // Content-Length.
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        out.write(bytes);
        out.close();
    }

    private String request() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            // Connecting and reading are each limited to 30 seconds. A timeout is an IOException,
            // so it ends in onError.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            send(connection);
            int code = connection.getResponseCode();
            // Any status outside 200–299 is raised as an IOException, so the listener gets onError
            // and not an error body.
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
            // The connection is released in finally, whether the read ends normally or by
            // exception.
            connection.disconnect();
        }
    }
}
