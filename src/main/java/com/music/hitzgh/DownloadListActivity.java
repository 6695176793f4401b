/*
 * Shows the downloads stored by DatabaseHelper in a RecyclerView and plays them. Files ending in
 * ".mp3" play through MusicPlayerService, with a bottom player bar and the ForegroundService
 * notification. Any other file plays in the page's VideoView. The static methods work on shared
 * static state: downloadsList, currentMusicIndex, mAdapter, databaseHelper and the views that the
 * last onCreate stored. onCreate must allocate the list before loading it, and build the adapter
 * before attaching its click listener. A Handler runnable polls the player every 100 ms, updates
 * the labels and bar, and moves to the next item near the end.
 */
package com.music.hitzgh;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.music.hitzgh.adapters.DownloadsAdapter;
import com.music.hitzgh.database.DatabaseHelper;
import com.music.hitzgh.models.Download;
import com.music.hitzgh.models.media.MediaControllerFullScreen;

import java.io.File;
import java.util.ArrayList;

public class DownloadListActivity extends AppCompatActivity {

    /**
     * Context passed to the adapter and its layout manager in updateDownloadsList.
     */
    private Activity mActivity;

    @BindView(R.id.toolbarOffline)
    Toolbar toolbar;

    /**
     * These views are static so the static methods can update them; they point at the views of the
     * most recently created instance.
     */
    private static LinearLayout mediaplayer,mediaPlayerVideo;
    public static ImageButton btnPlayDownloadListActivity;
    private ImageButton btnNextDownloadListActivity;
    private ImageButton btnPreviousDownloadListActivity;
    private SeekBar songProgressBar;
    private static TextView songTitleLabel;
    private TextView songCurrentDurationLabel,tvSongNameVideoView;
    private TextView songTotalDurationLabel;
    private MediaPlayer mp;
    /**
     * Created on the main thread with the activity; it drives mUpdateTimeTask.
     */
    private Handler mHandler = new Handler();
    private MediaUtils utils;
    /**
     * True while the user drags the seek bar, so the polling runnable does not overwrite the thumb
     * position.
     */
    private Boolean is_manual_seeking_meida_player = false;
    private static DatabaseHelper databaseHelper;
    /**
     * Shared list whose positions match the adapter rows and currentMusicIndex; static methods
     * read it by position.
     */
    public static ArrayList<Download> downloadsList;
    private RecyclerView rvDownloads;
    public static DownloadsAdapter mAdapter;
    public static boolean IS_PLAYING_FROM_DOWNLOADED_MUSIC;
    /**
     * Index in downloadsList of the current item; next, previous and playNext step it and undo the
     * step when it leaves the list.
     */
    public static int currentMusicIndex;
    private VideoView videoView;
    /**
     * Video position in milliseconds, saved in onDestroy and used to resume when the intent extra
     * "fullScreenInd" is "n".
     */
    public static int VIDEO_SONG_CURRENT_POSITION=0;
    private MediaControllerFullScreen mediaControllerFullScreen;

    //----------------------------------------- Methods -------------------------------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_downloads);
        // Must follow setContentView, because binding looks up the toolbar in the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rvDownloads = findViewById(R.id.offlineRecyclerView);
        mActivity=this;
        databaseHelper = new DatabaseHelper(this);
        initialView();
        // Must run before getDownloads, which clears downloadsList and would find it null on a
        // first launch.
        initVars();
        getDownloads();
        // The result is ignored; this only requests READ_EXTERNAL_STORAGE with request code 3 when
        // it is not yet granted.
        isReadStoragePermissionGranted();

        mediaplayer = findViewById(R.id.mediaplayer);
        mediaPlayerVideo = findViewById(R.id.mediaplayer_video);
        videoView = findViewById(R.id.VideoView);
        tvSongNameVideoView = findViewById(R.id.tv_song_name_video_player);
        btnPlayDownloadListActivity = findViewById(R.id.btnPlay);
        btnPreviousDownloadListActivity = findViewById(R.id.btnPrevious);
        btnNextDownloadListActivity = findViewById(R.id.btnNxt);
        songProgressBar = findViewById(R.id.songProgressBar);
        songTitleLabel = findViewById(R.id.songtitle);
        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);

        utils = new MediaUtils();

        // Resume the video that was playing before switching screens
        if("n".equals(getIntent().getStringExtra("fullScreenInd"))){
            // Resumes the item at currentMusicIndex in the video panel, seeking to the saved
            // position.
            String videoPath = downloadsList.get(currentMusicIndex).getFilePath();
            mediaPlayerVideo.setVisibility(View.VISIBLE);
            tvSongNameVideoView.setText(downloadsList.get(currentMusicIndex).getFileName());
            videoView.setVideoPath(videoPath);
            mediaControllerFullScreen = new MediaControllerFullScreen(this);
            mediaControllerFullScreen.setAnchorView(videoView);
            videoView.setMediaController(mediaControllerFullScreen);
            videoView.seekTo(VIDEO_SONG_CURRENT_POSITION);
            videoView.start();
        }
        else{
            // Any other entry resets the saved position, so a later resume starts from 0.
            DownloadListActivity.VIDEO_SONG_CURRENT_POSITION = 0;
        }

        // Listeners
        btnPlayDownloadListActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // check for already playing
                if (MusicPlayerService.getPlayer().isPlaying()) {
                    MusicPlayerService.pause();
                    MusicPlayerService.IS_APP_CLOSED = false;
                    ForegroundService.IS_PAUSED_BY_SELF = true;
                    btnPlayDownloadListActivity.setImageResource(R.drawable.playbutton);
                    ForegroundService.SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.playbutton);
                    ForegroundService.NOTIFICATION_MANAGER.notify(ForegroundService.NOTIFICATION_ID, ForegroundService.BUILDER.build());
                } else {
                    // Resume song
                    MusicPlayerService.IS_APP_CLOSED = false;
                    MusicPlayerService.play();
                    updateProgressBar();
                    ForegroundService.IS_PAUSED_BY_SELF = false;
                    btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
                    ForegroundService.SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.pausebutton);
                    ForegroundService.NOTIFICATION_MANAGER.notify(ForegroundService.NOTIFICATION_ID, ForegroundService.BUILDER.build());
                    // Starting the foreground service on resume keeps the notification player
                    // running.
                    startService();
                }
            }

        });

        /**
         * Next button click event
         * Plays next song by taking currentSongIndex + 1
         * */
        btnNextDownloadListActivity.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {


                // check if next song is there or not
                currentMusicIndex++;
                // The index is incremented before the check, and restored when it passes the end.
                // Example: size 3, index 2 becomes 3, 3 < 3 fails, so the index goes back to 2.
                if(currentMusicIndex < (downloadsList.size())){
                    // The text from the last "." decides playback: ".mp3" goes to the music
                    // service, anything else to the video view.
                    if(downloadsList.get(currentMusicIndex).getFilePath().substring(downloadsList.get(currentMusicIndex).getFilePath().lastIndexOf(".")).equals(".mp3")){
                        openFile(downloadsList.get(currentMusicIndex));
                        updateProgressBar();
                    }
                    else{
                        openVideoFile(downloadsList.get(currentMusicIndex));
                    }
                }else{
                    currentMusicIndex--;
                }

            }
        });

        /**
         * Back button click event
         * Plays previous song by currentSongIndex - 1
         * */
        btnPreviousDownloadListActivity.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // check if previous song is there or not
                currentMusicIndex--;
                // Mirrors the next button. At index 0 the index drops to -1 and is restored to 0.
                if(currentMusicIndex >= 0){
                    if(downloadsList.get(currentMusicIndex).getFilePath().substring(downloadsList.get(currentMusicIndex).getFilePath().lastIndexOf(".")).equals(".mp3")){
                        openFile(downloadsList.get(currentMusicIndex));
                        updateProgressBar();
                    }
                    else{
                        openVideoFile(downloadsList.get(currentMusicIndex));
                    }
                }else{
                    currentMusicIndex++;
                }

            }
        });

        setSeekBarChangeListener(songProgressBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the video position before stopping playback, so a later launch with
        // "fullScreenInd" "n" can seek there. Removing the runnable ends the polling chain.
        VIDEO_SONG_CURRENT_POSITION=videoView.getCurrentPosition();
        videoView.stopPlayback();
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    private void setSeekBarChangeListener(final SeekBar seekBar) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                // check if the progress has reached the end
                if (progress == 100) {
                    // Reaching 100, by drag or by polling, sets IS_APP_CLOSED.
                    MusicPlayerService.IS_APP_CLOSED = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                is_manual_seeking_meida_player = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // convert the percentage progress into a position in milliseconds
                int currentPosition = seekBar.getProgress() * MusicPlayerService.getPlayer().getDuration() / 100;

                // forward or backward to certain seconds
                MusicPlayerService.getPlayer().seekTo(currentPosition);
                Log.d("seekit","less then "+currentPosition);

                // Dragging to 100 gives currentPosition equal to the duration, so playback moves
                // on to the next item.
                if(MusicPlayerService.getPlayer().getDuration() <= currentPosition)
                    playNext();

                // Cleared after seeking so the polling runnable resumes updating the bar.
                is_manual_seeking_meida_player = false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no player the bar is hidden; otherwise the title comes from
        // DetailActivity.mediaTitle, which openFile sets.
        if(MusicPlayerService.getPlayer() != null){
            songTitleLabel.setText(DetailActivity.mediaTitle);

            if(MusicPlayerService.getPlayer().isPlaying()){
                updateProgressBar();
                btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
                mediaplayer.setVisibility(View.VISIBLE);
            }
            else if(MusicPlayerService.wasPlaying()){
                MusicPlayerService.play();
                updateProgressBar();
            }
            else{
                btnPlayDownloadListActivity.setImageResource(R.drawable.playbutton);
            }
        }
        else{
            mediaplayer.setVisibility(View.GONE);
        }
    }

    /**
     * Update timer on seekbar
     * */
    public void updateProgressBar() {
        // Removes the queued runnable first, so however often this is called a single 100 ms chain
        // runs; onDestroy removes it.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Runnable that refreshes the duration labels and progress bar every 100 milliseconds
     * */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // The player is fetched on every tick instead of being held.
            mp= MusicPlayerService.getPlayer();
            Log.d("mylog","run: is running");
            // While paused or dragging the labels are left alone, but the runnable still reposts
            // itself below.
            if(mp.isPlaying() && !is_manual_seeking_meida_player) {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Displaying Total Duration time
                songTotalDurationLabel.setText(""+utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText(""+utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                Log.d("Progress", "downloaded music = "+progress);
                songProgressBar.setProgress(progress);
                // A percentage above 99, for example 100 at the track's end, advances to the next
                // item.
                if(progress > 99) {
                    playNext();
                }
            }
            // Reposts unconditionally; only updateProgressBar or onDestroy removes it.
            mHandler.postDelayed(this, 100);
        }
    };

    private void playNext() {
        // The pre-increment steps forward. Past the end, the else branch resets the play icons and
        // notification and undoes the step. Example: size 3, index 2 becomes 3, which fails, so
        // the index returns to 2.
        if (++currentMusicIndex < downloadsList.size()) {
            if (downloadsList.get(currentMusicIndex).getFilePath().substring(downloadsList.get(currentMusicIndex).getFilePath().lastIndexOf(".")).equals(".mp3")) {
                openFile(downloadsList.get(currentMusicIndex));
                updateProgressBar();
            } else {
                // With a video view the item plays there. Otherwise the method either stops at the
                // last item or recurses to skip it.
                if (videoView != null) {
                    openVideoFile(downloadsList.get(currentMusicIndex));
                }else if (currentMusicIndex == (downloadsList.size() - 1)) {
                    btnPlayDownloadListActivity.setImageResource(R.drawable.playbutton);
                    ForegroundService.SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.playbutton);
                    ForegroundService.NOTIFICATION_MANAGER.notify(ForegroundService.NOTIFICATION_ID, ForegroundService.BUILDER.build());
                    currentMusicIndex--;
                } else
                    playNext();
            }
        } else {
            btnPlayDownloadListActivity.setImageResource(R.drawable.playbutton);
            ForegroundService.SMALL_VIEWS.setImageViewResource(R.id.btnPlay,R.drawable.playbutton);
            ForegroundService.NOTIFICATION_MANAGER.notify(ForegroundService.NOTIFICATION_ID, ForegroundService.BUILDER.build());
            currentMusicIndex--;
        }
    }

    public  boolean isReadStoragePermissionGranted() {
        // Returns true below API 23 or when the permission is already granted; otherwise it
        // requests it and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    /**
     * Reloads from the database, then rebuilds the adapter around the refreshed list.
     */
    private void getDownloads() {
        downloadsList.clear();
        downloadsList.addAll(databaseHelper.getAllDownloads());
        updateDownloadsList();
    }

    private void initialView() {

    }

    private void initVars() {
        // Each onCreate replaces the shared list with a new one, and updateDownloadsList then
        // builds a new adapter over it.
        downloadsList = new ArrayList<>();
        databaseHelper = new DatabaseHelper(this);
    }

    private void initListeners() {
         mAdapter.setItemClickListener(new DownloadsAdapter.ListItemClickListener() {
             @Override
             public void onItemClick(int position, View view) {
                // A tap makes the tapped row current, so next and previous step from it.
                currentMusicIndex=position;
                if(downloadsList.get(position).getFilePath().substring(downloadsList.get(position).getFilePath().lastIndexOf(".")).equals(".mp3")){
                    openFile(downloadsList.get(position));
                }
                else{
                    openVideoFile(downloadsList.get(position));
                }
            }
        });
    }

    private void openFile(Download download) {

        // Opens and plays the path, starts the foreground service and records the title for
        // onResume and other screens. It then stops any playing video and hides the video panel,
        // so only the music bar shows.
        MusicPlayerService.Open(download.getFilePath());
        MusicPlayerService.play();
        startService();
        DetailActivity.mediaTitle=download.getFileName();
        updateProgressBar();

        songTitleLabel.setText(DetailActivity.mediaTitle);
        btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
        mediaplayer.setVisibility(View.VISIBLE);
        // Set true here, while openFileForNotificationPlayer sets it false for the same kind of
        // start.
        ForegroundService.IS_PAUSED_BY_SELF=true;
        IS_PLAYING_FROM_DOWNLOADED_MUSIC = true;
        if(videoView.isPlaying()){
            videoView.stopPlayback();
        }
        mediaPlayerVideo.setVisibility(View.GONE);

    }

    private void openVideoFile(Download download) {

        mediaPlayerVideo.setVisibility(View.VISIBLE);
        tvSongNameVideoView.setText(download.getFileName());
        // Pauses music when it is playing, and stops both services in either case, before starting
        // the video. stopService also hides the music bar.
        if(MusicPlayerService.getPlayer() != null && MusicPlayerService.getPlayer().isPlaying()) {
            ForegroundService.IS_PAUSED_BY_SELF = true;
            MusicPlayerService.IS_APP_CLOSED = true;
            MusicPlayerService.pause();
            stopService();
        }
        else{
            stopService();
        }
        String videoPath = download.getFilePath();
        videoView.setVideoPath(videoPath);
        // A new MediaControllerFullScreen is built and anchored for every video opened.
        mediaControllerFullScreen = new MediaControllerFullScreen(this);
        mediaControllerFullScreen.setAnchorView(videoView);
        videoView.setMediaController(mediaControllerFullScreen);
        videoView.start();

    }

    public static void openFileForNotificationPlayer(int position){

        // Static, so it works through the views stored by the last created instance. It marks
        // every screen's non-null play button and the notification title as playing, but starts
        // neither the foreground service nor the polling runnable.
        Download download = downloadsList.get(position);
        MusicPlayerService.Open(download.getFilePath());
        MusicPlayerService.play();
        DetailActivity.mediaTitle=download.getFileName();
        songTitleLabel.setText(DetailActivity.mediaTitle);
        btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
        mediaplayer.setVisibility(View.VISIBLE);
        ForegroundService.IS_PAUSED_BY_SELF=false;
        IS_PLAYING_FROM_DOWNLOADED_MUSIC = true;
        ForegroundService.SMALL_VIEWS.setTextViewText(R.id.songtitle,download.getFileName());
        if(DetailActivity.btnPlayDetailActivity != null)
            DetailActivity.btnPlayDetailActivity.setImageResource(R.drawable.pausebutton);
        if (btnPlayDownloadListActivity != null)
            btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
        if (MainActivity.btnPlayMainActivity != null)
            MainActivity.btnPlayMainActivity.setImageResource(R.drawable.pausebutton);
        if (PostListActivity.btnPlayPostListActivity != null)
            PostListActivity.btnPlayPostListActivity.setImageResource(R.drawable.pausebutton);
        ForegroundService.NOTIFICATION_MANAGER.notify(ForegroundService.NOTIFICATION_ID, ForegroundService.BUILDER.build());

    }

    public void startService() {

        btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
        Intent serviceIntent = new Intent(this, ForegroundService.class);
        // API 26 and above use startForegroundService; lower levels use plain startService.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        }
        else {
            startService(serviceIntent);
        }

    }

    public void stopService() {
        // Resets the icon, hides the bar and marks the app closed, then stops both the music and
        // the foreground service.
        btnPlayDownloadListActivity.setImageResource(R.drawable.playbutton);
        mediaplayer.setVisibility(View.GONE);
        MusicPlayerService.IS_APP_CLOSED = true;
        Intent serviceIntent = new Intent(this, ForegroundService.class);
        Intent musicServiceIntent = new Intent(this, MusicPlayerService.class);
        stopService(musicServiceIntent);
        stopService(serviceIntent);

    }

    private void showEmptyView() {
        Toast.makeText(this, "No Recent Downloads..", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void updateDownloadsList() {
        // A new adapter is built on every call; initListeners must come after it because it
        // attaches to mAdapter.
        mAdapter = new DownloadsAdapter(mActivity, downloadsList);
        rvDownloads.setLayoutManager(new LinearLayoutManager(mActivity));
        rvDownloads.setAdapter(mAdapter);
        initListeners();

        // An empty list only shows a toast; the empty RecyclerView stays in place.
        if (downloadsList.isEmpty()) {
            showEmptyView();
        }
    }

    public static void openEditNameDialogBox(String name, int pos, Context context) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only Save or Cancel closes it. Cancel refreshes the adapter rows
        // without renaming.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.edit_name_downloaded_music);

        EditText etNewName = dialog.findViewById(R.id.et_song_name);
        etNewName.setText(name);
        Button btnSave = dialog.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameFile(etNewName.getText().toString(), pos);
                dialog.dismiss();
            }
        });

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private static void renameFile(String newName, int position) {

        // The extension is taken from the last "." and the file name from the last "/" (slash
        // included). The old file is located in the public Downloads directory, not at the stored
        // path.
        Download download = downloadsList.get(position);
        int id = download.getDownloadId();
        String extension = download.getFilePath().substring(download.getFilePath().lastIndexOf("."));
        String fileName = download.getFilePath().substring(download.getFilePath().lastIndexOf("/"));

        File path = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)));
        File old = new File(path, fileName);
        // The trimmed text becomes the name, keeping the file's extension, which decides audio or
        // video playback.
        File newFile = new File(path, newName.trim().endsWith(extension) ? newName.trim() : newName.trim() + extension);

        // The stored path changes only when the rename succeeds. Example: "song.mp3" renamed to "
        // My Song " becomes "My Song.mp3"; a name already ending in ".mp3" is kept as typed after
        // trimming.
        if (old.renameTo(newFile)) {
            Log.d("mylog", "File renamed...");
            databaseHelper.updatePath(newFile.getPath(), id);
            Log.d("mylog", "New File Path = "+newFile.getPath());
        }
        else {
            Log.d("mylog", "File not renamed...");
        }

        // The display name is written untrimmed whether or not the file was renamed, and the list
        // is then reloaded.
        databaseHelper.renameFile(newName, id);
        downloadsList.clear();
        downloadsList.addAll(databaseHelper.getAllDownloads());
        mAdapter.notifyDataSetChanged();
    }


    public static void deleteFile(int position, Context context) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.delete_downloaded_music);

        TextView tvSongNaem = dialog.findViewById(R.id.tv_song_name);
        // The row's name is shown for confirmation; Confirm reads the same position from the
        // shared list again.
        tvSongNaem.setText(downloadsList.get(position).getFileName());
        Button btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Download download = downloadsList.get(position);
                int id = download.getDownloadId();
                File file = new File(download.getFilePath());

                // For an existing file, only a successful delete closes the dialog; if deletion
                // fails it stays open. For a missing file, only the database row is removed.
                if (file.exists()) {
                    if (file.delete()) {
                        // The list and adapter are refreshed only when the database reports the
                        // row as deleted.
                        if (databaseHelper.deleteFile(id)) {
                            downloadsList.clear();
                            downloadsList.addAll(databaseHelper.getAllDownloads());
                            mAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                }
                else {
                    if (databaseHelper.deleteFile(id)) {
                        downloadsList.clear();
                        downloadsList.addAll(databaseHelper.getAllDownloads());
                        mAdapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            }
        });

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
