/*
 * Routes every link navigation out of a post's WebView: openLink picks a download, a deep link or
 * the in-app browser, and the WebView itself never navigates. A media link starts a DownloadTask,
 * which copies the file on a background thread. Back on the main thread, the task adds a row
 * through DatabaseHelper and shows a Toast. WebAppInterface also calls openLink, so callers must
 * be on the main thread.
 */
package com.music.hitzgh.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.music.hitzgh.Config;
import com.music.hitzgh.DeepLinkActivity;
import com.music.hitzgh.WebViewActivity;
import com.music.hitzgh.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Handles links tapped in a post: an audio or video file is downloaded into the Downloads folder
 * and recorded for DownloadListActivity, a link to the site opens through DeepLinkActivity, and
 * any other link opens in WebViewActivity.
 */
public class CustomWebViewClient extends WebViewClient {

    /**
     * Matched against the end of the URL's path in lower case, so a query string or an upper-case
     * extension still counts.
     */
    private static final String[] MEDIA_EXTENSIONS = {".mp3", ".m4a", ".wav", ".aac", ".ogg", ".mp4", ".3gp", ".webm", ".mkv"};

    private Context context;
    private List<String> images;

    public CustomWebViewClient(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A link around one of the post's images: the image's own onclick opens the viewer
        if (!images.contains(url)) {
            openLink(context, url);
        }
        // Always true, so the WebView stays on the post page, also for links around images.
        return true;
    }

    static void openLink(Context context, String url) {
        String path = Uri.parse(url).getPath();
        // Example: ".../track.MP3?x=1" has the path ".../track.MP3", which ends with ".mp3" once
        // lowercased, so it is downloaded.
        for (String extension : MEDIA_EXTENSIONS) {
            if (path != null && path.toLowerCase().endsWith(extension)) {
                Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
                // The task gets the application context, since it may finish after the calling
                // screen is gone.
                new DownloadTask(context.getApplicationContext()).execute(url);
                return;
            }
        }
        Intent intent;
        if (url.startsWith(Config.SITE_URL)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), context, DeepLinkActivity.class);
        } else {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("URL", url);
        }
        // Needed to start an activity from a context that need not be an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static class DownloadTask extends AsyncTask<String, Void, File> {

        private Context context;

        DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... urls) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            folder.mkdirs();
            // The file is named after the URL's last path segment, and an existing file of that
            // name is overwritten.
            File file = new File(folder, Uri.parse(urls[0]).getLastPathSegment());
            try (InputStream in = new URL(urls[0]).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return file;
            } catch (IOException e) {
                Log.e("Download", "Download failed: " + urls[0], e);
                // A partly written file is removed so that it never stays in Downloads
                // half-complete.
                file.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            String name = file.getName();
            // The stored type is the text after the last dot, so "track.mp3" gives "mp3". The
            // media check in openLink guarantees the name has a dot.
            new DatabaseHelper(context).addDownload(name, file.getPath(), name.substring(name.lastIndexOf(".") + 1));
            Toast.makeText(context, "Downloaded " + name, Toast.LENGTH_SHORT).show();
        }
    }
}
