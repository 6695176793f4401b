/*
 * Shows posts in a two-column grid, loading them page by page through one shared GetRecentPost
 * request. Its listener appends each result to postList and the FastItemAdapter in the same order.
 * Category, search and exclusion filters come from the fragment arguments and are copied onto the
 * request each time sendRequest runs. Without a count argument an endless-scroll listener advances
 * currentPageNo and requests pages until it passes totalPage, which each response sets; with a
 * count, one page of that size loads. The first load starts at view creation when forced, or on
 * the first visible setUserVisibleHint call.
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
import android.widget.Toolbar;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.ItemOffsetDecoration;
import com.music.hitzgh.R;
import com.music.hitzgh.models.GridItem;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetRecentPost;

import java.util.ArrayList;
import java.util.List;

public class MixedGridFragment extends Fragment {
    /**
     * Measured height of the root view, overwritten after each successful load; 515 until then.
     */
    public static int height = 515;
    boolean _hasLoadedOnce;
    @BindView(R.id.noPostsFound)
    public LinearLayout noPostsLayout;
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    /**
     * Mirrors the grid items in order, so a clicked position indexes the matching Post.
     */
    private List<Post> postList = new ArrayList<>();
    private int id;
    private String category;
    /**
     * Page requested the next time sendRequest runs; onLoadMore raises it.
     */
    private int currentPageNo = 1;
    private String exclude;
    private FastItemAdapter<GridItem> fastItemAdapter;
    private GetRecentPost getRecentPost;
    private String searchQuery;
    private ItemAdapter footerAdapter;
    private boolean loadForceFully;
    private LinearLayout loadingView;
    /**
     * Total pages from the latest response; 0 until the first one arrives.
     */
    private int totalPage;
    /**
     * Page size from arg_count; 0 when absent, which keeps endless scrolling on.
     */
    private int postsCount;
    private Toolbar toolbar;

    public MixedGridFragment() {
        // Required empty public constructor
    }

    public static MixedGridFragment newInstance(String category, String searchQuery, String exclude, boolean loadForcefully) {
        MixedGridFragment fragment = new MixedGridFragment();
        Bundle args = new Bundle();
        args.putString("arg_category", category);
        args.putString("arg_exclude", exclude);
        args.putString("arg_search", searchQuery);
        args.putBoolean("arg_force", loadForcefully);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also fixes the page size; a non-zero count turns endless scrolling off.
     */
    public static MixedGridFragment newInstance(int count, String category, String searchQuery, String exclude, boolean loadForcefully) {
        MixedGridFragment fragment = new MixedGridFragment();
        Bundle args = new Bundle();
        args.putString("arg_category", category);
        args.putString("arg_exclude", exclude);
        args.putString("arg_search", searchQuery);
        args.putBoolean("arg_force", loadForcefully);
        args.putInt("arg_count", count);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("arg_category");
            exclude = getArguments().getString("arg_exclude");
            searchQuery = getArguments().getString("arg_search");
            loadForceFully = getArguments().getBoolean("arg_force");
            postsCount = getArguments().getInt("arg_count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View root = inflater.inflate(R.layout.fragment_mixed_grid, container, false);
        ButterKnife.bind(this, root);
        recyclerView = (RecyclerView) root.findViewById(R.id.mixedGridRecyclerView);
        loadingView = (LinearLayout) root.findViewById(R.id.loadingView);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every fifth position from 0 takes both columns: 0, 5 and 10 are full width,
                // while 1 to 4 pair up in two rows.
                if (position % 5 == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        footerAdapter = ItemAdapter.items();
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(true);
        // The footer adapter sits after the main item list, so its progress row shows below the
        // posts.
        fastItemAdapter.addAdapter(1, footerAdapter);
        fastItemAdapter.withOnClickListener(new OnClickListener<GridItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GridItem> adapter, GridItem item, int position) {
                Intent detailIntent = new Intent(getContext(), DetailActivity.class);
                // Position indexes postList directly, which works because each post is added to
                // both lists in the same order.
                detailIntent.putExtra("ARG_POSTID", postList.get(position).getId());
                if (postList.get(position).getBetterFeaturedImage() != null) {
                    detailIntent.putExtra("ARG_IMAGE", postList.get(position).getBetterFeaturedImage().getPostThumbnail());
                }
                detailIntent.putExtra("ARG_TITLE", postList.get(position).getTitle().getRendered());
                detailIntent.putExtra("ARG_DATESTRING", postList.get(position).getDate());
                detailIntent.putExtra("ARG_URL", postList.get(position).getLink());
                // Shares the grid image with the detail screen under the transition name featImg.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v.findViewById(R.id.gridImage), "featImg");
                startActivity(detailIntent, options.toBundle());
                return true;
            }
        });
        EndlessRecyclerOnScrollListener endlessScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(final int currentPage) {
                // Replaces any earlier footer row with one disabled progress row while the next
                // page loads.
                footerAdapter.clear();
                footerAdapter.add(new ProgressItem().withEnabled(false));
                currentPageNo++;
                // The counter rises before the check: with totalPage 3, calls request pages 2 and
                // 3; the next call makes it 4, so the footer is cleared and nothing is requested.
                if (currentPageNo <= totalPage) {
                    new sendRequest().execute();
                } else {
                    //todo show message to user notifying end of items
                    footerAdapter.clear();
                }
            }
        };
        // With a fixed count no scroll listener is added, so the grid shows a single page.
        if (postsCount == 0) {
            recyclerView.addOnScrollListener(endlessScrollListener);
        }
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.grid_magin));
        recyclerView.setAdapter(fastItemAdapter);


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        getRecentPost = new GetRecentPost(apiInterface, getContext());
        // A zero count keeps the request's own per-page default.
        if (postsCount != 0) {
            getRecentPost.setPerPage(postsCount);
        }
        getRecentPost.setOnCompleteListner(new GetRecentPost.Listner() {
            @Override
            public void onSuccessful(List<Post> posts, int totalPosts, int totalPages) {
                // Each response refreshes totalPage, the bound that onLoadMore checks, and ends the
                // progress row.
                totalPage = totalPages;
                footerAdapter.clear();
                postList.addAll(posts);
                // Checked on the accumulated list, so the empty message shows only while no page
                // has returned posts.
                if (postList.size() <= 0)
                    noPostsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < posts.size(); i++) {
                    fastItemAdapter.add(new GridItem(posts.get(i), getContext()));
                }
                loadingView.setVisibility(View.GONE);
                // Posted so the height is read after layout has run with the new items.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        height = root.getMeasuredHeight();
                    }
                });

            }

            @Override
            public void onError(String message) {
                footerAdapter.clear();
                Toast.makeText(getContext(), "Failed " + message, Toast.LENGTH_SHORT).show();
            }
        });
        // A forced load starts at once instead of waiting for visibility, and counts as the first.
        if (loadForceFully) {
            _hasLoadedOnce = true;
            new sendRequest().execute();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false before the view is attached, so earlier hints neither load nor set
        // the flag.
        if (this.isVisible() && isVisibleToUser && !_hasLoadedOnce) {
            //init all here
            Toast.makeText(getContext(), "Loading", Toast.LENGTH_SHORT).show();
            new sendRequest().execute();
            _hasLoadedOnce = true;
        }
    }

    /**
     * currentPageNo is read when the task runs, not when it is created.
     */
    private class sendRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... Voids) {
            getRecentPost.setPage(currentPageNo);
            getRecentPost.setCategory(category);
            getRecentPost.setSearch(searchQuery);
            getRecentPost.setExcluded(exclude);
            getRecentPost.setTempdata(id + "");
            getRecentPost.execute();
            return null;
        }
    }

}
