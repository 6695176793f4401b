/*
 * Shows the posts saved in the local PostsDatabase as a draggable, swipeable list and opens a
 * tapped post in DetailActivity. onCreate sets up the toolbar, pull-to-refresh, the FastAdapter
 * list and an ItemTouchHelper, then starts fetchFromDatabase, which reads every saved post off the
 * UI thread and rebuilds the list. postList and itemAdapter must stay in the same order, because
 * clicks, moves and swipes all use the adapter position as an index into postList. A swipe removes
 * the row and its post, and passes that post to deleteFromDatabase to remove it from storage.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeDragCallback;
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;
import com.mikepenz.iconics.IconicsDrawable;
import com.music.hitzgh.database.PostsDatabase;
import com.music.hitzgh.models.DummyItem;
import com.music.hitzgh.models.post.Post;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class OfflinePosts extends AppCompatActivity implements ItemTouchCallback, SimpleSwipeCallback.ItemSwipeCallback {

    /**
     * Holds one DummyItem row per saved post; FastAdapter.with wraps it in onCreate to drive the
     * RecyclerView.
     */
    ItemAdapter itemAdapter = new ItemAdapter();
    FastAdapter fastAdapter;
    /**
     * The Post behind each row: index i must be the post shown in adapter row i, or clicks and
     * swipes act on the wrong post.
     */
    private List<Post> postList = new ArrayList<>();
    private SimpleDragCallback touchCallback;
    private ItemTouchHelper touchHelper;
    LinearLayoutManager layoutManager;

    @BindView(R.id.offlineRecyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.offlineSwipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.toolbarOffline)
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_posts);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // An empty title leaves the toolbar with only the custom back chevron set just below.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow behaves exactly like the system back button.
                onBackPressed();
            }
        });

        // A pull to refresh reloads the saved posts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new fetchFromDatabase().execute();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(),
                R.anim.layout_animation_from_bottom);
        // deleteDrawable is shown behind a left swipe; saveDrawable is handed to the touch
        // callback as the right-swipe leave-behind icon.
        IconicsDrawable deleteDrawable = new IconicsDrawable(this).icon("Delete")
                .color(Color.RED).sizeDp(24);
        IconicsDrawable saveDrawable = new IconicsDrawable(this).icon("Save")
                .color(Color.GREEN).sizeDp(24);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(animation);
        fastAdapter = FastAdapter.with(itemAdapter);
        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener(new OnClickListener() {
            @Override
            public boolean onClick(View v, IAdapter adapter, IItem item, int position) {
                Intent i = new Intent(getApplicationContext(), DetailActivity.class);
                // The position is used directly on postList, which depends on fetchFromDatabase
                // having filled both lists in the same order.
                i.putExtra("ARG_POSTID", postList.get(position).getId());
                // ARG_IMAGE is put only when the post has a featured image, so otherwise
                // DetailActivity receives no image extra.
                if (postList.get(position).getBetterFeaturedImage() != null) {
                    i.putExtra("ARG_IMAGE", postList.get(position).getBetterFeaturedImage().getPostThumbnail());
                }
                i.putExtra("ARG_TITLE", postList.get(position).getTitle().getRendered());
                i.putExtra("ARG_DATESTRING", postList.get(position).getDate());
                i.putExtra("ARG_OFFLINE", true);
                // Shares the row's featImg view under the transition name "featImg", so the image
                // animates into the detail screen.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(OfflinePosts.this,
                        v.findViewById(R.id.featImg), "featImg");
                startActivity(i, options.toBundle());
                // Returning false does not report the click as consumed to FastAdapter.
                return false;
            }
        });
        recyclerView.setAdapter(fastAdapter);
        recyclerView.scheduleLayoutAnimation();

        // This activity is both the drag callback and the swipe callback; left swipes are enabled
        // over a red background with the delete icon.
        touchCallback = new SimpleSwipeDragCallback(
                OfflinePosts.this,
                OfflinePosts.this,
                deleteDrawable,
                ItemTouchHelper.LEFT,
                ContextCompat.getColor(this, R.color.md_red_600)
        )
                .withBackgroundSwipeRight(ContextCompat.getColor(this, R.color.md_red_600))
                .withLeaveBehindSwipeRight(saveDrawable);

        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        // First load of the saved posts; pull-to-refresh starts a new instance of the same task.
        new fetchFromDatabase().execute();


    }

    @Override
    public boolean itemTouchOnMove(int oldPosition, int newPosition) {
        // Reorders itemAdapter and postList alike. Returning true tells ItemTouchHelper the move is accepted.
        DragDropUtil.onMove(itemAdapter, oldPosition, newPosition); //change position
        // Mirrors the adapter move on postList, e.g. moving 0 to 2 in [A,B,C] removes A to get
        // [B,C], then inserts it at 2 to give [B,C,A].
        postList.add(newPosition, postList.remove(oldPosition));
        return true;
    }

    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {

    }

    @Override
    public void itemSwiped(int position, int direction) {
        // direction is not checked, so any enabled swipe deletes. Removing the same position from
        // the adapter and from postList keeps the two aligned, and the removed Post goes to the
        // delete task.
        itemAdapter.remove(position);
        new deleteFromDatabase().execute(postList.remove(position));
    }

    /**
     * doInBackground runs the query on a worker thread; onPostExecute then updates the views on
     * the UI thread.
     */
    public class fetchFromDatabase extends AsyncTask<Void, Integer, List<Post>> {

        @Override
        protected void onPostExecute(List<Post> posts) {
            super.onPostExecute(posts);
            // Stops the spinner started by a pull-to-refresh; the first load from onCreate never
            // shows one.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Replaces postList first and then the rows, one per post in the same order, so each
            // row index matches its postList index.
            postList.clear();
            itemAdapter.clear();
            postList.addAll(posts);
            for (Post p : posts) {
                itemAdapter.add(new DummyItem(p, getApplicationContext(), 2));
            }
            Log.e("PostsDao", "Fetched posts " + posts.size());
        }

        @Override
        protected List<Post> doInBackground(Void... voids) {
            // Gets the database through the application context on each run, inside the background
            // thread.
            PostsDatabase db = PostsDatabase.getAppDatabase(getApplicationContext());
            Log.e("PostsDao", "Fetching posts");
            return db.postsDao().getAll();
        }
    }

    public class deleteFromDatabase extends AsyncTask<Post, Void, Void> {
        @Override
        protected Void doInBackground(Post... posts) {
            PostsDatabase db = PostsDatabase.getAppDatabase(getApplicationContext());
            // Deletes only posts[0]; itemSwiped always passes exactly one post.
            db.postsDao().delete(posts[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that this activity's view inflation goes through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
