/*
 * Shows a paged list of posts under a carousel, built from the arguments that newInstance packs
 * and onCreate reads back into fields. onCreateView wires the list, the scroll, click and
 * pull-to-refresh listeners, then calls getData before starting the first sendRequest, because
 * every request dereferences getRecentPost. Each sendRequest reads the shared fields category,
 * searchQuery, exclude and currentPageNo, and the success callback splits the returned posts
 * between sliderPosts and itemsList. currentPageNo and totalPage together decide whether scrolling
 * fetches another page, and MainApplication.post_id is refilled with the ids of the listed posts.
 */
package com.music.hitzgh.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.music.hitzgh.Config;
import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.MainApplication;
import com.music.hitzgh.R;
import com.music.hitzgh.adapters.PostListAdapter;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetRecentPost;
import com.music.hitzgh.others.EndlessRecyclerViewScrollListener;
import com.music.hitzgh.others.EndlessScrollListener;
import com.music.hitzgh.others.RecyclerTouchListener;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

/**
 * Home screen of posts with a three-page carousel above the list. Pages are fetched through the
 * instance's getRecentPost, and results arrive in the listener set in getData(). itemsList is the
 * adapter's own backing list, so every change to it must be followed by an adapter notify.
 */
public class SimpleHomeWithSliderFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_SEARCH = "arg_search";
    private static final String ARG_EXCLUDE = "arg_exclude";
    private static final String ARG_FORCE = "arg_force";


    /**
     * True only between onResume and onPause. The listener callbacks check isAdded() instead, so a
     * response that arrives while paused is still shown.
     */
    private boolean isActive;
    private LinearLayout loadingView;
    /**
     * Copied into getRecentPost before every request; each stays null when the fragment has no
     * arguments or the key was not set.
     */
    private String category, searchQuery,exclude;
    private List<Object> itemsList = new ArrayList<>();
    /**
     * Holds only the list-bound posts of the latest response, since it is cleared in every success
     * callback; its size gives the range passed to notifyItemRangeInserted.
     */
    private List<Post> postList = new ArrayList<>();
    /**
     * At most three posts, shown by the carousel and read by index in viewListener.
     */
    private List<Post> sliderPosts = new ArrayList<>();

    private PostListAdapter adapter;
    /**
     * currentPageNo is the page of the latest request; totalPage stays 0 until the first success
     * callback stores the server's page count.
     */
    private int currentPageNo = 1, totalPage;
    LinearLayoutManager layoutManager;

    RelativeLayout loadingMoreView;
    boolean _hasLoadedOnce = false;
    private static final String ARG_CATEGORY = "arg_category";
    private SwipeRefreshLayout pullToRefresh;

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private boolean forceLoad;
    /**
     * Assigned by ButterKnife.bind in onCreateView, so it is null until the view exists.
     */
    @BindView(R.id.carouselView)
    CarouselView carouselView;

    /**
     * This instance's request, set up by getData(). sendRequest configures it for each page.
     */
    private GetRecentPost getRecentPost;

    public SimpleHomeWithSliderFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the argument Bundle rather than fields, so they are restored when the
     * system recreates the fragment through the empty constructor.
     */
    public static SimpleHomeWithSliderFragment newInstance(String category, String searchQuery, String excludeIds,boolean loadForcefully) {
        SimpleHomeWithSliderFragment fragment = new SimpleHomeWithSliderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        args.putString(ARG_EXCLUDE, excludeIds);
        args.putString(ARG_SEARCH, searchQuery);
        args.putBoolean(ARG_FORCE, loadForcefully);

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three strings stay null and forceLoad stays false.
        if (getArguments() != null) {
            category = getArguments().getString(ARG_CATEGORY);
            searchQuery = getArguments().getString(ARG_SEARCH);
            exclude = getArguments().getString(ARG_EXCLUDE);

            forceLoad = getArguments().getBoolean(ARG_FORCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simple_home_with_slider, container, false);

        // Must run before anything touches carouselView, which is injected here.
        ButterKnife.bind(this,view);
        RecyclerView recyclerView;
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
        layoutManager = new LinearLayoutManager(getContext());

        loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
        loadingMoreView = (RelativeLayout) view.findViewById(R.id.loadingMoreView);
        recyclerView = (RecyclerView) view.findViewById(R.id.simpleHomeRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);
        adapter = new PostListAdapter(itemsList);
        recyclerView.setAdapter(adapter);
        recyclerView.scheduleLayoutAnimation();

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The counter moves before the bound check, so it goes on growing after the last
                // page. For example, with totalPage 2 and currentPageNo 1, the first call requests
                // page 2 and the next call sets 3 and sends nothing.
                currentPageNo++;
                if (currentPageNo <= totalPage) {
                    // Shown here and hidden again by both listener callbacks.
                    loadingMoreView.setVisibility(View.VISIBLE);
                    new sendRequest().execute(currentPageNo);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The adapter is built on itemsList, so the adapter position indexes it directly;
                // items that are not a Post are ignored.
                Object item = itemsList.get(position);

                if (item instanceof Post) {
                    Post post = (Post) item;

                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ARG_POSTID", post.getId());
                    // ARG_IMAGE is sent only when the post has a featured image, so DetailActivity
                    // gets no such extra otherwise.
                    if (post.getBetterFeaturedImage() != null) {
                        intent.putExtra("ARG_IMAGE", post.getBetterFeaturedImage().getPostThumbnail());
                    }
                    intent.putExtra("ARG_TITLE", post.getTitle().getRendered());
                    intent.putExtra("ARG_DATESTRING", post.getDate());
                    intent.putExtra("ARG_URL", post.getLink());

                    // Pairs the row's featImg view with the transition name "featImg", the same
                    // name the carousel click uses.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.featImg), "featImg");

                    startActivity(intent, options.toBundle());

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Builds a new GetRecentPost and listener on every view creation, and must come before any
        // sendRequest below, whose doInBackground uses getRecentPost.
        getData();
        // Each instance loads the first time it builds its view; when the view is built again it
        // loads only when forceLoad is set. _hasLoadedOnce stops setUserVisibleHint from loading a
        // second time.
        if (!_hasLoadedOnce) {
            // A process-wide flag on MainApplication, set only on this instance's first load.
            MainApplication.isSimpleHomeWithSliderLoaded = true;
            _hasLoadedOnce = true;
            Toast.makeText(getContext(), "Loading", Toast.LENGTH_SHORT).show();
            new sendRequest().execute(currentPageNo);
        }else if (forceLoad){
            new sendRequest().execute(currentPageNo);

        }

        pullToRefresh =(SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1: its response replaces the list, and later endless-scroll loads
                // start again from page 2.
                currentPageNo = 1;
                new sendRequest().execute(currentPageNo);

            }
        });
        return view;
    }
    /**
     * Creates the API service from ApiClient and wraps it in a GetRecentPost bound to this
     * fragment's context; the listener set here receives the results of every sendRequest on this
     * instance.
     */
    private void getData() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        getRecentPost = new GetRecentPost(apiService, getContext());

        getRecentPost.setOnCompleteListner(new GetRecentPost.Listner() {
            @Override
            public void onSuccessful(List<Post> posts, int noOfPosts, int totalPages) {
                // Skips the update once the fragment is detached, when the views and context it
                // uses are no longer attached.
                if (isAdded()) {

                    loadingMoreView.setVisibility(View.GONE);
                    // Refreshed on every success, so the bound in onLoadMore follows the server's
                    // latest count.
                    totalPage = totalPages;
                    // A first page, initial or refreshed, replaces what is shown instead of adding
                    // the same posts again.
                    if (currentPageNo == 1) {
                        itemsList.clear();
                        sliderPosts.clear();
                        carouselView.setVisibility(View.GONE);
                        // Cleared only with a first page; getPostList then adds back the ids of
                        // the listed posts, and carousel posts are never added.
                        MainApplication.post_id.clear();
                        adapter.notifyDataSetChanged();
                    }
                    postList.clear();

                    // sliderPosts is cleared only with the first page, so only a first page with
                    // more than three posts fills it. For example, 10 posts give 3 carousel and 7
                    // list entries, and every later page goes wholly to the list. A response of
                    // three or fewer posts is listed in full and leaves the carousel unset.
                    if (posts.size() > 3) {

                        for (int i = 0; i < posts.size(); i++) {
                            if (sliderPosts.size() < 3) {
                                sliderPosts.add(posts.get(i));
                            } else {
                                postList.add(posts.get(i));
                            }


                        }
                    } else {
                        postList.addAll(posts);
                    }


                    itemsList.addAll(postList);
                    // Passes a copy of this response's listed posts so their ids are recorded.
                    getPostList(new ArrayList<Object>(postList));

                    // The inserted range is the tail just appended. For example, with 7 items
                    // already shown and 10 new ones, the size becomes 17 and the range starts at 7
                    // with a count of 10.
                    adapter.notifyItemRangeInserted(itemsList.size() - postList.size(), postList.size());

                    // sliderPosts is only ever filled to exactly three in one response, so
                    // whenever it is non-empty it matches the fixed page count of three. It is set
                    // again on each later page while the carousel is kept.
                    if (sliderPosts.size() > 0) {
                        setCarouselView();
                    }

                    loadingView.setVisibility(View.GONE);
                    insertAdsInMenuItems();

                    // Stops the refresh spinner whether this response came from a pull, a scroll
                    // or the first load.
                    pullToRefresh.setRefreshing(false);

                }
            }

            @Override
            public void onError(String msg) {
                // Clears all three loading indicators so none stays spinning after a failure.
                if (isAdded()) {

                    loadingMoreView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    pullToRefresh.setRefreshing(false);

                    Toast.makeText(getContext(), "Failed " + msg, Toast.LENGTH_SHORT).show();
                    Log.d("mylog", "onError: " + msg);
                }
            }
        });
    }

    /**
     * Shows the carousel and binds it to viewListener, which reads sliderPosts by page index.
     */
    private void setCarouselView() {
        carouselView.setVisibility(View.VISIBLE);
        carouselView.setViewListener(viewListener);

        //set number of pages
        carouselView.setPageCount(3);
    }

    /**
     * Records the id of each Post in the given list in MainApplication.post_id; other item types
     * are skipped.
     */
    private void getPostList(List<Object> itemList) {
        for (Object item : itemList) {
            if (item instanceof Post) {
                Post post = (Post) item;
                MainApplication.post_id.add(post.getId());
            }
        }
    }

    /**
     * Works on this fragment's child FragmentManager with no back-stack entry.
     * commitAllowingStateLoss commits even after the state has been saved, though the change can
     * then be lost when the state is restored.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment, String fragmentTag, String backStackStateName) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false until the fragment is added with its view attached, so a hint that
        // comes before onCreateView does nothing and getRecentPost is already set when this fires.
        if (this.isVisible()) {

            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                Toast.makeText(getContext(), "Loading", Toast.LENGTH_SHORT).show();
                new sendRequest().execute(currentPageNo);
                _hasLoadedOnce = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    /**
     * Only sets up the shared getRecentPost and calls its execute; the result comes back through
     * the listener set in getData, not through onPostExecute. execute() on AsyncTask runs the
     * tasks one after another on the default serial executor.
     */
    private class sendRequest extends AsyncTask<Integer, Void, Void> {

        sendRequest() {

        }

        @Override
        protected Void doInBackground(Integer... integers) {
            Log.e("Site URL", ApiClient.BASE_URL);
            // The page number is the single argument passed to execute by each caller.
            getRecentPost.setPage(integers[0]);
            getRecentPost.setCategory(category);
            getRecentPost.setSearch(searchQuery);
            getRecentPost.setExcluded(exclude);
            getRecentPost.execute();
            return null;
        }
    }

    private void insertAdsInMenuItems() {
    }

    private void loadNativeAd() {
        if (Config.ENABLE_ADS) {
        }
    }

    /**
     * Builds one carousel page per position from sliderPosts. getLayoutInflater and getActivity
     * are called only when a page is built, after the fragment is attached.
     */
    ViewListener viewListener = new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            // With a null parent, the layout_ attributes on the item's root are not applied.
            View customView = getLayoutInflater().inflate(R.layout.slider_item_layout, null);
            //set view attributes here
            ImageView sliderImageView = (ImageView) customView.findViewById(R.id.sliderImageView);
            TextView sliderTitleView = (TextView) customView.findViewById(R.id.sliderTitleView);
            TextView sliderCategoryTitle = (TextView) customView.findViewById(R.id.sliderCategoryTitle);


            if (sliderPosts.get(position).getBetterFeaturedImage() != null) {
                Glide.with(getActivity())
                        .load(sliderPosts.get(position).getBetterFeaturedImage().getPostThumbnail())
                        .into(sliderImageView);

            } else {
                // With no featured image, a color resource is loaded into the image view instead.
                Glide.with(getActivity())
                        .load(R.color.md_red_200)
                        .into(sliderImageView);
            }

            // Jsoup parsing turns the rendered HTML title into plain text, while the intent below
            // still sends the raw rendered title.
            sliderTitleView.setText(Jsoup.parse(sliderPosts.get(position).getTitle().getRendered()).text());

            // Only the first category is shown; without categories the label keeps its layout
            // text.
            if (sliderPosts.get(position).getCategoriesDetail() != null && sliderPosts.get(position).getCategoriesDetail().size() > 0) {
                sliderCategoryTitle.setText(Jsoup.parse(sliderPosts.get(position).getCategoriesDetail().get(0).getName()).text());
            }

            customView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    // sliderPosts is read again at click time, so the extras come from the list as
                    // it is when the page is tapped.
                    intent.putExtra("ARG_POSTID", sliderPosts.get(position).getId());
                    if (sliderPosts.get(position).getBetterFeaturedImage() != null) {
                        intent.putExtra("ARG_IMAGE", sliderPosts.get(position).getBetterFeaturedImage().getPostThumbnail());
                    }
                    intent.putExtra("ARG_TITLE", sliderPosts.get(position).getTitle().getRendered());
                    intent.putExtra("ARG_DATESTRING", sliderPosts.get(position).getDate());
                    intent.putExtra("ARG_URL", sliderPosts.get(position).getLink());

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(), customView.findViewById(R.id.sliderImageView), "featImg");

                    startActivity(intent, options.toBundle());

                }
            });
            return customView;
        }
    };
    int index = 5;

}
