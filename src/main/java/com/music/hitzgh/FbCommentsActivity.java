/*
 * Loads the given address with "#comments" appended, so the page opens scrolled to the element
 * with that id.
 */
package com.music.hitzgh;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the comments thread of the post whose address is in extra "url": the post's own page,
 * opened at its comments.
 */
public class FbCommentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_comments);

        WebView webView = findViewById(R.id.commentsWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url") + "#comments");
    }
}
