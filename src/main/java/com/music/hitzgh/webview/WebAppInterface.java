/*
 * Lets the post page's script open the image viewer and follow site links. It shares the post's
 * images list with CustomWebViewClient and uses the WebView only to get back onto the main thread.
 */
package com.music.hitzgh.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.music.hitzgh.ImageViewerActivity;

import java.util.List;

/**
 * Added to a post's page as "Android": script.js calls imageClicked(index) for a tapped image and
 * siteUrlClicked(url) for a tapped link to the site. Both arrive on the page's script thread.
 */
public class WebAppInterface {

    private Context context;
    private WebView webView;
    private List<String> images;

    public WebAppInterface(Context context, WebView webView, List<String> images) {
        this.context = context;
        this.webView = webView;
        this.images = images;
    }

    // Opens the image viewer on every image of the post, at the tapped one
    @JavascriptInterface
    public void imageClicked(int index) {
        // With three images, the intent carries size 3, the tapped index, and image_0 to image_2
        // holding the URLs in list order.
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("size", images.size());
        intent.putExtra("index", index);
        for (int i = 0; i < images.size(); i++) {
            intent.putExtra("image_" + i, images.get(i));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Handled like a tapped link, on the main thread
    @JavascriptInterface
    public void siteUrlClicked(final String url) {
        // openLink may show a Toast and start an AsyncTask, and both need the main thread, so the
        // call is posted to the WebView's queue.
        webView.post(new Runnable() {
            @Override
            public void run() {
                CustomWebViewClient.openLink(context, url);
            }
        });
    }
}
