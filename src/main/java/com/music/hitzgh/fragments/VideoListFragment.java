/*
 * Shows the videos of one playlist in a list and pages through them with a token. loadVideos sends
 * the playlist id and NEXT_PAGE_TOKEN through Retrofit, appends the returned items to the list
 * shared with the adapter and stores the response's next-page token. Scrolling calls load_more,
 * which asks for another page only when no request is in flight and a non-empty token exists.
 * Tapping a row opens YouTubePlayActivity with that item's video id.
 */
package com.music.hitzgh.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hitzgh.Config;
import com.music.hitzgh.R;
import com.music.hitzgh.YouTubePlayActivity;
import com.music.hitzgh.adapters.PlayListVideoAdapter;
import com.music.hitzgh.models.playlistvideos.ItemsItem;
import com.music.hitzgh.models.playlistvideos.MPlaylistVideos;
import com.music.hitzgh.models.playlistvideos.Snippet;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.others.EndlessRecyclerViewScrollListener;
import com.music.hitzgh.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {
    /**
     * The playlist id is stored under the key "param1".
     */
    private static final String ARG_PLAYLIST_ID = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Empty before the first request, then replaced by each response's token; when it is null or
     * empty, load_more stops asking for pages.
     */
    private String NEXT_PAGE_TOKEN = "";
    /**
     * With no arguments it stays a single space, which passes the non-null and non-empty check in
     * onCreateView, so a request is still sent with it.
     */
    String PLAYLIST_ID = " ";

    private String mParam1;
    private String mParam2;

    RecyclerView recyclerView;
    PlayListVideoAdapter adapter;
    String searchQuery;
    /**
     * The adapter wraps this same list, and items are only ever appended to it.
     */
    List<ItemsItem> items = new ArrayList<>();

    /**
     * Set when a request starts and cleared in onResponse or onFailure. It stops scrolling from
     * firing a second request for the same token.
     */
    boolean isLoading;

    public VideoListFragment() {
        // Required empty public constructor
    }


    public static VideoListFragment newInstance(String playlistId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PLAYLIST_ID, playlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString gives null when no id was passed; onCreateView then shows a toast and
            // skips loading.
            PLAYLIST_ID = getArguments().getString(ARG_PLAYLIST_ID);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        if (PLAYLIST_ID == null) {
            Toast.makeText(getContext(), "Invalid playlist", Toast.LENGTH_SHORT).show();
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.playlistVideosRecyclerview);

        // The adapter gets the list itself, so the items appended in onResponse appear after the
        // notify.
        adapter = new PlayListVideoAdapter(items, getContext());
        recyclerView.setAdapter(adapter);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number from the listener is unused, because paging follows
                // NEXT_PAGE_TOKEN.
                if (!isLoading) {
                    load_more();
                }
            }

            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {
                return (R.layout.add_items);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent intent = new Intent(getContext(), YouTubePlayActivity.class);
                // The position indexes items directly, because the adapter shows that list in
                // order.
                intent.putExtra("videoId", items.get(position).getContentDetails().getVideoId());
                startActivity(intent);


            }

            @Override
            public void onLongClick(View view, int position) {
                Toast.makeText(getContext(), "CLicked " + position, Toast.LENGTH_SHORT).show();
            }
        }));


        // items and NEXT_PAGE_TOKEN are fields, so when the view is built again for the same
        // instance the list keeps its earlier entries and this call fetches the page after the
        // last one loaded.
        if (PLAYLIST_ID != null && !PLAYLIST_ID.equals("")) {
            loadVideos();
        }
        return view;
    }

    private void setNextPageToken(String nextPageToken) {
        this.NEXT_PAGE_TOKEN = nextPageToken;
    }

    private void loadVideos() {

        isLoading = true;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Asks for 20 items per page with the snippet and contentDetails parts, starting at
        // NEXT_PAGE_TOKEN.
        Call<MPlaylistVideos> playlistVideos = apiInterface.getPlaylistVideos(Config.API_BASE_URL, "", Config.CHANNEL_ID, NEXT_PAGE_TOKEN, PLAYLIST_ID, "snippet,contentDetails", 20);
        Log.e("Making Request", "Url: " + playlistVideos.request().url());

        // Retrofit on Android delivers these callbacks on the main thread, so they can touch the
        // adapter and show toasts.
        playlistVideos.enqueue(new Callback<MPlaylistVideos>() {
            @Override
            public void onResponse(Call<MPlaylistVideos> call, Response<MPlaylistVideos> response) {
                // Cleared whatever the outcome. An error response has a null body, which leaves
                // the token unchanged, so the next scroll asks for the same page again.
                isLoading = false;

                if (response.body() != null) {
                    setNextPageToken(response.body().getNextPageToken());

                    if (response.body().getItems() != null) {
                        items.addAll(response.body().getItems());
                    }
                    adapter.notifyDataSetChanged();
                }

                // Logs each returned item; the condition checks the body and items again, so a
                // null body or a null item list skips the loop.
                for (int i = 0; response.body() != null && response.body().getItems() != null && i <= response.body().getItems().size() - 1; i++) {
                    Log.i("Title", "onResponse: " + response.body().getItems().get(i).getSnippet().getTitle());
                    Log.i("Description", "onResponse: " + response.body().getItems().get(i).getSnippet().getDescription());
                    Log.i("video_id", "onResponse :" + response.body().getItems().get(i).getContentDetails().getVideoId());
                    // Private and deleted videos come without thumbnails.
                    Snippet.Thumbnail medium = response.body().getItems().get(i).getSnippet().getThumbnails().getMedium();
                    Log.i("video_thumb_url", "onResponse" + (medium == null ? null : medium.getUrl()));

                }

            }

            @Override
            public void onFailure(Call<MPlaylistVideos> call, Throwable t) {
                // The token is left as it was, so the next load_more retries the same page.
                isLoading = false;
                Toast.makeText(getContext(), "Failed " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the next page only while a token exists. For example, a response carrying a token
     * lets the next scroll load that page, and a response with a null or empty token ends paging.
     */
    public void load_more() {

        if (NEXT_PAGE_TOKEN != null && !NEXT_PAGE_TOKEN.equals("")) {
            Toast.makeText(getContext(), "Loading more posts...", Toast.LENGTH_SHORT).show();
            loadVideos();

        }

    }
}
