/*
 * Extends the stock MediaController with a button that switches between the full-screen player and
 * DownloadListActivity. setAnchorView adds the button and reads the "fullScreenInd" intent extra
 * to choose its icon. The click handler finishes the current activity and starts the other one
 * with the opposite flag. The playback position travels through the static
 * DownloadListActivity.VIDEO_SONG_CURRENT_POSITION field.
 */
package com.music.hitzgh.models.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.music.hitzgh.DownloadListActivity;
import com.music.hitzgh.FullScreenVideoPlayerActivity;
import com.music.hitzgh.R;

public class MediaControllerFullScreen extends MediaController {

    private ImageButton fullScreen;
    private String isFullScreen;

    public MediaControllerFullScreen(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);

        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParam.gravity = Gravity.RIGHT;
        // The 80 is in pixels, not dp, so the gap changes with screen density.
        frameParam.rightMargin = 80;
        fullScreen = new ImageButton(super.getContext());

        this.addView(fullScreen, frameParam);

        // The controller's context must be an Activity, because its intent is read here and the
        // same activity is finished on click.
        Activity activity = (Activity) getContext();
        Intent intent = activity.getIntent();
        isFullScreen = intent.getStringExtra("fullScreenInd");

        // "y" marks this activity as the full-screen player; any other value, including a missing
        // extra, counts as not full screen.
        if ("y".equals(isFullScreen)) {
            fullScreen.setImageResource(R.drawable.ic_fullscreen_exit);
        } else {
            fullScreen.setImageResource(R.drawable.ic_fullscreen);
        }

        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if ("y".equals(isFullScreen)) {
                    // The position is read from the static full-screen VideoView before this
                    // activity is finished, and it is stored in the shared field.
                    DownloadListActivity.VIDEO_SONG_CURRENT_POSITION = FullScreenVideoPlayerActivity.videoViewFullScreen.getCurrentPosition();
                    intent = new Intent(getContext(), DownloadListActivity.class);
                    intent.putExtra("fullScreenInd", "n");
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).startActivity(intent);
                } else {
                    intent = new Intent(getContext(), FullScreenVideoPlayerActivity.class);
                    intent.putExtra("fullScreenInd", "y");
                    // Entering full screen resets the shared position to 0.
                    DownloadListActivity.VIDEO_SONG_CURRENT_POSITION = 0;
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).startActivity(intent);
                }


            }
        });

    }
}
