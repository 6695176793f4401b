/*
 * Plays the entry of DownloadListActivity.downloadsList at currentMusicIndex in a landscape
 * VideoView, starting from DownloadListActivity.VIDEO_SONG_CURRENT_POSITION. On back it stores the
 * reached position there and reopens DownloadListActivity with fullScreenInd set to n, so both
 * screens share one playback position.
 */
package com.music.hitzgh;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.music.hitzgh.models.media.MediaControllerFullScreen;

public class FullScreenVideoPlayerActivity extends AppCompatActivity {
    private MediaControllerFullScreen mediaControllerFullScreen;
    public static VideoView videoViewFullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screen_video_player);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        videoViewFullScreen = (VideoView) findViewById(R.id.VideoView_full_screen);

        // Full screen applies only when the extra is exactly y; because the constant comes first,
        // equals returns false for a missing extra instead of throwing.
        if ("y".equals(getIntent().getStringExtra("fullScreenInd"))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // currentMusicIndex must be a valid index into downloadsList here, or get throws.
        String selectedSongPath = DownloadListActivity.downloadsList.get(DownloadListActivity.currentMusicIndex).getFilePath();

        videoViewFullScreen.setVideoPath(selectedSongPath);

        mediaControllerFullScreen = new MediaControllerFullScreen(FullScreenVideoPlayerActivity.this);

        mediaControllerFullScreen.setAnchorView(videoViewFullScreen);
        videoViewFullScreen.setMediaController(mediaControllerFullScreen);

        // Seeks before starting, so playback begins at the stored position rather than at zero.
        videoViewFullScreen.seekTo(DownloadListActivity.VIDEO_SONG_CURRENT_POSITION);

        videoViewFullScreen.start();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The position is read while the view still holds it and saved before the list screen
        // starts, so that screen can resume from it.
        DownloadListActivity.VIDEO_SONG_CURRENT_POSITION = videoViewFullScreen.getCurrentPosition();

        Intent downloadListIntent = new Intent(FullScreenVideoPlayerActivity.this, DownloadListActivity.class);

        downloadListIntent.putExtra("fullScreenInd", "n");

        finish();

        startActivity(downloadListIntent);
    }
}
