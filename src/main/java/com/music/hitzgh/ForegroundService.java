/*
 * Runs playback controls as a foreground service. Each start command rebuilds a custom
 * notification whose play/pause, next, previous and close buttons send intents back to this same
 * service, and then acts on the intent's action. Play state lives in MusicPlayerService, the track
 * list and index in DownloadListActivity, and the play buttons of four activities are kept in step
 * with the notification's icon. The static flags IS_PAUSED_BY_SELF, IS_APP_CLOSED and
 * IS_PAUSED_DUE_TO_APP_CLOSE carry what the user did to the audio-focus callback, which uses them
 * to decide whether a focus loss or gain should pause or resume playback.
 */
package com.music.hitzgh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Also the audio-focus listener: focus is requested with this object on each start command, so
 * focus changes arrive at onAudioFocusChange.
 */
public class ForegroundService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Used both as the channel id and as the channel's visible name in createNotificationChannel.
     */
    public static final String CHANNEL_ID = "MelodyGhanaMusicPlayer";
    /**
     * Replaced on each start command; reposting BUILDER.build() after changing SMALL_VIEWS is how
     * the notification's icon gets updated.
     */
    public static NotificationCompat.Builder BUILDER;
    /**
     * Same value as the literal 119 passed to notify in onAudioFocusChange, so every notify call
     * replaces the one foreground notification.
     */
    public static final int NOTIFICATION_ID = 119;
    public static NotificationManager NOTIFICATION_MANAGER;
    /**
     * Set when the notification pauses or closes playback. A background thread clears it two
     * seconds after each start command, and a focus loss that does not pause clears it too.
     */
    public static Boolean IS_PAUSED_BY_SELF = false;

    /**
     * The notification's custom layout; its click intents and button visibility are set when it is
     * built, and only its play button icon is changed afterwards.
     */
    public static RemoteViews SMALL_VIEWS;

    public static final String ACTION_PLAY_PREVIOUS = "action.PLAYPREVIOUS";
    public static final String ACTION_PLAY_NEXT = "action.PLAYNEXT";
    public static final String ACTION_PLAYPAUSE = "action.PLAYPAUSE";
    public static final String ACTION_STOP = "action.STOP";

    AudioManager mAudioManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken once per service instance; updateNotification and the focus callbacks use it to
        // repost the notification.
        NOTIFICATION_MANAGER = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Must run first: it creates SMALL_VIEWS and BUILDER and calls startForeground, and both
        // the branches below and onAudioFocusChange use those.
        createNotificationNormal(intent);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requested on every command with this service as listener, so later losses and gains
        // reach onAudioFocusChange.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Two seconds after each command the flag is reset, so a pause made from the notification
        // counts as self-made only for focus losses arriving within that window.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(2000);
                    IS_PAUSED_BY_SELF = false;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

        try {

            // A null action throws in the switch and is caught below, as is any exception from the
            // branches, such as a path with no dot; the notification built above stays up.
            switch (intent.getAction()) {
                case ACTION_PLAY_NEXT:
                    // skip to next song
                    playNextSong();

                    break;
                case ACTION_PLAYPAUSE:

                    // pause or play
                    updateNotification();
                    break;
                case ACTION_PLAY_PREVIOUS:
                    // skip to previous song
                    playPreviousSong();
                    break;
                // Shows the play icon on every activity button that exists and pauses. Setting all
                // three flags lets the focus loss that follows be consumed, and keeps later gains
                // and ducks from restarting playback.
                case ACTION_STOP:
                    // close the player
                    MusicPlayerService.pause();
                    if (DetailActivity.btnPlayDetailActivity != null) {
                        DetailActivity.btnPlayDetailActivity.setImageResource(R.drawable.playbutton);
                    }
                    if (DownloadListActivity.btnPlayDownloadListActivity != null) {
                        DownloadListActivity.btnPlayDownloadListActivity.setImageResource(R.drawable.playbutton);
                    }
                    if (MainActivity.btnPlayMainActivity != null) {
                        MainActivity.btnPlayMainActivity.setImageResource(R.drawable.playbutton);
                    }
                    if (PostListActivity.btnPlayPostListActivity != null) {
                        PostListActivity.btnPlayPostListActivity.setImageResource(R.drawable.playbutton);
                    }

                    MusicPlayerService.IS_APP_CLOSED = true;
                    IS_PAUSED_BY_SELF = true;
                    MusicPlayerService.IS_PAUSED_DUE_TO_APP_CLOSE = true;

                    // The intent targets ForegroundService, so this stops this service.
                    stopService(intent);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The system will not recreate the service after killing it; it runs again only when
        // something starts it.
        return START_NOT_STICKY;
    }

    // Advances to the next downloaded .mp3, skipping other files
    private void playNextSong() {

        // Opens only an entry whose extension after the last dot is exactly .mp3, and if none lies
        // ahead it puts the shared index back where it started. Example with [a.mp3, b.mp4, c.mp4]
        // at 0: step to 1, not .mp3 and not last, so recurse; step to 2, not .mp3 and last, so
        // back to 1. The caller then sees 1 unchanged and goes back to 0. With c.mp3 instead, 2 is
        // opened and kept.
        DownloadListActivity.currentMusicIndex = DownloadListActivity.currentMusicIndex + 1;

        if (DownloadListActivity.currentMusicIndex < DownloadListActivity.downloadsList.size()) {
            // The extension check is case-sensitive, so a name ending in .MP3 is skipped.
            String extension = DownloadListActivity.downloadsList.get(DownloadListActivity.currentMusicIndex).getFilePath().substring(DownloadListActivity.downloadsList.get(DownloadListActivity.currentMusicIndex).getFilePath().lastIndexOf("."));
            if (extension.equals(".mp3")) {
                DownloadListActivity.openFileForNotificationPlayer(DownloadListActivity.currentMusicIndex);
            } else {
                // On the last entry there is nothing further, so only this step is undone; the
                // caller's equality check then undoes its own step.
                if (DownloadListActivity.currentMusicIndex == DownloadListActivity.downloadsList.size() - 1) {
                    DownloadListActivity.currentMusicIndex = DownloadListActivity.currentMusicIndex - 1;
                } else {
                    int index = DownloadListActivity.currentMusicIndex;
                    playNextSong();
                    // Nothing opened further on, so the step to this entry is undone too.
                    if (DownloadListActivity.currentMusicIndex == index) {
                        DownloadListActivity.currentMusicIndex = index - 1;
                    }
                }
            }

        } else {
            DownloadListActivity.currentMusicIndex = DownloadListActivity.currentMusicIndex - 1;
        }

    }

    // Steps back to the previous downloaded .mp3, skipping other files
    private void playPreviousSong() {

        // Mirror of playNextSong going backwards. Example with [a.mp4, b.mp4, c.mp3] at 2: step to
        // 1, not first, so recurse; step to 0, first, so back to 1. The caller sees 1 unchanged
        // and returns to 2, so nothing is opened.
        DownloadListActivity.currentMusicIndex = DownloadListActivity.currentMusicIndex - 1;

        if (DownloadListActivity.currentMusicIndex >= 0) {
            String extension = DownloadListActivity.downloadsList.get(DownloadListActivity.currentMusicIndex).getFilePath().substring(DownloadListActivity.downloadsList.get(DownloadListActivity.currentMusicIndex).getFilePath().lastIndexOf("."));
            if (extension.equals(".mp3")) {
                DownloadListActivity.openFileForNotificationPlayer(DownloadListActivity.currentMusicIndex);
            } else {
                if (DownloadListActivity.currentMusicIndex == 0) {
                    DownloadListActivity.currentMusicIndex = DownloadListActivity.currentMusicIndex + 1;
                } else {
                    int index = DownloadListActivity.currentMusicIndex;
                    playPreviousSong();
                    if (DownloadListActivity.currentMusicIndex == index) {
                        DownloadListActivity.currentMusicIndex = index + 1;
                    }
                }
            }

        } else {
            // Stepping below 0 means there was no earlier entry, so the step is undone.
            DownloadListActivity.currentMusicIndex = DownloadListActivity.currentMusicIndex + 1;
        }

    }

    /**
     * Toggles playback for the notification's play/pause button. Each icon shows the action a tap
     * will take: playing audio gets the play icon and is paused, while paused audio gets the pause
     * icon and is resumed.
     */
    private void updateNotification() {
        if (MusicPlayerService.getPlayer().isPlaying()) {
            SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.playbutton);
            if (DetailActivity.btnPlayDetailActivity != null) {
                DetailActivity.btnPlayDetailActivity.setImageResource(R.drawable.playbutton);
            }
            if (DownloadListActivity.btnPlayDownloadListActivity != null) {
                DownloadListActivity.btnPlayDownloadListActivity.setImageResource(R.drawable.playbutton);
            }
            if (MainActivity.btnPlayMainActivity != null) {
                MainActivity.btnPlayMainActivity.setImageResource(R.drawable.playbutton);
            }
            if (PostListActivity.btnPlayPostListActivity != null) {
                PostListActivity.btnPlayPostListActivity.setImageResource(R.drawable.playbutton);
            }
            MusicPlayerService.pause();
            // Both flags mark this as the user's pause: IS_PAUSED_BY_SELF lets a focus loss within
            // the next two seconds pass without acting, and IS_APP_CLOSED keeps gains and ducks
            // from restarting playback.
            IS_PAUSED_BY_SELF = true;

            MusicPlayerService.IS_APP_CLOSED = true;

        } else {

            SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.pausebutton);
            if (DetailActivity.btnPlayDetailActivity != null) {
                DetailActivity.btnPlayDetailActivity.setImageResource(R.drawable.pausebutton);
            }
            if (DownloadListActivity.btnPlayDownloadListActivity != null) {
                DownloadListActivity.btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
            }
            if (MainActivity.btnPlayMainActivity != null) {
                MainActivity.btnPlayMainActivity.setImageResource(R.drawable.pausebutton);
            }
            if (PostListActivity.btnPlayPostListActivity != null) {
                PostListActivity.btnPlayPostListActivity.setImageResource(R.drawable.pausebutton);
            }

            // Clearing both lets later focus callbacks act on this playback again.
            IS_PAUSED_BY_SELF = false;

            MusicPlayerService.IS_APP_CLOSED = false;
            MusicPlayerService.play();
        }
        // Reposts so the changed SMALL_VIEWS icon appears.
        NOTIFICATION_MANAGER.notify(NOTIFICATION_ID, BUILDER.build());
    }

    /**
     * Keeps playback and every play icon in step with audio focus; focus changes not listed in the
     * switch do nothing.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                // Unless IS_APP_CLOSED is set, a duckable loss keeps audio going: it calls play
                // and shows the pause icon.
                if (MusicPlayerService.IS_APP_CLOSED) {
                    Log.d("mylog", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: IS_APP_CLOSED");
                } else {

                    SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.pausebutton);
                    if (DetailActivity.btnPlayDetailActivity != null) {
                        DetailActivity.btnPlayDetailActivity.setImageResource(R.drawable.pausebutton);
                    }
                    if (DownloadListActivity.btnPlayDownloadListActivity != null) {
                        DownloadListActivity.btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
                    }
                    if (MainActivity.btnPlayMainActivity != null) {
                        MainActivity.btnPlayMainActivity.setImageResource(R.drawable.pausebutton);
                    }
                    if (PostListActivity.btnPlayPostListActivity != null) {
                        PostListActivity.btnPlayPostListActivity.setImageResource(R.drawable.pausebutton);
                    }

                    MusicPlayerService.play();
                    NOTIFICATION_MANAGER.notify(119, BUILDER.build());
                    Log.d("mylog", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: NOT_IS_APP_CLOSED");
                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:

                // A transient loss, such as a phone call, is handled like a lasting one; the gain
                // that ends it is handled below. A focus loss caused by the close action only
                // consumes its flag. Otherwise it pauses only audio that is playing and was not
                // paused from the notification, and in that case clears IS_PAUSED_BY_SELF.
                if (!(MusicPlayerService.IS_PAUSED_DUE_TO_APP_CLOSE)) {
                    if (MusicPlayerService.getPlayer().isPlaying() && !(IS_PAUSED_BY_SELF)) {

                        SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.playbutton);
                        if (DetailActivity.btnPlayDetailActivity != null) {
                            DetailActivity.btnPlayDetailActivity.setImageResource(R.drawable.playbutton);
                        }
                        if (DownloadListActivity.btnPlayDownloadListActivity != null) {
                            DownloadListActivity.btnPlayDownloadListActivity.setImageResource(R.drawable.playbutton);
                        }
                        if (MainActivity.btnPlayMainActivity != null) {
                            MainActivity.btnPlayMainActivity.setImageResource(R.drawable.playbutton);
                        }
                        if (PostListActivity.btnPlayPostListActivity != null) {
                            PostListActivity.btnPlayPostListActivity.setImageResource(R.drawable.playbutton);
                        }

                        MusicPlayerService.pause();
                        NOTIFICATION_MANAGER.notify(119, BUILDER.build());
                        Log.d("mylog", "AUDIOFOCUS_LOSS: NOT_IS_PAUSED_DUE_TO_APP_CLOSE");

                    } else {
                        Log.d("mylog", "AUDIOFOCUS_LOSS: IS_PAUSED_BY_SELF = " + IS_PAUSED_BY_SELF);
                        IS_PAUSED_BY_SELF = false;
                    }
                } else {
                    MusicPlayerService.IS_PAUSED_DUE_TO_APP_CLOSE = false;
                    Log.d("mylog", "AUDIOFOCUS_LOSS: IS_PAUSED_DUE_TO_APP_CLOSE = " + MusicPlayerService.IS_PAUSED_DUE_TO_APP_CLOSE);

                }

                break;
            case AudioManager.AUDIOFOCUS_GAIN:

                // A gain resumes playback unless the user paused from the notification or closed
                // it, since both of those set IS_APP_CLOSED.
                if (MusicPlayerService.IS_APP_CLOSED) {
                    Log.d("mylog", "AUDIOFOCUS_GAIN: IS_APP_CLOSED");
                } else {
                    SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.pausebutton);
                    if (DetailActivity.btnPlayDetailActivity != null) {
                        DetailActivity.btnPlayDetailActivity.setImageResource(R.drawable.pausebutton);
                    }
                    if (DownloadListActivity.btnPlayDownloadListActivity != null) {
                        DownloadListActivity.btnPlayDownloadListActivity.setImageResource(R.drawable.pausebutton);
                    }
                    if (MainActivity.btnPlayMainActivity != null) {
                        MainActivity.btnPlayMainActivity.setImageResource(R.drawable.pausebutton);
                    }
                    if (PostListActivity.btnPlayPostListActivity != null) {
                        PostListActivity.btnPlayPostListActivity.setImageResource(R.drawable.pausebutton);
                    }

                    MusicPlayerService.play();
                    NOTIFICATION_MANAGER.notify(119, BUILDER.build());
                    Log.d("mylog", "AUDIOFOCUS_GAIN: NOT_IS_APP_CLOSED");
                }

                break;
        }
    }


    /**
     * Builds the custom notification and puts the service in the foreground. It runs on every
     * start command, so SMALL_VIEWS and BUILDER are replaced each time.
     */
    private void createNotificationNormal(Intent intent) {


        SMALL_VIEWS = new RemoteViews(getPackageName(), R.layout.musicplayerbar_notif);

        // The title is whatever DetailActivity.mediaTitle holds when the command arrives.
        SMALL_VIEWS.setTextViewText(R.id.songtitle, DetailActivity.mediaTitle);

        // Every button starts this service with its own action. They share request code 0, but the
        // actions differ, so the system keeps them as separate PendingIntents.
        Intent i = new Intent(this, ForegroundService.class);
        i.setAction(ACTION_PLAYPAUSE);
        PendingIntent pendingIntentPlaypause = PendingIntent.getService(this, 0, i, 0);

        i = new Intent(this, ForegroundService.class);
        i.setAction(ACTION_PLAY_NEXT);
        PendingIntent pendingIntentPlayNext = PendingIntent.getService(this, 0, i, 0);

        i = new Intent(this, ForegroundService.class);
        i.setAction(ACTION_PLAY_PREVIOUS);
        PendingIntent pendingIntentPlayPrevious = PendingIntent.getService(this, 0, i, 0);

        i = new Intent(this, ForegroundService.class);
        i.setAction(ACTION_STOP);
        // FLAG_CANCEL_CURRENT replaces any earlier close intent instead of reusing it.
        PendingIntent pendingintentStop = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);


        //Views <-> Intent
        SMALL_VIEWS.setOnClickPendingIntent(R.id.btnPlay, pendingIntentPlaypause);
        SMALL_VIEWS.setOnClickPendingIntent(R.id.btnPrevious, pendingIntentPlayPrevious);
        SMALL_VIEWS.setOnClickPendingIntent(R.id.btnNxt, pendingIntentPlayNext);
        SMALL_VIEWS.setOnClickPendingIntent(R.id.btnClose, pendingintentStop);

        // Next and previous step through the downloaded list that playNextSong and
        // playPreviousSong walk, so they are hidden for other playback.
        if (DownloadListActivity.IS_PLAYING_FROM_DOWNLOADED_MUSIC) {
            SMALL_VIEWS.setViewVisibility(R.id.btnNxt, View.VISIBLE);
            SMALL_VIEWS.setViewVisibility(R.id.btnPrevious, View.VISIBLE);
        } else {
            SMALL_VIEWS.setViewVisibility(R.id.btnNxt, View.GONE);
            SMALL_VIEWS.setViewVisibility(R.id.btnPrevious, View.GONE);
        }


        //create notification channel
        createNotificationChannel();


        // Tapping the notification body opens MainActivity.
        Intent notifyIntent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notifyIntent, 0);

        // Low priority with setOnlyAlertOnce means that reposting on each toggle does not sound or
        // pop up again.
        BUILDER = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setTicker(getString(R.string.app_name))
                .setContentIntent(contentIntent)
                .setCustomContentView(SMALL_VIEWS)
                .setPriority(Notification.PRIORITY_LOW)
                .setOnlyAlertOnce(true);

        // Shows the notification under NOTIFICATION_ID; later notify calls with that id replace
        // it.
        startForeground(NOTIFICATION_ID, BUILDER.build());

    }

    /**
     * Called on every start command. The channel id matches the CHANNEL_ID given to the builder,
     * which the notification needs on API 26 and above.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }

    /**
     * When the user removes the app's task, the service stops itself, and its foreground
     * notification goes with it.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        System.out.println("onTaskRemoved called");
        super.onTaskRemoved(rootIntent);
        //stop service
        this.stopSelf();
    }

    /**
     * The service is only started, never bound; null refuses any binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
