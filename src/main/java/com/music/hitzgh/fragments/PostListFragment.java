/*
 * Shows a paged, pull-to-refresh list of posts filtered by category, search text and exclusions,
 * and opens a detail screen when a post is tapped. Arguments written by newInstance are read in
 * onCreate; onCreateView builds the list and decides whether to send the first request at once or
 * leave it to setUserVisibleHint. Every load runs through sendRequest, which asks GetRecentPost
 * for page currentPageNo; its success callback replaces the list on page 1 and appends on later
 * pages. The endless scroll listener advances currentPageNo up to totalPage, and sendMoreReq
 * blocks further scroll requests until a callback answers. fetchFromDatabase and addToDatabase
 * read and write posts in PostsDatabase in AsyncTask background work.
 */
package com.music.hitzgh.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.MainApplication;
import com.music.hitzgh.R;
import com.music.hitzgh.adapters.PostListAdapter;
import com.music.hitzgh.adapters.VerticalPostsAdapter;
import com.music.hitzgh.database.PostsDatabase;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetRecentPost;
import com.music.hitzgh.others.EndlessRecyclerViewScrollListener;
import com.music.hitzgh.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PostListFragment extends Fragment{


    // the fragment initialization parameters
    private static final String ARG_CATEGORY = "param1";
    private static final String ARG_SEARCH = "param2";
    private static final String ARG_EXCLUDE = "param3";
    private static final String ARG_FORCE = "param4";
    private static final String ARG_COUNT = "param5";
    private static final String ARG_TYPE = "param6";

    /**
     * Gate for scroll-triggered loads: onLoadMore clears it whenever the next page is within
     * totalPage, and either callback sets it again, so at most one scroll-triggered request is
     * outstanding at a time.
     */
    private boolean sendMoreReq = true;


    /**
     * Holds only Post entries and receives the same posts as itemsList; both are cleared together
     * when page 1 arrives.
     */
    private List<Post> postList = new ArrayList<>();

    private String category,searchQuery,exclude;
    private int maxPosts;
    private int type;

    private boolean loadForceFully;
    private boolean _hasLoadedOnce = false; // this boolean is to prevent refreshing the fragment when user scrolls back to this fragment from another one.

    public static final int NUMBER_OF_ADS = 2;

    /**
     * 1-based page passed to GetRecentPost; a refresh resets it to 1, which makes the success
     * callback clear the lists before adding.
     */
    private int currentPageNo = 1;
    private boolean isActive;
    /**
     * Page count from the last successful response; it is 0 until then, so onLoadMore sends
     * nothing before the first page arrives (currentPageNo 2 > 0).
     */
    private int totalPage;


    public PostListAdapter adapter;
    private VerticalPostsAdapter verticalPostsAdapter;
    private ItemAdapter footerAdapter;
    private FastItemAdapter fastItemAdapter;
    private View rootView;
    private int id;
    private String title;


    public static int height = 410;
    /**
     * Backing list handed to PostListAdapter; typed as Object, so the click handler and
     * getPostList check that each entry is a Post before using it.
     */
    private List<Object> itemsList = new ArrayList<>();

    @BindView(R.id.noPostsFound)
    public LinearLayout errorView;

    private SwipeRefreshLayout swipeRefreshLayout;

    //A view to show the current loading status
    public LinearLayout loadingView;
    int index =5;

    LinearLayoutManager layoutManager;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    public PostListFragment() {

    }

    /**
     * Stores the arguments in a Bundle so they survive recreation; ARG_COUNT is not put here, so
     * onCreate reads 0 and no per-page size is sent with requests.
     */
    public static PostListFragment newInstance(String category, String searchQuery, String exclude, int type, boolean loadForcefully) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CATEGORY, category);
        bundle.putString(ARG_EXCLUDE, exclude);
        bundle.putString(ARG_SEARCH, searchQuery);
        bundle.putBoolean(ARG_FORCE, loadForcefully);
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the other factory but also stores limit; a limit above 0 becomes the per-page size
     * of every request this fragment sends.
     */
    public static PostListFragment newInstance(int limit,String category, String searchQuery, String exclude, int type, boolean loadForcefully) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_COUNT, limit);
        bundle.putString(ARG_CATEGORY, category);
        bundle.putString(ARG_EXCLUDE, exclude);
        bundle.putString(ARG_SEARCH, searchQuery);
        bundle.putBoolean(ARG_FORCE, loadForcefully);
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the filters stay null and maxPosts stays 0.
        if (getArguments() != null) {
            category = getArguments().getString(ARG_CATEGORY);
            exclude = getArguments().getString(ARG_EXCLUDE);
            searchQuery = getArguments().getString(ARG_SEARCH);
            loadForceFully = getArguments().getBoolean(ARG_FORCE);
            maxPosts = getArguments().getInt(ARG_COUNT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance keeps its fields, including itemsList, currentPageNo and
        // _hasLoadedOnce, when the activity is recreated, and onCreate is not called again for it.
        setRetainInstance(true);

        final View view = inflater.inflate(R.layout.fragment_post_list, container, false);
        rootView = view;
        ButterKnife.bind(this, view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.postListRecyclerView);
        loadingView = view.findViewById(R.id.loadingView);

        swipeRefreshLayout =  view.findViewById(R.id.listSwipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isNetworkAvailable()){
                    if (isActive){
                        // Going back to page 1 makes onSuccessful clear both lists, so a refresh
                        // replaces the list instead of appending to it.
                        currentPageNo=1;
                        new sendRequest().execute();
                    }
                } else {
                    Toast.makeText(getContext(), "No network available", Toast.LENGTH_SHORT).show();
                    // The spinner is stopped here because no request will be sent to end it.
                    if (swipeRefreshLayout.isRefreshing()){ swipeRefreshLayout.setRefreshing(false);}
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));

        LayoutAnimationController layoutAnim = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(layoutAnim);
        adapter = new PostListAdapter(itemsList);
        recyclerView.setAdapter(adapter);
        // Plays the loaded bottom-up animation on the next layout of the rows.
        recyclerView.scheduleLayoutAnimation();

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // currentPageNo moves on before the check: with totalPage 3 and page 1 shown, the
                // first call asks for page 2, while a call with page 3 shown gets 4 > 3 and sends
                // nothing.
                currentPageNo = currentPageNo +1;
                if (currentPageNo <= totalPage){
                    if (sendMoreReq) {

                        Toast.makeText(getContext(), "Loading more posts...", Toast.LENGTH_SHORT).show();

                        new sendRequest().execute();

                    }

                    // Cleared after the check, so further scroll events send nothing until
                    // onSuccessful or onError sets it back to true.
                    sendMoreReq =false;


                }
            }

            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {
                return R.layout.add_items;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions holding anything other than a Post are ignored, so only posts open
                // DetailActivity.
                if (itemsList.get(position)instanceof Post){
                    Post p = (Post) itemsList.get(position);
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    // FLAG_ACTIVITY_SINGLE_TOP reuses a DetailActivity already on top of the stack
                    // instead of starting a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ARG_POSTID", p.getId());
                    // ARG_IMAGE is added only when the featured image and its source URL are both
                    // non-null; the value sent is the post thumbnail.
                    if(p.getBetterFeaturedImage()!=null&& p.getBetterFeaturedImage().getSourceUrl()!=null){
                        intent.putExtra("ARG_IMAGE", p.getBetterFeaturedImage().getPostThumbnail());

                    }

                    intent.putExtra("ARG_TITLE", p.getTitle().getRendered());
                    intent.putExtra("ARG_DATESTRING", p.getDate());
                    intent.putExtra("ARG_URL", p.getLink());


                    // The tapped row's featImg view is shared under the transition name featImg so
                    // it animates into the detail screen.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.featImg), "featImg");

                    startActivity(intent, options.toBundle());
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The first list to create its view loads at once and claims the static flag. Later lists
        // load here only when forced or already shown by the pager, which tells the page it shows
        // before its view exists. Otherwise they wait for setUserVisibleHint.
        if (MainApplication.isViewPagerLoaded){
            if (loadForceFully || (!_hasLoadedOnce && getUserVisibleHint())){
                _hasLoadedOnce=true;
                new sendRequest().execute();

            }
        } else {
            MainApplication.isViewPagerLoaded = true;
            _hasLoadedOnce=true;
            new sendRequest().execute();
        }

        return view;
    }

    /**
     * Adds the id of every Post in list to the shared MainApplication.post_id collection; entries
     * of other types are skipped.
     */
    private void getPostList(List<Object> list) {
        for (Object ob:list){
            if (ob instanceof Post){
                Post p = (Post) ob;
                MainApplication.post_id.add(p.getId());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        // isVisible() is false until the view is attached, so an earlier hint is read in
        // onCreateView instead. _hasLoadedOnce limits this path to one request.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isFragmentVisible_ && !_hasLoadedOnce) {
                new sendRequest().execute();

                _hasLoadedOnce = true;
            }
        }
    }



    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, so the null check below
        // counts that case as offline.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * Builds and starts the request in doInBackground; results come back through the GetRecentPost
     * listener, not onPostExecute. Each load creates a new instance because an AsyncTask can be
     * executed only once.
     */
    private class sendRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.e("Making Request", "Making Post List Request");

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            GetRecentPost getRecentPost = new GetRecentPost(apiInterface,getContext());
            getRecentPost.setPage(currentPageNo);
            getRecentPost.setCategory(category);
            getRecentPost.setSearch(searchQuery);
            getRecentPost.setExcluded(exclude);
            // With maxPosts 0 (no ARG_COUNT given) no page size is set on the request.
            if (maxPosts>0){
                getRecentPost.setPerPage(maxPosts);
            }


           getRecentPost.setTempdata(id + "");
            getRecentPost.setOnCompleteListner(new GetRecentPost.Listner() {
                @Override
                public void onSuccessful(final List<Post> posts,int totalPosts, int totalPages) {
                    // Re-enabled before the isAdded check, so a response that arrives after the
                    // fragment left still unblocks paging.
                    sendMoreReq=true;

                    // Shown also when the response arrives while paused, as nothing loads it again.
                    if (isAdded()){

                        // Page 1 comes from the first load or a refresh, so old entries are
                        // dropped before the new ones are added.
                        if (currentPageNo==1){
                            postList.clear();
                            itemsList.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // totalPage is replaced by every successful response, so onLoadMore checks
                        // against the latest count.
                        totalPage = totalPages;
                        postList.addAll(posts);
                        itemsList.addAll(posts);
                        // Both lists now hold the posts of every page loaded so far, in the order
                        // the responses arrived.
                        adapter.notifyDataSetChanged();
                        // An empty page shows errorView even when earlier pages are already
                        // listed; a page with posts hides it again.
                        if (posts.size()<=0){

                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            errorView.setVisibility(View.GONE);
                        }


                        if (swipeRefreshLayout.isRefreshing()){ swipeRefreshLayout.setRefreshing(false);}

                        // loadingView is only ever hidden in this class, so it stays gone after
                        // the first answer.
                        loadingView.setVisibility(View.GONE);


                    }

                }

                @Override
                public void onError(String msg) {
                    sendMoreReq=true;

                        // Views and the toast are touched only while the fragment is added, as
                        // getContext() is null once it is detached.
                        if (isAdded()){
                            if (swipeRefreshLayout.isRefreshing()){ swipeRefreshLayout.setRefreshing(false);}
                            Toast.makeText(getContext(), "Failed " + msg, Toast.LENGTH_SHORT).show();
                            // errorView is shown on any failure, even above posts already listed.
                            errorView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);


                    }

                }
            });
            getRecentPost.execute();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isActive is true only between onResume and onPause, and a refresh is sent only then.
        isActive = true;

    }

    @Override
    public void onPause() {

        isActive = false;
        super.onPause();
    }

    /**
     * Loads the posts whose tag matches category from PostsDatabase in the background and logs how
     * many came back.
     */
    public class fetchFromDatabase extends AsyncTask<Void, Integer, List<Post>> {

        @Override
        protected void onPostExecute(List<Post> posts) {
            super.onPostExecute(posts);
            for (Post p: posts){

            }

            Log.e("PostsDao","Fetched posts " +posts.size());
        }

        @Override
        protected List<Post> doInBackground(Void... voids) {
            PostsDatabase db = PostsDatabase.getAppDatabase(getActivity());

            Log.e("PostsDao","Fetching posts");

            return db.postsDao().findPostsByTag(category);
        }
    }

    /**
     * Inserts every Post passed to execute() into PostsDatabase; a call with no posts opens no
     * database.
     */
    public class addToDatabase extends AsyncTask<Post, Integer, Void> {

        @Override
        protected Void doInBackground(Post... posts) {
            if (posts.length>0){
                PostsDatabase db = PostsDatabase.getAppDatabase(getActivity());
                db.postsDao().insertAll(posts);
                Log.e("PostsDao","Added "+posts.length+" posts");

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

}
