/*
 * Shows an image and a title passed in the launching intent in a full-screen window. Its button
 * opens WebViewActivity with the passed URL and title. The image loads through Glide, and the
 * activity's context is wrapped by ViewPump.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FullScreenDemoActivity extends AppCompatActivity {

    String img, title, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and full-screen flag are set before setContentView, because
        // requestWindowFeature fails once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_full_screen_demo);

        // A missing extra leaves its field null; image and title are then skipped, while url is
        // passed on to WebViewActivity as it is.
        if (getIntent() != null) {
            img = getIntent().getStringExtra("img");
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("URL");
        }

        TextView txtTitle = (TextView) findViewById(R.id.post_title);
        ImageView imageView = (ImageView) findViewById(R.id.full_screen_image);
        Button button = (Button) findViewById(R.id.action_button);

        if (img != null) {
            // Loading with the application context ties the request to the app rather than to this
            // activity's lifecycle.
            Glide.with(getApplicationContext())
                    .load(img)
                    .into(imageView);
        }
        if (title != null) {
            txtTitle.setText(title);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webViewIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                webViewIntent.putExtra("URL", url);
                webViewIntent.putExtra("title", title);
                startActivity(webViewIntent);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so its interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
