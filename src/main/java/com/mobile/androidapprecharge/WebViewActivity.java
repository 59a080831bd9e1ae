/*
 * Shows the page named by the launching intent's "url" extra in a WebView with JavaScript on. A
 * progress bar stays visible until the first page finishes loading. The Back key steps back
 * through the WebView's history before it leaves the screen.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

// Payment-gateway page: loads the "url" extra in a WebView.
public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getString(R.string.title_payment_gateway));
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        // JavaScript is turned on so that scripted pages can run in the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is only ever hidden here and never shown again, so loads after the first
                // finished page show no progress.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page while the WebView has history, and only otherwise closes
        // the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
