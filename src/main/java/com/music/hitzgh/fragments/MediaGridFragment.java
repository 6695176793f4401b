/*
 * Shows media images in a three-column grid and loads them page by page through GetMedia. A
 * sendRequest task passes currentPageNo to GetMedia and runs it. Its listener appends each result
 * to the grid and its source URL to images, and records the server's page count. The
 * endless-scroll listener advances currentPageNo and requests pages only up to that count.
 * Swipe-to-refresh clears everything and starts again at page 1. The first page is requested
 * either when the view is created, if the load-forcefully argument is true, or on the first
 * visibility hint after that. Tapping an item opens ImageViewerActivity with every loaded URL.
 */
package com.music.hitzgh.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.music.hitzgh.ImageViewerActivity;
import com.music.hitzgh.R;
import com.music.hitzgh.models.GridItem;
import com.music.hitzgh.models.media.Media;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetMedia;
import com.music.hitzgh.others.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MediaGridFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_LOAD_FORCEFULLY = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.mediaGrid)
    RecyclerView recyclerView;

    /**
     * The main adapter: grid items come first, and footerAdapter is attached after them.
     */
    private FastItemAdapter<GridItem> fastItemAdapter;
    /**
     * totalPageCount is the server's page count from the last successful response and caps the
     * pages that scrolling may request.
     */
    private int totalPageCount, totalMediaCount;
    private GetMedia getMedia;

    @BindView(R.id.noPostsFound)
    public LinearLayout noPostsLayout;

    @BindView(R.id.loadingView)
    public LinearLayout loadingView;

    /**
     * Holds at most one disabled progress item, shown while the next page is loading.
     */
    private ItemAdapter footerAdapter;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    @BindView(R.id.mediaSwipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The flag is stored under ARG_LOAD_FORCEFULLY. When it is true, the first page is requested as soon as
     * the view is created rather than on first visibility.
     */
    public static MediaGridFragment newInstance( boolean loadFocefully) {
        MediaGridFragment fragment = new MediaGridFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LOAD_FORCEFULLY, loadFocefully);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean loadForcefully;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            // Without arguments the flag stays false, so loading waits for the first visibility
            // hint.
            loadForcefully = getArguments().getBoolean(ARG_LOAD_FORCEFULLY);

        }
    }

    /**
     * Source URLs in the same order as the grid items. Since the items come before the footer, a
     * tapped item's position is also its URL's index here.
     */
    private List<String> images = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media_grid, container, false);
        ButterKnife.bind(this, rootView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page count is forgotten so that the listener's reset requests no page; page 1
                // then replaces the grid. sendRequest reads currentPageNo when it runs, so the reset
                // must come before execute().
                totalPageCount = 0;
                endlessRecyclerOnScrollListener.resetPageCount();
                fastItemAdapter.clear();
                images.clear();
                currentPageNo = 1;
                new sendRequest().execute();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Created before fastItemAdapter so it can be attached at order 1, after the item list.
        footerAdapter = ItemAdapter.items();

        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(true);

        fastItemAdapter.addAdapter(1, footerAdapter);
        fastItemAdapter.withOnClickListener(new OnClickListener<GridItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GridItem> adapter, GridItem item, int position) {
                Intent intent_details = new Intent(getContext(), ImageViewerActivity.class);

                // Every URL is passed as a numbered extra. For example, with 3 images and the
                // second one tapped, the extras are size 3, index 1, and image_0 through image_2.
                intent_details.putExtra("size", images.size());
                intent_details.putExtra("index", position);
                intent_details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                for (int i = 0; i < images.size(); i++)
                    intent_details.putExtra("image_" + i, "" + images.get(i));
                startActivity(intent_details);
                return true;
            }
        });
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore(final int currentPage) {

                // The footer is cleared before the progress item is added, so repeated calls still
                // show only one.
                footerAdapter.clear();
                footerAdapter.add(new ProgressItem().withEnabled(false));
                // The page number is advanced before the check. With totalPageCount 3 and
                // currentPageNo 3, it becomes 4, no request is sent and the footer is removed.
                currentPageNo++;
                // totalPageCount stays 0 until the first successful load, and from a refresh until
                // its page arrives, so before then no further page is requested and the footer is
                // removed.
                if (currentPageNo <= totalPageCount)
                    new sendRequest().execute();
                else
                    footerAdapter.clear();

            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.grid_magin);
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(3, 5, true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(fastItemAdapter);


        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // The single GetMedia instance serves every page request; sendRequest only changes its
        // page before each run.
        getMedia = new GetMedia(apiService, getActivity());
        getMedia.setListner(new GetMedia.Listner() {
            @Override
            public void onSuccessful(List<Media> media, int count, int pageCount) {
                Toast.makeText(getActivity(), "Loaded", Toast.LENGTH_SHORT).show();
                // Results are appended, not swapped in, so pages pile up in order; a refresh has
                // emptied both lists before page 1 arrives.
                totalPageCount = pageCount;
                totalMediaCount = count;

                for (Media _media : media) {
                    fastItemAdapter.add(new GridItem(_media, getActivity()));
                    images.add(_media.getSourceUrl());
                }

                loadingView.setVisibility(View.GONE);
                noPostsLayout.setVisibility(View.GONE);
                // Stops the refresh spinner once a refresh's page has been added.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), "Some error occured", Toast.LENGTH_SHORT).show();
                // On failure the no-posts view replaces the loading view, and the progress footer
                // and refresh spinner are cleared.
                noPostsLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                footerAdapter.clear();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Marking the load as done here stops the later visibility hint from requesting page 1 a
        // second time.
        if (loadForcefully) {
            new sendRequest().execute();
            _hasLoadedOnce = true;
        }
        return rootView;
    }

    /**
     * The page the next request asks for. It starts at 1 and is read by sendRequest on its
     * background thread.
     */
    private int currentPageNo = 1;

    /**
     * Set by whichever of onCreateView or setUserVisibleHint requests the first page first.
     */
    boolean _hasLoadedOnce;

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {

                Toast.makeText(getContext(), "Loading", Toast.LENGTH_SHORT).show();
                new sendRequest().execute();
                _hasLoadedOnce = true;
            }
        }
    }

    /**
     * A new task is created for each request because an AsyncTask instance can be executed only
     * once. doInBackground sets the page and then runs GetMedia off the main thread.
     */
    private class sendRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            getMedia.setPage(currentPageNo);
            getMedia.execute();
            return null;
        }
    }
}
