/*
 * Shows the comments of one post, optionally under one parent comment, in a paged list with
 * pull-to-refresh and endless scrolling. GetComments does the requests: sendRequest sets its page
 * and runs it. Its listener updates the title count and total page count, then hands the comments
 * to addData. addData clears the list for page 1 and appends otherwise, and proceed installs a
 * fresh scroll listener that asks for the next page until totalPages is reached. Responses are
 * ignored while the activity is paused, and the add button opens AddCommentActivity only when the
 * intent allowed comments.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.music.hitzgh.adapters.CommentItemAdapter;
import com.music.hitzgh.models.comment.Comment;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetComments;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;
import java.util.List;

/**
 * Activity for showing the comments
 */
public class CommentActivity extends AppCompatActivity{

    /**
     * Intent extra keys read in onCreate; ARG_POST is also used as the key when starting
     * AddCommentActivity.
     */
    public static final String ARG_PAENT = "comment_parent";

    public static final String ARG_POST = "comment_post";

    public static final String ARG_ALLOW_COMMENTS = "allow_comments";

    private ProgressBar progressBar;

    private Toolbar toolbar;

    private RecyclerView recyclerView;

    private FastAdapter fastAdapter;

    /**
     * Holds the comment rows, which are shown before the footer row.
     */
    private ItemAdapter itemAdapter = new ItemAdapter();

    private ApiInterface apiInterface;

    private Integer post, parent;

    private boolean allowComments;

    /**
     * Holds the loading row shown during a page fetch. onLoadMore clears it before adding, so it
     * has at most one item. onCreate replaces this instance before use.
     */
    private ItemAdapter<ProgressItem> footerAdapter = new ItemAdapter<>();

    /**
     * page is the last page asked for; totalPages comes from the latest response and caps endless
     * loading.
     */
    private int page = 1, totalPages;

    private GetComments getComments;

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView toolbarTitle;

    /**
     * True between onResume and onPause; responses that arrive while it is false are dropped by
     * the listener.
     */
    private boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set theme
        SharedPreferences preferences = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);
        // The stored theme index, 0 by default, picks an entry of Config.themes. It is applied
        // before setContentView, so the layout uses it.
        int themeIndex = preferences.getInt("arg_theme_color", 0);
        setTheme(Config.themes[themeIndex]);
        // Set layout direction
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // Check for post and parent id of comments
        if (getIntent() != null){
            post = getIntent().getIntExtra(ARG_POST, 0);
            parent = getIntent().getIntExtra(ARG_PAENT, 0);
            allowComments = getIntent().getBooleanExtra(ARG_ALLOW_COMMENTS, false);
        }

        // An id of 0 means no post was passed. Setting null keeps setPost from being called below,
        // so GetComments gets no post.
        if (post == 0){
            post = null;
        }

        // Toolbar
        toolbar = findViewById(R.id.commentToolbar);
        toolbarTitle = findViewById(R.id.commentPageTitle);
        // The count shows 0 until the first response sets the real total.
        toolbarTitle.setText(getResources().getString(R.string.comments_title, 0));

        progressBar = findViewById(R.id.commentsProgressBar);
        recyclerView = findViewById(R.id.commentsRecyclerView);
        swipeRefreshLayout = findViewById(R.id.commentSwipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes addData clear the list before adding.
                page = 1;
                sendRequest(page);
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));

        // Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.super.onBackPressed();
            }
        });

        Button btn = findViewById(R.id.addCommentBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        // Initialize api interface
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Get comments
        getComments = new GetComments(apiInterface, getApplicationContext());
        if (post != null){
            getComments.setPost(post);
        }
        // Parent is always passed; it is 0 when the intent had no parent extra.
        getComments.setParent(parent);
        getComments.setListner(new GetComments.Listner() {
            @Override
            public void onSuccessful(List<Comment> comments, int totalComments, int totalPage) {
                if (isActive){
                    toolbarTitle.setText(getResources().getString(R.string.comments_title, totalComments));
                    totalPages = totalPage;

                    if (swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    addData(comments);

                    // An empty page shows the add button and hides the progress bar; proceed,
                    // called from addData, also hides the bar.
                    if (comments.size() == 0){
                        findViewById(R.id.addCommentBtn).setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        footerAdapter = ItemAdapter.items();
        // Comment rows come first and the footer row last, following the order the adapters are
        // listed in.
        fastAdapter = FastAdapter.with(Arrays.asList(itemAdapter, footerAdapter));
        recyclerView.setAdapter(fastAdapter);
        fastAdapter.withSelectable(true);
        // Row clicks go through this event hook, which is given allowComments.
        fastAdapter.withEventHook(new CommentItemAdapter.CommentItemClickEvent(allowComments));
        // Send request to fetch comments
        sendRequest(page);

    }

    /**
     * Every fetch, whether first page, refresh or next page, goes through here; results arrive in
     * the listener set in onCreate.
     */
    private void sendRequest(int page){
        getComments.setPage(page);
        getComments.execute();
    }

    private void addData(List<Comment> comments){
        // Page 1 replaces the list and later pages append. After a refresh, page is 1, so the old
        // rows are cleared.
        if (page == 1){
            itemAdapter.clear();
        }
        for (Comment comment: comments) {
            itemAdapter.add(new CommentItemAdapter(getApplicationContext(), comment));
        }
        proceed();
    }

    private void proceed(){
        progressBar.setVisibility(View.GONE);

        // One listener at a time: each response replaces the one added before it.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                footerAdapter.clear();
                // The loading row shows while the next page is fetched; it is disabled so it
                // cannot be selected.
                footerAdapter.add(new ProgressItem().withEnabled(false));
                // Example: with totalPages 3, page goes from 1 to 2 and then to 3. At page 3 the
                // footer is cleared and no request is sent.
                if (page < totalPages){
                    page = page + 1;
                    sendRequest(page);
                }else{
                    footerAdapter.clear();
                }
            }
        });
    }

    private void addComment(){
        // When comments are allowed, opens AddCommentActivity with the post under ARG_POST and the
        // parent under the key arg_parent; otherwise it only shows a toast.
        if (allowComments){
            Intent intent = new Intent(getApplicationContext(), AddCommentActivity.class);
            intent.putExtra(ARG_POST, post);
            intent.putExtra("arg_parent", parent);
            startActivity(intent);
        }else{
            Toast.makeText(getApplicationContext(), "New comments are not allowed on this posts", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isActive = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
