/*
 * Keeps one static MediaPlayer that every screen drives through static calls. Open resets the
 * player and prepares a new source synchronously. play starts it and marks the track as started.
 * pause acts only on a playing player. wasPlaying combines the player's state with that started
 * mark and IS_APP_CLOSED. The service itself only makes sure the player exists.
 */
package com.music.hitzgh;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Holds the app's one MediaPlayer, shared through static methods by the activities and
 * ForegroundService. Starting the service creates the (still empty) player; Open loads a track
 * into it, creating it first if needed. Stopping the service keeps the player.
 */
public class MusicPlayerService extends Service {

    /** Set when playback was stopped from the app, so focus changes and resumes leave it stopped. */
    public static boolean IS_APP_CLOSED = false;
    /** Set by the notification's close action, so the focus loss that follows is ignored. */
    public static boolean IS_PAUSED_DUE_TO_APP_CLOSE = false;

    /**
     * Static, so it outlives the service instance and any activity. Open may create it before the
     * service is ever started.
     */
    private static MediaPlayer player;
    // The current track has been started and has not finished
    private static boolean started = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Guarded so that starting the service again keeps the existing player and the track
        // loaded in it.
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Loads a file path or URL, prepared and ready for play(); it does not start it.
     */
    public static void Open(String path) {
        if (player == null) {
            player = new MediaPlayer();
        }
        // reset returns the player to the idle state, whatever state the previous track left it
        // in, so a new data source can be set.
        player.reset();
        started = false;
        // The listener is set again on every Open. When a track completes, it no longer counts as
        // started, so the mini player hides.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                started = false;
            }
        });
        try {
            player.setDataSource(path);
            // prepare blocks until the source is ready, which for a URL means waiting on the
            // network on the calling thread. An IOException is only logged, and the player is left
            // unprepared.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a track prepared by Open. started stays true until that track completes or the next
     * Open.
     */
    public static void play() {
        player.start();
        started = true;
    }

    // Called with or without a track loaded (e.g. on exit), so only a playing player is paused
    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * True while playing, and while the track is paused part-way unless the app closed it.
     */
    public static boolean wasPlaying() {
        // Example: after play and then pause, isPlaying is false but started is true, so this
        // returns true unless IS_APP_CLOSED is set. After the track completes, both are false.
        // Callers must check that the player exists first.
        return player.isPlaying() || (started && !IS_APP_CLOSED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
