/*
 * Shows one post inside a pager page. The post id arrives in the arguments, sendRequest fetches
 * the post with GetPost, and onSuccess stores it in currentPost before the header, the WebView
 * body and the related-posts frame are filled in that order. Each view loads once: either in
 * onCreateView or in setUserVisibleHint when the page is shown, with _hasLoadedOnce stopping a
 * second request. The floating buttons share, save or read aloud currentPost, so each first checks
 * that the post has arrived. A TextToSpeech engine is created with the view, set up in onInit and
 * shut down in onDestroy.
 */
package com.music.hitzgh.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.music.hitzgh.CommentActivity;
import com.music.hitzgh.Config;
import com.music.hitzgh.MainApplication;
import com.music.hitzgh.R;
import com.music.hitzgh.database.PostsDatabase;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetPost;
import com.music.hitzgh.webview.CustomWebViewClient;
import com.music.hitzgh.webview.WebAppInterface;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements OnInitListener so that the TextToSpeech built in onCreateView reports to onInit once
 * its engine is ready.
 */
public class PostFragment extends Fragment implements TextToSpeech.OnInitListener{

    private WebView postWebView;
    private TextView titleView,authorDateView;
    private ImageView featImageView;
    private RelativeLayout gAdView1, gAdView2;
    private ProgressBar progressBar;
    @BindView(R.id.aboveWebview) ImageView aboveWebview;
    @BindView(R.id.belowWebview) ImageView belowWebview;
    private LinearLayout loadingView;
    @BindView(R.id.relatedPostsLayout) LinearLayout relatedPostsLayout;
    @BindView(R.id.relatedPostsFrame) FrameLayout relatedPostsFrame;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.fab1) FloatingActionButton fab1;
    @BindView(R.id.fab2) FloatingActionButton fab2;
    @BindView(R.id.fab3) FloatingActionButton fab3;
    @BindView(R.id.commentCard) CardView cardView;
    @BindView(R.id.commentCountTextView) TextView commentCountTextView;

    /**
     * Loaded once per view in onCreateView and played by animateFAB.
     */
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private String dateAuthorString, title,imgUrl;
    /**
     * isFabOpen records whether fab1 to fab3 are shown; _hasLoadedOnce records whether this view
     * has already sent its post request.
     */
    private boolean isFabOpen, _hasLoadedOnce;
    /**
     * Holds the src of every img in the post body in document order, so that position i matches
     * the imageClicked(i) handler added in writeWebView; the same list is handed to
     * CustomWebViewClient and WebAppInterface.
     */
    private List<String> images = new ArrayList<>();
    private int commentCount, postId;
    private boolean isActive;
    /**
     * Stays null until onSuccess receives a post; the share, save, read and comment actions all
     * test it first.
     */
    private Post currentPost;
    private TextToSpeech tts;

    /**
     * The id is stored under ARG_POSTID so that onCreate can read it back after the fragment is
     * recreated.
     */
    public static PostFragment newInstance(int postId) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_POSTID", postId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // With no arguments, postId stays 0.
            postId = getArguments().getInt("ARG_POSTID");
        }
    }
    private void loadImgAds(){
        Glide.with(this).load("http://i.imgur.com/1ALnB2s.gif")
                .into(aboveWebview);

        Glide.with(this).load("http://i.imgur.com/1ALnB2s.gif")
                .into(belowWebview);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =  inflater.inflate(R.layout.fragment_post, container, false);
        // Must run before the fab and card listeners below, because those views are null until
        // bound.
        ButterKnife.bind(this, view);

        Toolbar toolbar = view.findViewById(R.id.toolbarPost);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        // Back navigation finishes the whole hosting activity rather than popping this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // init views

        titleView = view.findViewById(R.id.postTitleView);
        authorDateView = view.findViewById(R.id.autorDateView);
        postWebView = view.findViewById(R.id.postWebView);
        featImageView = view.findViewById(R.id.postFeatImageView);
        progressBar = view.findViewById(R.id.postProgressBar);
        loadingView = view.findViewById(R.id.loadingView);

        // fab buttons

        fab_open = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);

        // A new view has shown nothing yet. The page the pager shows is told so before its view
        // exists, so it loads here; the others load when they are shown.
        _hasLoadedOnce = false;
        // isFirstPostLoaded is a static flag on MainApplication, so the first post page created in
        // the process loads even without the visible hint; every later page loads here only when
        // getUserVisibleHint is true.
        if(!MainApplication.isFirstPostLoaded || getUserVisibleHint()){
            Toast.makeText(getActivity(), "Loading Directly", Toast.LENGTH_SHORT).show();
            sendRequest();
            MainApplication.isFirstPostLoaded = true;
            _hasLoadedOnce =true;
        }

        // onInit is called later, once the engine is ready, so the language is set there and not
        // here.
        tts =  new TextToSpeech(getActivity(), this);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentPost != null) {
                   // Passes the featured image's full source URL, or null when the post has none;
                   // ShareTask then shares text alone.
                   new ShareTask(getActivity()).execute(currentPost.getBetterFeaturedImage() == null ? null : currentPost.getBetterFeaturedImage().getSourceUrl());
                } else {
                    Toast.makeText(getActivity(), "Post not loaded", Toast.LENGTH_SHORT).show();
                }
                // Each action also closes the button menu again.
                animateFAB();
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePost();
                animateFAB();
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readPost();
                animateFAB();
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPost != null) {
                    Intent i = new Intent(getActivity(), CommentActivity.class);
                    // The allow_comments extra is only added when the status is exactly "open";
                    // otherwise it is left out entirely.
                    if(currentPost.getComment_status().equals("open")){
                        i.putExtra("allow_comments",true);
                    }
                    // The id comes from the arguments, not from currentPost.
                    i.putExtra("comment_post",postId);
                    startActivity(i);
                }
            }
        });

        if (Config.ENABLE_ADS) loadBannerAds(view);

        return view;
    }

    /**
     * The AdView is added to the container only in onAdLoaded, so a failed load leaves the
     * container empty and is only logged.
     */
    private void loadBannerAds(View v){
        final FrameLayout adContainer= v.findViewById(R.id.adViewPost);
        final AdView adView = new AdView(getActivity());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Admob error ", " ::: "+loadAdError);
            }

            @Override
            public void onAdLoaded() {
                adContainer.addView(adView);
                super.onAdLoaded();
            }
        });
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 3.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    private void sendRequest(){

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetPost getPost = new GetPost(apiInterface, getActivity());
        getPost.setPostId(postId);
        // On success the fields are filled in a fixed order: currentPost is set before
        // writeWebView, because loadRelatedPosts reads the post's categories from it.
        getPost.setListner(new GetPost.Listner() {
            @Override
            public void onSuccess(Post post) {
                // A null post is ignored, which leaves the loading view showing.
                if(post != null){
                    currentPost = post;
                    loadingView.setVisibility(View.GONE);
                    loadPartialData(post);
                    writeWebView(post);

                }

            }

            @Override
            public void onError(String error) {
                // The loading view also stays visible after an error, and nothing retries the
                // request.
                Toast.makeText(getActivity(), "Error: " + error, Toast.LENGTH_SHORT).show();
            }
        });
        getPost.execute();
    }

    /**
     * The pager calls this method when the page's visibility changes; isVisible() is false until
     * the view is attached, so a page that is already showing at creation is loaded by
     * onCreateView instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // check if fragment is visible or hidden
        if (this.isVisible()) {
            // we check that the fragment is becoming visible and only load on first
            if (isVisibleToUser && !_hasLoadedOnce) {
                sendRequest();
                _hasLoadedOnce = true;
            }
        }
    }

    private void writeWebView(Post post){
        // These relative references resolve against the asset base URL passed to
        // loadDataWithBaseURL, so defaultstyles.css and script.js come from the app's assets.
        String stylesheetLink = "<link rel=\"stylesheet\" href=\"defaultstyles.css\" >";
        String headHtml;

          // Night mode adds an inline rule that forces the background colour and white text on
          // every element.
          if(Config.nightModeOn){
              // use dark theme
              headHtml = stylesheetLink + "<script src=\"script.js\"></script><style>*{background-color:#33343B;color:#fff!important;}</style>";

        } else {
              headHtml = stylesheetLink + "<script src=\"script.js\"></script>";
        }

        Document document = Jsoup.parse(headHtml + post.getContent().getRendered());
        Elements imgs = document.select("img");
        // Loop through the selected elements
        for (int i = 0; i< imgs.size(); i++) {
            Element img = imgs.get(i);
            // Get the attribute value
            images.add(img.attr("src"));
            // For example, the third img gets imageClicked(2), and images.get(2) holds its src.
            img.attr("onclick","imageClicked("+i+")");
        }

        // find all internal link
        Elements links = document.select("a[href^=\""+Config.SITE_URL+"\"]");
        for(Element el: links){
            el.attr("onclick","siteUrlClicked('"+el.attr("href")+"')");
            el.attr("href","#");
        }

        // first image
        if(post.getBetterFeaturedImage() != null){
            // featImageView already shows the featured image, so a first body image with exactly
            // the same src is dropped. It stays in images, so the indices assigned above still
            // line up.
            Element firstImg = document.selectFirst("img");
            if(firstImg != null && firstImg.attr("src").equals(post.getBetterFeaturedImage().getSourceUrl())){
                firstImg.remove();
            }
        }
        postWebView.setWebViewClient(new CustomWebViewClient( getActivity(),images));

        // Exposed to the page's JavaScript under the name "Android".
        postWebView.addJavascriptInterface(new WebAppInterface(getActivity(), postWebView,
                images), "Android");

        postWebView.getSettings().setJavaScriptEnabled(true);
        postWebView.getSettings().setAllowFileAccess(true);
        postWebView.getSettings().setAllowContentAccess(true);
        postWebView.getSettings().setAppCacheEnabled(true);

        // The asset base URL lets the stylesheet and script load; the page is built in memory, so
        // there is no real URL for history.
        postWebView.loadDataWithBaseURL("file:///android_asset/",document.html(), "text/html", "UTF-8", null);
        postWebView.setVisibility(View.VISIBLE);

        // Related posts are requested only after the body is written.
        loadRelatedPosts();
    }

    /**
     * Fills the header from the title, dateAuthorString, commentCount and imgUrl fields instead of
     * from a Post. A date that does not match "EEE, d MMM yyyy" is shown as the raw string.
     */
    private void loadPartialData(){

        titleView.setText(Jsoup.parse(title).text());
        DateFormat inputFormat = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputFormat.parse(dateAuthorString);
            authorDateView.setText(getString(R.string.posted_on_meta, date.toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            authorDateView.setText(getString(R.string.posted_on_meta, dateAuthorString) );
        }

        // Exactly 1 uses the singular comment_count string; 0 and every other count use
        // comments_count.
        if(commentCount == 1){
            commentCountTextView.setText(getString(R.string.comment_count, commentCount ) );

        } else {
            commentCountTextView.setText(getString(R.string.comments_count, commentCount));
        }

        // set featured image

        Glide.with(getActivity()).load(imgUrl).into(featImageView);
    }

    private void loadPartialData(Post post){
        // The rendered title is HTML; text() strips the tags and decodes entities, so "Tom &amp;
        // Jerry" becomes "Tom & Jerry".
        titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());

        if(post.getCommentCount() == 1){
            commentCountTextView.setText(getString(R.string.comment_count, post.getCommentCount() ) );
        } else {
            commentCountTextView.setText(getString(R.string.comments_count, post.getCommentCount() ) );
        }

        // set featured image, when the post has one

        if (post.getBetterFeaturedImage() != null) {
            // The header uses the thumbnail size, while sharing downloads the full source image.
            Glide.with(getActivity()).load(post.getBetterFeaturedImage().getPostThumbnail()).into(featImageView);
        }
        // load date author

        dateAuthorString = post.getDate();
        // The timestamp has no zone, so it is read in the device's default zone and reformatted;
        // for example, a time of 14:07:09 becomes 02:07:09 PM after the month, day and year.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputFormat.parse(post.getDate());
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH);
            String sDate = formatter.format(date);
            authorDateView.setText(getString(R.string.posted_on_meta, sDate));
        } catch (ParseException e) {
            e.printStackTrace();
            authorDateView.setText(getString(R.string.posted_on_meta, post.getDate()) );
        }
    }

    /**
     * Arrays.toString yields "[3, 7]" for categories 3 and 7, and the substring drops the brackets
     * to give "3, 7"; an empty list gives "". currentPost must already be set.
     */
    private String getCategoryString(){
        Integer[] objectArray = currentPost.getCategories().toArray(new Integer[currentPost.getCategories().size()]);
        String categories=Arrays.toString(objectArray); //get as String
        categories=categories.substring(1,categories.length()-1); //cut leading and trailing braces
        Log.e("Categories", ""+categories);
        return categories;
    }
    private void loadRelatedPosts(){
        // Passes the comma-separated category ids and this post's id as a string.
        replaceFragment(R.id.relatedPostsFrame, RelatedPostsFragment.newInstance(10, getCategoryString(), ""+ postId), "relatedPost",null);

        // delay showing related posts
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the layout is made visible on the UI
        // thread 2000 ms after the related posts are requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // actions to carry out after delay

                relatedPostsLayout.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    /**
     * Toggles between the open and closed states. Hidden buttons are made unclickable so they
     * cannot take taps while closed.
     */
    public void animateFAB(){

        if(isFabOpen){

            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            fab3.startAnimation(fab_close);
            fab1.setClickable(false);
            fab2.setClickable(false);
            fab3.setClickable(false);
            isFabOpen = false;

        }else{

            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            fab3.startAnimation(fab_open);
            fab1.setClickable(true);
            fab2.setClickable(true);
            fab3.setClickable(true);
            isFabOpen = true;

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.action_menu, menu);
        // All three actions are forced visible whatever the menu resource declares.
        MenuItem action_speak = menu.findItem(R.id.action_speak);
        MenuItem action_save = menu.findItem(R.id.action_save);
        MenuItem action_share = menu.findItem(R.id.action_share);
        action_speak.setVisible(true);
        action_save.setVisible(true);
        action_share.setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only save and share are matched here; action_speak falls through to the superclass.
        switch(item.getItemId())
        {
            case R.id.action_save:

                Toast.makeText(getActivity(), "Calls Icon Click", Toast.LENGTH_SHORT).show();

                return true;

            case R.id.action_share:

                Toast.makeText(getActivity(), "Clear call log", Toast.LENGTH_SHORT).show();

                return true;


            default:
                //It is important to always return the base class implementation if you do not handle the menu item.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * postWebView is null until onCreateView has run, hence the checks here and in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        if(postWebView != null)
            postWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if(postWebView != null)
            postWebView.onResume();
    }

    /**
     * Acts as a toggle: a tap while the engine is speaking stops it, and otherwise the current
     * post is read aloud.
     */
    private void readPost(){


        if(tts.isSpeaking()){
            tts.stop();
        }
        else{
            if(currentPost != null){

                String parseContent = Jsoup.parse(currentPost.getContent().getRendered()).text();

                // The engine refuses a text longer than its maximum input, so it is queued in parts.
                int max = TextToSpeech.getMaxSpeechInputLength();
                // If max were 4000, a 9000-character text would be queued as 0 to 4000, 4000 to
                // 8000 and 8000 to 9000; the first part flushes anything already queued. Empty
                // content queues nothing, but the toast below still shows.
                for (int start = 0; start < parseContent.length(); start += max) {
                    tts.speak(parseContent.substring(start, Math.min(parseContent.length(), start + max)),
                            start == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
                }

                Toast.makeText(getActivity(), "Initializing the reader...", Toast.LENGTH_SHORT).show();

            }
        }



    }

    /**
     * Sets the engine to the device's default locale; a failed engine start is only logged.
     */
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getActivity(), "This Language is not supported: "+Locale.getDefault(),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Stops any speech and releases the engine before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        // Don't forget to shutdown!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Uses the child fragment manager, so the related posts belong to this fragment.
     * commitAllowingStateLoss lets the commit go through even if the network callback arrives
     * after state has been saved; no back stack entry is made.
     */
    protected void replaceFragment(int layoutContainer, Fragment fragment, String tag, String transitionName) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(layoutContainer, fragment, tag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    // save post
    private void savePost(){
        if(currentPost != null){
            new addToDatabase().execute(currentPost);
        } else{
            Toast.makeText(getActivity(), "Post not loaded", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Inserts only the first post passed in, and does it off the main thread. The success toast
     * shows whenever doInBackground returns, even if no post was given.
     */
    public class addToDatabase extends AsyncTask<Post, Integer, Void> {
        @Override
        protected Void doInBackground(Post... posts) {
            if (posts.length > 0) {
                PostsDatabase.getAppDatabase(getActivity()).postsDao().insertAll(posts[0]);
                Log.e("PostsDao", "Added " + posts.length + " posts");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getActivity(), "Saved successfully", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Downloads the full-size featured image through Glide on a background thread, then opens a
     * share chooser for the post, with the image if one was downloaded.
     */
    class ShareTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public ShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String url = params[0];
            // A post without a featured image is shared as text alone.
            if (url == null) return null;
            try {
                // get() blocks until the file is ready, which is allowed because this runs off the
                // main thread; any failure returns null, and the post is then shared as text.
                return Glide.with(context)
                        .downloadOnly()
                        .load(url)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception e) {
                Log.w("SHARE", "Sharing  failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            Toast.makeText(context, "Choose app to share with", Toast.LENGTH_SHORT).show();
            // Without the picture (none, or its download failed) the post is shared as text.
            share(result == null ? null : FileProvider.getUriForFile(context, context.getPackageName() + ".provider", result));
        }

        private void share(Uri localUri) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The MIME type depends only on whether an image is attached.
            shareIntent.setType(localUri == null ? "text/plain" : "image/jpeg");
            // Needed when the context is not an activity.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Reads currentPost when the task finishes, not when the button was pressed.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, currentPost.getTitle().getRendered());
            shareIntent.putExtra(Intent.EXTRA_TEXT, currentPost.getTitle().getRendered()+ "\n"+ currentPost.getLink());
            if (localUri != null) shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);
            startActivity(Intent.createChooser(shareIntent, "Share post"));
        }
    }

}
