/*
 * Loads one of two pages passed as intent extras into a single WebView, starting with the ngv
 * address. The two click handlers reload that same view from addresses kept in fields since
 * onCreate.
 */
package com.solrinex.devild.lotterydoinik;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Live draw page. It opens the Nagaland page ("ngv") and the two buttons switch between it and
 * the Sikkim page ("skv").
 */
public class video extends AppCompatActivity {
    WebView webView;
    String ngvUrl;
    String skvUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ngvUrl = getIntent().getStringExtra("ngv");
        skvUrl = getIntent().getStringExtra("skv");
        webView = findViewById(R.id.live_webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Set before the first loadUrl, so the first page runs its scripts too.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ngvUrl);
    }

    public void nagaland(View view) {
        webView.loadUrl(ngvUrl);
    }

    public void sikkim(View view) {
        webView.loadUrl(skvUrl);
    }
}
