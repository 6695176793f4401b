/*
 * Shows a single post and doubles as a small music player for audio attached to that post.
 * onCreate fills the header from intent extras, and every onResume loads the full post, either
 * from the local database or through GetPost. writeWebView then rewrites the post HTML with Jsoup,
 * shows it in the WebView, and queues related posts and a banner ad. Each load also starts a
 * JSONTask that looks up the post's media attachments and stores the first audio track in the
 * static nextMediaLink and nextMediaTitle. onMediaFound and nextSong move that track into
 * mediaLink for MusicPlayerService, while mUpdateTimeTask polls the player every 100 ms to drive
 * the seek bar and time labels.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.music.hitzgh.database.PostsDatabase;
import com.music.hitzgh.fragments.RelatedPostsFragment;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetPost;
import com.music.hitzgh.webview.CustomWebViewClient;
import com.music.hitzgh.webview.WebAppInterface;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Runs mUpdateTimeTask on the main thread. updateProgressBar and onDestroy remove its
     * callbacks first, so at most one polling loop is queued at a time.
     */
    private Handler mHandler = new Handler();
    /**
     * Intent extra keys that callers fill. onCreate reads most of them, and ARG_POST_URL is read
     * again whenever the comments screen is opened.
     */
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_IMAGE = "ARG_IMAGE";
    public static final String ARG_DATESTRING = "ARG_DATESTRING";
    public static final String ARG_POSTID = "ARG_POSTID";
    public static final String ARG_OFFLINE = "ARG_OFFLINE";
    public static final String ARG_POST_SLUG = "ARG_SLUG";
    public static final String ARG_COMMENT_COUNT = "ARG_COMMENT_COUNT";

    public static final String ARG_POST_URL= "ARG_URL";
    public static final String ARG_EXCERPT= "ARG_EXCERPT";

    /**
     * These strings are static, so every instance of this activity shares them and they outlive
     * it. nextMediaLink is the audio found for the last post that was looked up, and mediaLink is
     * the track loaded into MusicPlayerService. An empty string means there is no track.
     */
    public static String nextMediaLink = "";
    public static String mediaLink = "";
    public static String mediaTitle = "";
    public static String nextMediaTitle = "";
    private static final int REQUEST_WRITE_STORAGE = 112;
    @BindView(R.id.post_app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.relatedPostsFrame)
    public FrameLayout relatedPostsFrame;
    @BindView(R.id.relatedPostsLayout)
    public LinearLayout relatedPostLayout;
    @BindView(R.id.commentCountTextView)
    TextView commentCountTextView;
    @BindView(R.id.aboveWebview)
    ImageView aboveWebview;
    @BindView(R.id.belowWebview)
    ImageView belowWebview;
    /**
     * Static, so it always points at the play button of the most recently created activity; each
     * onCreate replaces it.
     */
    public static ImageButton btnPlayDetailActivity;
    boolean isActive;
    private int postId;
    private String imgUrl;
    private String title;
    private String slug;
    private String dateAuthorString;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView authorDateView;
    private WebView postWebView;
    private ImageView featImageView;
    private LinearLayout loadingView;
    private Post currentpost;
    private TextToSpeech tts;
    private int commentCount;
    private String disposition;
    private String downloadUrl;
    private String type;
    /**
     * Chooses where onResume gets the full post: the local database when true, the network
     * otherwise.
     */
    private boolean offlinePost = false;
    /**
     * Holds the src of every img in the rendered content, in document order, so entry i matches
     * the imageClicked(i) handler injected into the HTML. CustomWebViewClient and WebAppInterface
     * receive this same list object, which is why writeWebView clears and refills it instead of
     * replacing it.
     */
    private List<String> images = new ArrayList<>();
    private  RelativeLayout gAdView2;
    public static AudioManager mAudioManager;
    private TextView songTitleLabel;
    private LinearLayout mediaplayer;


    private ImageButton btnNxt;
    private   SeekBar songProgressBar;
    private   TextView songCurrentDurationLabel;
    private   TextView songTotalDurationLabel;


    private MediaUtils utils;
    private static int View_Count;
    private boolean addShowedOnPlayButton=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme index comes from shared preferences and defaults to 0, the first entry of
        // Config.themes. setTheme must run before super.onCreate and setContentView, or the views
        // would be inflated with the old theme.
        int theme = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE)
                .getInt("arg_theme_color", 0);
        setTheme(Config.themes[theme]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // ButterKnife.bind has to come after setContentView, because it looks up the @BindView ids
        // in the layout just inflated.
        ButterKnife.bind(this);
        // The engine starts asynchronously and reports back through onInit. Until then, speaking
        // has no effect.
        tts = new TextToSpeech(this, this);

        Toolbar toolbar = findViewById(R.id.toolbarPost);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the toolbar arrow behave exactly like the system back key.
                DetailActivity.super.onBackPressed();
            }
        });


        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaplayer= findViewById(R.id.mediaplayer);
        btnPlayDetailActivity = findViewById(R.id.btnPlay);
        btnNxt=findViewById(R.id.btnNxt);
        songProgressBar = findViewById(R.id.songProgressBar);
        songTitleLabel = findViewById(R.id.songtitle);
        songCurrentDurationLabel =  findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel =  findViewById(R.id.songTotalDurationLabel);
        utils = new MediaUtils();

        btnPlayDetailActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback. Pausing also updates the notification's play icon and sets
                // IS_PAUSED_BY_SELF. Playing starts the foreground service and the polling loop,
                // and it stops any speech so narration and music never overlap.
                if (MusicPlayerService.getPlayer().isPlaying()) {
                    MusicPlayerService.pause();
                    MusicPlayerService.IS_APP_CLOSED=false;
                    ForegroundService.IS_PAUSED_BY_SELF=true;
                    btnPlayDetailActivity.setImageResource(R.drawable.playbutton);
                    ForegroundService.SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.playbutton);
                    // A change to the RemoteViews shows up in the status bar only after the
                    // notification is posted again, so it is rebuilt and re-posted here.
                    ForegroundService.NOTIFICATION_MANAGER.notify(ForegroundService.NOTIFICATION_ID, ForegroundService.BUILDER.build());

                } else {
                    makeAudioFocus();
                    btnPlayDetailActivity.setImageResource( R.drawable.pausebutton);
                    startService();
                    updateProgressBar();
                    MusicPlayerService.play();
                    if (tts.isSpeaking()) {  //stop text to speach
                        tts.stop();
                    }
                    ForegroundService.IS_PAUSED_BY_SELF=false;
                    DownloadListActivity.IS_PLAYING_FROM_DOWNLOADED_MUSIC = false;

                }


            }
        });
        btnNxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextSong moves the queued track into mediaLink and empties the queue. The Next
                // button is hidden afterwards because nothing is queued any more.
                nextSong();
                MusicPlayerService.play();
                DownloadListActivity.IS_PLAYING_FROM_DOWNLOADED_MUSIC = false;
                btnPlayDetailActivity.setImageResource(R.drawable.pausebutton);
                btnNxt.setVisibility(View.GONE);
                startService();

            }
        });



        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        if (getIntent() != null) {
            title = getIntent().getStringExtra(ARG_TITLE);
            imgUrl = getIntent().getStringExtra(ARG_IMAGE);
            dateAuthorString = getIntent().getStringExtra(ARG_DATESTRING);
            // postId defaults to 0 when the extra is missing. Together with slug, it is passed to
            // GetPost and used in the media lookup.
            postId = getIntent().getIntExtra(ARG_POSTID, 0);
            offlinePost = getIntent().getBooleanExtra(ARG_OFFLINE, false);
            slug = getIntent().getStringExtra(ARG_POST_SLUG);
            commentCount = getIntent().getIntExtra(ARG_COMMENT_COUNT, 0);

        }

        if (imgUrl == null) {
            // Without a header image there is nothing to show in the expanded app bar, so it
            // starts collapsed.
            appBarLayout.setExpanded(false);
        }

        titleView = findViewById(R.id.postTitleView);
        authorDateView = findViewById(R.id.autorDateView);
        postWebView = findViewById(R.id.postWebView);
        featImageView = findViewById(R.id.postFeatImageView);
        progressBar = findViewById(R.id.postProgressBar);
        loadingView = findViewById(R.id.loadingView);


        postWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, and with the two lines below this stops
                // the WebView's text-selection menu and vibration.
                return true;
            }
        });

        postWebView.setLongClickable(false);
        postWebView.setHapticFeedbackEnabled(false);

        // Shows the title, date and header image from the intent at once, before the full post has
        // been fetched.
        loadPartialData();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the post aloud only when no music is playing; a null player counts as not
                // playing.
                if (MusicPlayerService.getPlayer() == null || !MusicPlayerService.getPlayer().isPlaying()) {

                    readPost();

                }
            }
        });
        setSeekBarChangeListener(songProgressBar);

        loadNativeAd();


    }

    /**
     * Because ContextCompat.startForegroundService is used, ForegroundService must call
     * startForeground soon after it starts on newer Android versions.
     */
    public void startService() {
        ContextCompat.startForegroundService(this, new Intent(this, ForegroundService.class));
    }

    public void stopService() {
        // The flag is set before either service is stopped, so the services see that the app is
        // closing while they shut down.
        MusicPlayerService.IS_APP_CLOSED=true;
        Intent intent = new Intent(this, ForegroundService.class);
        stopService(new Intent(this, MusicPlayerService.class));
        stopService(intent);

    }

    /**
     * Loads the same animated image into the image slots above and below the WebView.
     */
    private void loadImgAds() {

        Glide.with(this)
                .load("http://i.imgur.com/1ALnB2s.gif")
                .into(aboveWebview);
        Glide.with(this)
                .load("http://i.imgur.com/1ALnB2s.gif")
                .into(belowWebview);
    }

    /**
     * Fetches the post by postId and slug. On success it hides the spinner, stores currentpost,
     * refreshes the header, then renders the body. Because onResume calls this, an online post is
     * fetched again each time the screen comes back. On error only a toast appears and the loading
     * view stays up.
     */
    private void sendRequest() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetPost getPost = new GetPost(apiInterface, getApplicationContext());
        getPost.setPostId(postId);
        getPost.setSlug(slug);
        getPost.setListner(new GetPost.Listner() {
            @Override
            public void onSuccess(Post post) {
                loadingView.setVisibility(View.GONE);
                currentpost = post;
                loadPartialData(post);
                writeWebView(post);

            }

            @Override
            public void onError(String message) {
                Toast.makeText(getApplicationContext(), "Request Error: " + message, Toast.LENGTH_SHORT).show();
            }
        });
        getPost.execute();
    }

    /**
     * Builds the page as asset stylesheet and script plus the post HTML, then rewrites images and
     * in-site links before loading it. currentpost must already be set by the caller, because
     * loadRelatedPosts reads it at the end.
     */
    private void writeWebView(Post post) {
        //Write the html output
        String dark = "";
        if (Config.nightModeOn) {
            // In night mode the universal selector forces a dark background and white text on
            // every element, overriding the post's own colours.
            dark = "<link rel=\"stylesheet\" href=\"defaultstyles.css\" ><script src=\"script.js\"></script><style>*{background-color:#33343B;" +
                    "color:#fff!important;}</style>";
        } else {
            dark = "<link rel=\"stylesheet\" href=\"defaultstyles.css\" ><script src=\"script.js\"></script>";
        }
        String content = "";
        content += post.getContent().getRendered();

        // Parsing the head markup together with the content places the link and script tags into
        // the same Jsoup document.
        Document document = Jsoup.parse(dark + content);

        Elements imgs = document.select("img");


        // Indices start from 0 again on every render. For example, a post with three images gets
        // handlers imageClicked(0) to imageClicked(2) and a list of size 3.
        images.clear();
        for (int i = 0; i < imgs.size(); i++) {
            images.add(imgs.get(i).attr("src"));
            imgs.get(i).attr("onclick", "imageClicked(" + i + ")");
        }

        // Links whose href starts with SITE_URL get an onclick calling siteUrlClicked with the
        // original address, and their href becomes "#". A tap then runs the page script instead of
        // navigating. The address sits inside single quotes in that call.
        Elements elements = document.select("a[href^=\"" + Config.SITE_URL + "\"]");
        for (Element element : elements) {
            Log.d("mnbv", element.attr("href"));
            element.attr("onclick", "siteUrlClicked('"+element.attr("href")+"')");
            element.attr("href", "#");

        }

        // With srcset removed, the WebView loads each image from src, the same URL stored in
        // images.
        Elements imagesWithSrcset = document.select("img[srcset]");
        for (Element element : imagesWithSrcset) {
            element.removeAttr("srcset");
            Log.e("Tag", "Tag; " + element.toString());
        }

        if (post.getBetterFeaturedImage() != null) {
            //We now need to remove the featured image if it appears in this post
            Element image = document.selectFirst("img");
            if (image != null) {
                //Check if its the featured image, if it is delete it
                if (image.attr("src").equals(post.getBetterFeaturedImage().getSourceUrl())) {
                    image.remove();
                }
            }

        }

        //Font size
        float webviewTextSize = getResources().getDimension(R.dimen.default_text_size);
        // getDimension returns pixels, and the cast drops the fraction before it becomes the
        // default font size.
        postWebView.getSettings().setDefaultFontSize((int) webviewTextSize);

        postWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // The client and the JavaScript interface named Android get the same images list filled
        // above.
        postWebView.setWebViewClient(new CustomWebViewClient(this, images));
        postWebView.addJavascriptInterface(new WebAppInterface(getApplicationContext(), postWebView, images), "Android");
        postWebView.getSettings().setJavaScriptEnabled(true);
        postWebView.getSettings().setAllowFileAccess(false);
        postWebView.getSettings().setAllowContentAccess(false);
        postWebView.getSettings().setAppCacheEnabled(true);

        // With the asset folder as base URL, the relative defaultstyles.css and script.js resolve
        // to files bundled with the app.
        postWebView.loadDataWithBaseURL("file:///android_asset/", document.html(), "text/html", "UTF-8", null);
        postWebView.setVisibility(View.VISIBLE);

        //Load related posts
        loadRelatedPosts();
    }


    /**
     * Arrays.toString turns categories [3, 7] into "[3, 7]", and substring drops the brackets to
     * give "3, 7". An empty list gives an empty string, and null categories give null.
     */
    private String getCategoryString() {
        if (currentpost.getCategories() != null) {
            Integer[] objectArray = currentpost.getCategories().toArray(new Integer[currentpost.getCategories().size()]);
            String categories = Arrays.toString(objectArray);
            categories = categories.substring(1, categories.length() - 1);

            Log.e("Categories", "" + categories);
            return categories;
        }
        return null;
    }

    private void loadRelatedPosts() {
        // Related posts are loaded only for online posts. The fragment is asked for 10 posts in
        // the post's categories, passing the current post's id.
        if (!offlinePost) {
            //Load related posts
            replaceFragment(R.id.relatedPostsFrame, RelatedPostsFragment.newInstance(10,  getCategoryString(), currentpost.getId()+""), "relatedPost", null);

            //We will delay showing the related posts

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 2 seconds later, shows the related section and, when ads are on,
                    // builds a fresh banner. removeAllViews empties the container first, so
                    // renders repeated on each resume do not stack banners.
                    relatedPostLayout.setVisibility(View.VISIBLE);
                    if (!Config.ENABLE_ADS) return;
                    AdView mAdView2 = new AdView(DetailActivity.this);
                    mAdView2.setAdSize(getAdSize());
                    mAdView2.setAdUnitId(getResources().getString(R.string.admob_banner));
                    ((RelativeLayout) findViewById(R.id.adView2)).removeAllViews();
                    ((RelativeLayout) findViewById(R.id.adView2)).addView(mAdView2);
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    mAdView2.loadAd(adRequest2);

                }
            }, 2000);
        }
    }


    /**
     * Adaptive banners need a width in dp, which is pixels divided by density. For example, 1080
     * px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadPartialData() {
        // Look up media attached to this post
        String url=Config.SITE_URL+"/wp-json/wp/v2/media?parent="+postId;
        Log.d("buhaha",url);
        new JSONTask().execute(url);

        if (title != null) {
            // Jsoup's text() strips tags and decodes entities in the title, so the view shows
            // plain text.
            Document titleDocument = Jsoup.parse(title);
            String titleText = titleDocument.text();
            titleView.setText(titleText);
        }
        if (dateAuthorString != null) {
            // Accepts dates written as abbreviated weekday, day, abbreviated month and four-digit
            // year. If parsing fails, the raw intent string is shown instead.
            DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH);
            try {
                Date date = format.parse(dateAuthorString);
                authorDateView.setText(getString(R.string.posted_on_meta, date.toString()));
            } catch (ParseException e) {
                e.printStackTrace();
                authorDateView.setText(getString(R.string.posted_on_meta, dateAuthorString));
            }
        }


            // The tap does nothing until the full post has loaded and currentpost is set. The
            // comments page gets the post URL from the original intent.
            commentCountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentpost != null) {
                        Intent intent = new Intent(DetailActivity.this, FbCommentsActivity.class);
                        intent.putExtra("url", getIntent().getStringExtra(ARG_POST_URL));
                        startActivity(intent);
                    }
                }
            });

        if (imgUrl != null) {

            Glide.with(getApplicationContext())

                    .load(imgUrl)
                    .into(featImageView);
        }
    }

    /**
     * Refreshes the header from the fully loaded post and repeats the media lookup with that
     * post's own id.
     */
    private void loadPartialData(Post post) {
        String url=Config.SITE_URL+"/wp-json/wp/v2/media?parent="+post.getId();
        Log.d("qwer",url);
        new JSONTask().execute(url);

        titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
        // The post date has no time zone and is read in the device's default zone, then shown as
        // month, day, year and 12-hour time. If parsing fails, the raw date is shown.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            Date date = format.parse(post.getDate());
            DateFormat format2 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH);
            String finalDateString = format2.format(date);
            authorDateView.setText(getString(R.string.posted_on_meta, finalDateString));
        } catch (ParseException e) {
            e.printStackTrace();
            authorDateView.setText(getString(R.string.posted_on_meta, post.getDate()));
        }
        if (post.getCommentCount() == 1) {
            commentCountTextView.setText("Comments");
        } else {
            commentCountTextView.setText("Comments");
        }

        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentpost != null) {
                    Intent intent = new Intent(DetailActivity.this, FbCommentsActivity.class);
                    intent.putExtra("url", getIntent().getStringExtra(ARG_POST_URL));
                    startActivity(intent);
                }
            }
        });

        // Shows the thumbnail size of the featured image. Without one, a colour resource fills the
        // header instead.
        if (post.getBetterFeaturedImage() != null) {
            Glide.with(getApplicationContext())
                    .load(post.getBetterFeaturedImage().getPostThumbnail())
                    .into(featImageView);
            Log.e("ImageView", "Loading image " + post.getBetterFeaturedImage().getPostThumbnail());
        } else {
            Glide.with(getApplicationContext())
                    .load(R.color.md_red_100)
                    .into(featImageView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.action_menu, menu);
        // Save is hidden from the menu, so savePost is reached only if some other code shows the
        // item again.
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_comment).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to super, so items not handled here, such as home, still get
        // the default handling.
        switch (item.getItemId()) {
            case R.id.action_save:
                savePost();

                break;
            case R.id.action_share:
                if (currentpost != null && currentpost.getBetterFeaturedImage() != null && currentpost.getBetterFeaturedImage().getSourceUrl() != null) {
                    shareLink();
                } else {
                    shareLink();
                }
                break;
            case R.id.action_comment:
                Intent intent = new Intent(this, FbCommentsActivity.class);

                intent.putExtra("url", getIntent().getStringExtra(ARG_POST_URL));
                startActivity(intent);


                break;

            case R.id.action_exit:
                exitApp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks for confirmation first. Yes pauses playback, marks the app closed, stops both services
     * and finishes every activity in the task. No just closes the dialog.
     */
    public void exitApp() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing HitzGh Music?")
                .setMessage("Don't worry you will be notified when new updates are in.\nExit now?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MusicPlayerService.pause();
                        MusicPlayerService.IS_APP_CLOSED=true;
                        stopService();
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * The post is inserted on a background thread, and the success toast appears after the insert
     * finishes.
     */
    private void savePost() {
        if (currentpost != null) {
            new addToDatabase().execute(currentpost);

        } else {
            Toast.makeText(getApplicationContext(), "Content Not Loaded", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Acts as a toggle: a second press stops speech. QUEUE_FLUSH drops anything queued, and the
     * content is reduced to plain text first so markup is not read aloud. Nothing happens before
     * the post has loaded.
     */
    private void readPost() {
        if (tts.isSpeaking()) {
            tts.stop();
        } else {
            if (currentpost != null) {
                tts.speak(Jsoup.parse(currentpost.getContent().getRendered()).text(), TextToSpeech.QUEUE_FLUSH, null);
                Toast.makeText(getApplicationContext(), "Starting Reader...", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onInit(int status) {
        // Switches to the device locale. If that language is missing or unsupported, only a toast
        // is shown; the engine is kept and is still used by readPost.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "This Language is not supported: " + Locale.getDefault(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    @Override
    public void onDestroy() {
        // Shutting down releases the speech engine. Removing the polling callback stops
        // mUpdateTimeTask from touching this activity's views after it is gone.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        postWebView.destroy();
        mHandler.removeCallbacks(mUpdateTimeTask);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Speech is stopped when the screen leaves the foreground. The WebView is cleared here and
        // filled again when onResume reloads the post.
        isActive = false;
        if (tts.isSpeaking()) {
            tts.stop();
        }
        postWebView.loadUrl("");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The post is reloaded on every resume, from the database or the network depending on
        // offlinePost.
        if (offlinePost) {
            new fetchFromDatabase().execute(postId);
        } else {
            sendRequest();
        }
        isActive = true;

        // Then the player bar is brought in line with the shared service state.
        songTitleLabel.setText(mediaTitle);

        if (MusicPlayerService.getPlayer() != null) {

            // If music is playing, polling restarts and the bar is shown. If it was playing,
            // polling restarts without changing the icon. Otherwise the play icon is shown. With
            // no player at all, the bar is hidden.
            if (MusicPlayerService.getPlayer().isPlaying()) {
                updateProgressBar();
                btnPlayDetailActivity.setImageResource(R.drawable.pausebutton);
                mediaplayer.setVisibility(View.VISIBLE);
            } else {

                if (MusicPlayerService.wasPlaying()) {
                    updateProgressBar();
                } else {

                    btnPlayDetailActivity.setImageResource(R.drawable.playbutton);
                }
            }

            // Next is only offered while a track is queued.
            if (nextMediaLink.equals("")) {
                btnNxt.setVisibility(View.GONE);
            }

        }else{

            mediaplayer.setVisibility(View.GONE);
        }

    }


    /**
     * Shares plain text made of the rendered title, which may still contain HTML entities, and the
     * post link. Nothing happens before the post has loaded.
     */
    private void shareLink() {
        if (currentpost != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download: "+currentpost.getTitle().getRendered() + "\n" +currentpost.getLink());
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The commit allows state loss because this runs from delayed and asynchronous callbacks,
     * possibly after the state has been saved. The transaction is kept off the back stack, so back
     * leaves the activity instead of removing the fragment.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment, String fragmentTag, String backStackStateName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment, fragmentTag);
        transaction.disallowAddToBackStack();
        transaction.commitAllowingStateLoss();
    }

    private void loadNativeAd() {
        if (Config.ENABLE_ADS) {
        }
    }


    /**
     * Downloads the media list on a background thread and records the first audio attachment in
     * the static next-track fields. onPostExecute then runs on the main thread and updates the
     * player bar.
     */
    public class JSONTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Goes ahead only when the lookup succeeded and a track was queued. It starts
            // MusicPlayerService if no player exists yet, then shows the bar and lets onMediaFound
            // decide what to load.
            if(result.equals("found")&& DetailActivity.nextMediaLink!="") {

                if (MusicPlayerService.getPlayer() == null) {
                    Intent serviceIntent = new Intent(DetailActivity.this, MusicPlayerService.class);
                    startService(serviceIntent);
                }
                mediaplayer.setVisibility(View.VISIBLE);
                onMediaFound();
            }

        }

        @Override
        public String doInBackground(String... params) {

            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                //Here we connecting to that url and reading the output
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // The body is read line by line and the line breaks are dropped, which leaves a
                // JSON array unchanged.
                while ((line = reader.readLine()) != null) {
                    //Reading line by line every line its gives its in String JSON format and store it in Bufferedstring
                    buffer.append(line);
                }
                String bufferResult = buffer.toString();

               Log.d("qwer",bufferResult);
                //we are parsing the json object converting String object into JSONarray oject
                JSONArray parentMediaDetails = new JSONArray(bufferResult);



                // A post without audio leaves no earlier post's track behind
                nextMediaLink = "";
                nextMediaTitle = "";
                // Any mime type containing "audio", such as "audio/mpeg", counts as a track. Only
                // the first match is kept.
                for (int i = 0; i < parentMediaDetails.length(); i++) {
                    JSONObject parentJsonObject = parentMediaDetails.getJSONObject(i);

                    // Take the first audio attachment as the next track
                    if(parentJsonObject.getString("mime_type").indexOf("audio")!=-1)
                    {
                        nextMediaLink = parentJsonObject.getString("source_url");
                        nextMediaTitle=parentJsonObject.getJSONObject("title").getString("rendered");
                        break;
                    }

                }

                // "found" is returned even when no audio was present. onPostExecute then checks
                // whether nextMediaLink was filled.
                return "found";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Connection and parse failures end here. When the failure comes before the reset, the
            // track queued earlier stays in place.
            return "error";
        }

    }

    /**
     * Chooses between switching tracks and offering the new one. With no track loaded yet, the
     * queued one is opened. A different track while music was playing only shows Next, so the song
     * is not cut off. A different track otherwise is opened at once. The same track changes
     * nothing.
     */
    public void onMediaFound() {


        Log.d("link",mediaTitle+" "+mediaLink);


        if (MusicPlayerService.getPlayer() != null) {


            if (mediaLink=="") {
                                nextSong();
            }


          else if(!mediaLink.equals(nextMediaLink)){
                if(MusicPlayerService.wasPlaying()){

                    btnNxt.setVisibility(View.VISIBLE);
                }else{
                    nextSong();
                }

            }

        }
    }


    /**
     * Set while the user drags the seek bar, so the polling loop stops moving the thumb under
     * their finger.
     */
    private boolean is_manual_seeking_meida_player = false;

    private void setSeekBarChangeListener(SeekBar seekBar) {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // When the bar reaches 100, the service is told the app counts as closed.
                if (progress == 100) {
                    MusicPlayerService.IS_APP_CLOSED = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                is_manual_seeking_meida_player = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar uses a 0–100 scale, so the target is progress times duration divided by
                // 100. For example, 40 on a 200000 ms track seeks to 80000 ms.
                int dest =  (seekBar.getProgress() * MusicPlayerService.getPlayer().getDuration()) / 100;
                MusicPlayerService.getPlayer().seekTo(dest);
                Log.d("seekit","less then "+dest);

                // Only a drag to the very end reaches the full duration. The icons and
                // notification then go back to play, and the bar resets to 0.
                if (dest >= MusicPlayerService.getPlayer().getDuration()) {


                    btnPlayDetailActivity.setImageResource(R.drawable.playbutton);
                    ForegroundService. SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.playbutton);
                   ForegroundService. NOTIFICATION_MANAGER.notify(ForegroundService.NOTIFICATION_ID, ForegroundService.BUILDER.build());
                    songProgressBar.setProgress(0);



                }
                is_manual_seeking_meida_player = false;
            }
        });
    }


    /**
     * Moves the queued track into mediaLink and empties the queue, so the same track is not
     * offered again. It opens the track in the service, resets the bar to the 0–100 scale and
     * restarts polling. Errors from the player are logged and do not propagate.
     */
    public void nextSong() {
        try {
            // Play next song
            mediaLink=nextMediaLink;
            mediaTitle=nextMediaTitle;

            nextMediaLink="";
            nextMediaTitle="";

            if (MusicPlayerService.getPlayer() != null) {
                MusicPlayerService.Open(mediaLink);
            } else {
                MusicPlayerService.Open(mediaLink);

            }
            songTitleLabel.setText(mediaTitle);

            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);


            updateProgressBar();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Removing any pending run before posting keeps a single loop alive; its first tick comes 100
     * ms later.
     */
    public void  updateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    public static void makeAudioFocus() {
    }





    /**
     * Reads the player every 100 ms and updates the labels and bar only while it is playing and
     * the user is not dragging. It reschedules itself either way, so polling continues while
     * paused until onDestroy removes it.
     */
    private Runnable mUpdateTimeTask = new Runnable() {

        @Override
        public void run() {
            MediaPlayer mp = MusicPlayerService.getPlayer();
            if (mp.isPlaying() && !is_manual_seeking_meida_player) {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();
                // Displaying Total Duration time
                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                Log.d("Progress", "" + progress);
                songProgressBar.setProgress(0);
                songProgressBar.setProgress(progress);
                // Near the end, above 99, the activity icon and the notification go back to play,
                // and the bar resets to 0.
                if (progress > 99) {
                    btnPlayDetailActivity.setImageResource(R.drawable.playbutton);
                    ForegroundService. SMALL_VIEWS.setImageViewResource(R.id.btnPlay, R.drawable.playbutton);
                    ForegroundService. NOTIFICATION_MANAGER.notify(ForegroundService.NOTIFICATION_ID, ForegroundService.BUILDER.build());

                    songProgressBar.setProgress(0);

                }
            }



            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };




    /**
     * Loads a saved post by id. A null result, meaning the post is not saved, leaves the loading
     * view on screen.
     */
    public class fetchFromDatabase extends AsyncTask<Integer, Integer, Post> {

        @Override
        protected void onPostExecute(Post post) {
            super.onPostExecute(post);
            if (post != null) {
                loadingView.setVisibility(View.GONE);
                currentpost = post;
                loadPartialData(post);
                writeWebView(post);

            }
        }

        @Override
        protected Post doInBackground(Integer... ids) {
            PostsDatabase db = PostsDatabase.getAppDatabase(getApplicationContext());
            Log.e("PostsDao", "Fetching posts");
            return db.postsDao().findByPostId(ids[0]);
        }
    }

    /**
     * Inserts only the first post passed. The success toast is shown whenever the background work
     * returns.
     */
    public class addToDatabase extends AsyncTask<Post, Integer, Void> {

        @Override
        protected Void doInBackground(Post... posts) {
            if (posts.length > 0) {
                PostsDatabase db = PostsDatabase.getAppDatabase(getApplicationContext());
                db.postsDao().insertAll(posts[0]);
                Log.e("PostsDao", "Added " + posts.length + " posts");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the image at its original size through Glide on a background thread. It then
     * shares the cached file through FileProvider, whose authority is the package name plus
     * ".provider". Any download failure yields null, and nothing is shared.
     */
    class ShareTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public ShareTask(final Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(final String... params) {
            final String imgUrl = params[0];
            try {// Download the image

                return Glide.with(context)
                        .downloadOnly()
                        .load(imgUrl)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (final Exception e) {
                Log.w("SHARE", "Sharing  failed", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final File result) {
            if (result == null) {
                return;
            }
            Toast.makeText(context, "Loading Apps, Please Wait", Toast.LENGTH_SHORT).show();

            share(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", result));
        }

        // Shares the downloaded image together with the post title and link
        private void share(final Uri localUri) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String shareBody;
            // The subject and text come from currentpost, so the share needs the post to have
            // loaded. The image travels as a content URI, not a file path.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, currentpost.getTitle().getRendered());
            shareBody = "Download: "+currentpost.getTitle().getRendered() + "\n" + currentpost.getLink();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);
            startActivity(Intent.createChooser(shareIntent, "Share post"));
        }


    }
}
