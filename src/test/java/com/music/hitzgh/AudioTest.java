/*
 * Plays post audio and downloaded files through the shared MusicPlayerService player under
 * Robolectric. It drives ForegroundService's player notification, audio focus, link handling in a
 * post's WebView, and renaming, deleting and video playback in DownloadListActivity.
 * ShadowMediaPlayer needs a registered duration for every data source, so media() and download()
 * add one before anything plays. Started services are only recorded, so each test builds
 * MusicPlayerService or ForegroundService itself from the recorded intent and delivers its
 * commands. Static state, such as the player and DetailActivity's media links, is reset where a
 * test depends on it.
 */
package com.music.hitzgh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.music.hitzgh.database.DatabaseHelper;
import com.music.hitzgh.webview.WebAppInterface;

import java.io.*;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The post audio player, downloads from a post's links and the downloads list. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the download rows: download() writes through it, and the tests read it back.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);

    /** Taps a button of the posted notification and delivers the command it sends. */
    private void tap(int id, ServiceController<ForegroundService> service) {
        // Inflates the content view of the notification posted under id 119, so its buttons exist
        // as real views that can be clicked.
        View bar = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(119).contentView.apply(app, null);
        assertEquals(View.VISIBLE, bar.findViewById(id).getVisibility());
        bar.findViewById(id).performClick();
        // The click only records a service start. Delivering that intent to the running
        // ForegroundService is what carries out the command.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }

    private static void assertPlaying(boolean playing, int icon, ImageButton button) {
        assertEquals(playing, MusicPlayerService.getPlayer().isPlaying());
        // The button's drawable is compared by the resource it was created from, so the icon must
        // be set from a resource id.
        assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    private static void assertPlaying(File file) {
        MediaPlayer player = MusicPlayerService.getPlayer();
        // Compares data sources rather than file objects, in the same form that media() registers.
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static void media(String path, int millis) {
        // Registers a length in milliseconds for a path; for example, 180000 makes a three-minute
        // track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** How often the progress loops updated their labels in a second of playback. */
    private static int updatesPerSecond() {
        ShadowLog.clear();
        // Advances the main looper's clock by one second. Each progress update logs under the
        // "Progress" tag, so one loop every 100 ms gives at most 10 entries and a second loop
        // about 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowLog.getLogsForTag("Progress").size();
    }

    private static void rename(RecyclerView rows, int row, String name) {
        // The long press brings up the row's edit and delete buttons, and idling lets that happen
        // before the click.
        rows.getChildAt(row).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(row).findViewById(R.id.edit_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_song_name)).setText(name);
        dialog.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File download(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        file.getParentFile().mkdirs();
        // An empty file is enough, because the playback length comes from the registered media
        // info, not from the file.
        new FileOutputStream(file).close();
        media(file.getPath(), 60000);
        // The stored type is the name's last three characters, so "a.mp3" gives "mp3".
        db.addDownload(name, file.getPath(), name.substring(name.length() - 3));
        return file;
    }

    @Test
    public void postAudioPlaysAndNotificationPausesResumesCloses() throws Exception {
        // The track sits under the test site's base URL from Site.start.
        String mp3 = Site.start() + "/wp-content/uploads/2024/05/kofi-mensah-sunrise.mp3";
        media(mp3, 180000);
        ReflectionHelpers.setStaticField(MusicPlayerService.class, "player", null); // no player yet
        // Static links left by earlier tests would otherwise carry over.
        DetailActivity.mediaLink = DetailActivity.nextMediaLink = "";
        // Only created at first, so the requested player service can be built before the activity
        // starts and resumes.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra(DetailActivity.ARG_POSTID, 108)).create();
        DetailActivity detail = controller.get();
        // The first media lookup asks for the player service; the test creates it as Android would.
        Site.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(MusicPlayerService.class, shadowOf(app).getNextStartedService()).create();
        controller.start().resume().visible();
        TextView song = detail.findViewById(R.id.songtitle);
        // The title fills in once the post's media has been looked up on the test site.
        Site.waitFor(() -> song.getText().length() > 0);
        assertEquals("Kofi Mensah - Sunrise", song.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mediaplayer).getVisibility());

        ImageButton play = detail.findViewById(R.id.btnPlay);
        play.performClick();
        assertPlaying(true, R.drawable.pausebutton, play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Within 250 ms of playback the total label reads "3:00", from the 180000 ms registered
        // above.
        assertEquals("3:00", ((TextView) detail.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        // Playing posted the player notification by starting ForegroundService, and the test
        // builds that service from the recorded intent.
        ServiceController<ForegroundService> fg = Robolectric.buildService(ForegroundService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        tap(R.id.btnPlay, fg);
        assertPlaying(false, R.drawable.playbutton, play);
        tap(R.id.btnPlay, fg);
        assertPlaying(true, R.drawable.pausebutton, play);
        // The listener from the last audio focus request is called directly to simulate the
        // system's focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT); // a phone call
        assertPlaying(false, R.drawable.playbutton, play);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN); // the call ends
        assertPlaying(true, R.drawable.pausebutton, play);
        tap(R.id.btnClose, fg);
        assertPlaying(false, R.drawable.playbutton, play);
        // Close both pauses playback and stops the foreground service.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        play.performClick(); // played again: still one progress loop, which ends with the page
        assertTrue(updatesPerSecond() <= 10); // one loop, every 100 ms
        controller.pause().stop().destroy();
        // Destroying the page ends its progress loop, so there are no updates in the next second.
        assertEquals(0, updatesPerSecond());
    }

    @Test
    public void aPostWithoutAudioKeepsNoTrackOfTheLastPost() throws Exception {
        String mp3 = Site.start() + "/wp-content/uploads/2024/05/ama-serwaa-golden-hour.mp3";
        ReflectionHelpers.setStaticField(MusicPlayerService.class, "player", null); // so post 107's track is not played
        DetailActivity.mediaLink = DetailActivity.nextMediaLink = "";
        Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra(DetailActivity.ARG_POSTID, 107)).setup();
        // Post 107 has audio, so its link becomes the next media link.
        Site.waitFor(() -> mp3.equals(DetailActivity.nextMediaLink));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra(DetailActivity.ARG_POSTID, 101)).setup().get();
        // Opening post 101, which has no audio, must clear that link and hide the player.
        Site.waitFor(() -> DetailActivity.nextMediaLink.isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.mediaplayer).getVisibility());
    }

    @Test
    public void postLinksDownloadAudioAndOpenPagesAndImages() throws Exception {
        String site = Site.start();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra(DetailActivity.ARG_POSTID, 106)).setup().get();
        WebView web = detail.findViewById(R.id.postWebView);
        Site.waitFor(() -> PostsTest.html(web) != null);
        String mp3 = site + "/wp-content/uploads/2024/05/kwame-b-street-talk.mp3";
        // Site links in the post's HTML are turned into siteUrlClicked calls with the full URL.
        assertTrue(PostsTest.html(web).contains("siteUrlClicked('" + mp3 + "')"));
        // The page's script reports taps on site links and images to the "Android" interface.
        WebAppInterface page = (WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        // Goes through openLink: the .mp3 path starts a download, whose row appears once the
        // background copy finishes.
        page.siteUrlClicked(mp3);
        Site.waitFor(() -> !db.getAllDownloads().isEmpty());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "kwame-b-street-talk.mp3");
        assertEquals(file.getPath(), db.getAllDownloads().get(0).getFilePath());
        // A non-empty file shows the content was really fetched from the test site.
        assertTrue(file.length() > 0);
        RecyclerView rows = Robolectric.buildActivity(DownloadListActivity.class).setup().get().findViewById(R.id.offlineRecyclerView);
        // The downloads screen lists the new row by its file name.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(file.getName(), ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());

        page.siteUrlClicked(site + "/2024/05/efya-grace-abounds/");
        // siteUrlClicked posts to the WebView, so the test must wait for the activity start.
        Site.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(DeepLinkActivity.class.getName(), next());
        // A link off the site, as the WebView would report it, opens in WebViewActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page");
        assertEquals(WebViewActivity.class.getName(), next());
        page.imageClicked(0);
        assertEquals(ImageViewerActivity.class.getName(), next());
    }

    @Test
    public void downloadsPlayStepOverVideoAndShowVideoFullScreen() throws Exception {
        // Rows follow insertion order: a, the video v, then b.
        File a = download("a.mp3"), v = download("v.mp4"), b = download("b.mp3");
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        assertNotNull(list.getSupportActionBar());
        ((RecyclerView) list.findViewById(R.id.offlineRecyclerView)).getChildAt(0).performClick();
        assertPlaying(a);
        ServiceController<ForegroundService> fg = Robolectric.buildService(ForegroundService.class,
                shadowOf(list).getNextStartedService()).create().startCommand(0, 1);
        // The notification's next skips the video row and plays b, and previous goes back to a.
        tap(R.id.btnNxt, fg);
        assertPlaying(b);
        tap(R.id.btnPrevious, fg);
        assertPlaying(a);
        list.findViewById(R.id.btnPlay).performClick();
        list.findViewById(R.id.btnPlay).performClick(); // paused and played again: still one progress loop
        assertTrue(updatesPerSecond() <= 10); // one loop, every 100 ms

        list.findViewById(R.id.btnNxt).performClick(); // the list's own next opens the video
        assertEquals(v.getPath(), shadowOf((VideoView) list.findViewById(R.id.VideoView)).getVideoPath());
        assertEquals(View.VISIBLE, list.findViewById(R.id.mediaplayer_video).getVisibility());
        assertFalse(MusicPlayerService.getPlayer().isPlaying());
        FrameLayout controller = ReflectionHelpers.getField(list, "mediaControllerFullScreen");
        controller.getChildAt(controller.getChildCount() - 1).performClick(); // its full-screen button
        FullScreenVideoPlayerActivity full = Robolectric.buildActivity(FullScreenVideoPlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(v.getPath(), shadowOf(FullScreenVideoPlayerActivity.videoViewFullScreen).getVideoPath());
        full.onBackPressed(); // back to the list, resuming the video inline
        // The list is rebuilt from the intent that back started, and its VideoView gets the same
        // path again.
        DownloadListActivity back = Robolectric.buildActivity(DownloadListActivity.class, shadowOf(full).getNextStartedActivity()).setup().get();
        assertEquals(v.getPath(), shadowOf((VideoView) back.findViewById(R.id.VideoView)).getVideoPath());
    }

    @Test
    public void aVideoRowPlaysBeforeAnyAudio() throws Exception {
        File v = download("v.mp4");
        // No player exists yet, so a video row must play without one.
        ReflectionHelpers.setStaticField(MusicPlayerService.class, "player", null);
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        ((RecyclerView) list.findViewById(R.id.offlineRecyclerView)).getChildAt(0).performClick();
        assertEquals(v.getPath(), shadowOf((VideoView) list.findViewById(R.id.VideoView)).getVideoPath());
    }

    @Test
    public void downloadsAreRenamedAndDeleted() throws Exception {
        File a = download("a.mp3"), b = download("b.mp3");
        ActivityController<DownloadListActivity> list = Robolectric.buildActivity(DownloadListActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.offlineRecyclerView);
        // Renaming row 1, which is b, moves the file on disk and updates the row's text.
        rename(rows, 1, "Sunrise.mp3");
        assertFalse(b.exists());
        assertTrue(new File(b.getParentFile(), "Sunrise.mp3").exists());
        assertEquals("Sunrise.mp3", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());

        rows.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.delete_music).performClick();
        // Deleting takes the confirmation dialog's button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists());
        assertEquals(1, rows.getAdapter().getItemCount());

        rename(rows, 0, "Dawn"); // the file keeps its extension, and plays
        File dawn = new File(b.getParentFile(), "Dawn.mp3");
        // The renamed path needs its own media info before it can play.
        media(dawn.getPath(), 60000);
        rows.getChildAt(0).performClick();
        assertPlaying(dawn);
        list.pause().stop().destroy(); // its progress loop ends with it
        assertEquals(0, updatesPerSecond());
    }
}
