/*
 * Lists YouTube playlists for the configured channel or, when a search query is given, the
 * playlists that match it, and loads them page by page through Retrofit. A null searchQuery picks
 * channel mode, which binds items and loads with loadPlaylists; otherwise searchedItem is bound
 * and perofrmSearch loads it. Each response appends its items and saves the next page token in
 * PAGE_TOKEN, and the endless scroll listener calls load_more to send that token while isLoading
 * is clear. Tapping a playlist opens PostListActivity with the playlist's id and title.
 */
package com.music.hitzgh;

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

import com.music.hitzgh.adapters.PlayListAdapter;
import com.music.hitzgh.models.playlist.ItemsItem;
import com.music.hitzgh.models.playlist.Playlist;
import com.music.hitzgh.models.searchPlaylist.PlaylistSearch;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.others.EndlessRecyclerViewScrollListener;
import com.music.hitzgh.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaylistsFragment extends Fragment {

    private static final String ARG_CHANNEL_ID = "chanelId";
    private static final String ARG_QUERY = "query";


    /**
     * Starts empty so the first request asks for the first page, and each successful response
     * replaces it with the next page token. A null or empty value means load_more has no further
     * page. Both modes use it, but a fragment only ever runs one mode.
     */
    private String PAGE_TOKEN = "";

    private String chanelId;
    private String searchQuery;
    /**
     * Set when a request starts and cleared when a response or failure arrives. onLoadMore skips
     * loading while it is set.
     */
    private boolean isLoading;

    /**
     * Bound to items or searchedItem, depending on the mode; responses add to that list and then
     * call notifyDataSetChanged.
     */
    private PlayListAdapter adapter;
    private List<ItemsItem> items = new ArrayList<>();
    private List<com.music.hitzgh.models.searchPlaylist.ItemsItem> searchedItem = new ArrayList<>();


    public PlaylistsFragment() {
        // Required empty public constructor
    }

    /**
     * A null query creates the fragment in channel playlist mode; any non-null query creates it in
     * search mode.
     */
    public static PlaylistsFragment newInstance(String channelID, String query) {
        PlaylistsFragment fragment = new PlaylistsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelID);
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the fragment lists the channel's playlists.
        if (getArguments() != null) {
            chanelId = getArguments().getString(ARG_CHANNEL_ID);
            searchQuery = getArguments().getString(ARG_QUERY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_playlists, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.playlistRecyclerView);
        // The mode is fixed here; the same null test in the click handler and load_more must pick
        // the same list.
        if (searchQuery == null) {
            adapter = new PlayListAdapter(items, getContext());
        } else {
            adapter = new PlayListAdapter(searchedItem, getContext(), true);
        }

        recyclerView.setAdapter(adapter);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext(),
                R.anim.layout_animation_from_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(animation);
        recyclerView.scheduleLayoutAnimation();


        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isLoading) {
                    Toast.makeText(getActivity(), "Loading more posts...", Toast.LENGTH_SHORT).show();
                    load_more();
                }
            }

            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {
                // Returns R.layout.add_items as the footer view type the scroll listener asks for.
                return R.layout.add_items;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // position indexes the list bound to the adapter for this mode.
                if (searchQuery == null) {
                    Intent i = new Intent(getContext(), PostListActivity.class);
                    i.putExtra("category_name", items.get(position).getSnippet().getTitle());
                    i.putExtra("youtubeFrag", true);
                    i.putExtra("yt_videos", true);
                    i.putExtra("playlistId", items.get(position).getId());
                    startActivity(i);
                } else {
                    Intent i = new Intent(getContext(), PostListActivity.class);
                    i.putExtra("category_name", searchedItem.get(position).getSnippet().getTitle());
                    i.putExtra("youtubeFrag", true);
                    i.putExtra("yt_videos", true);
                    // Search results nest the id, so the playlist id is read through
                    // getId().getPlaylistId().
                    i.putExtra("playlistId", searchedItem.get(position).getId().getPlaylistId());
                    startActivity(i);
                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        if (searchQuery == null) {
            loadPlaylists();
        } else {
            perofrmSearch(searchQuery);
        }
        return view;
    }

    private void loadPlaylists() {
        isLoading = true;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Asks for up to 25 playlists of Config.CHANNEL_ID, with snippet and contentDetails parts,
        // at page PAGE_TOKEN.
        Call<Playlist> call = apiInterface.getPlaylists(Config.LIST_OF_PLAYLIST, "",
                Config.CHANNEL_ID, PAGE_TOKEN, "snippet,contentDetails", 25);
        Log.e("Making Request", "Url: " + call.request().url());
        call.enqueue(new Callback<Playlist>() {
            @Override
            public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                isLoading = false;
                // On an unsuccessful or empty response only isLoading is cleared; the list and
                // PAGE_TOKEN stay unchanged, so a later scroll retries the same page.
                if (response.isSuccessful() && response.body() != null) {
                    // The YouTube API leaves out nextPageToken on the last page, so the stored
                    // token becomes null and load_more stops.
                    PAGE_TOKEN = response.body().getNextPageToken();
                    items.addAll(response.body().getItems());
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<Playlist> call, Throwable t) {
                isLoading = false;
                // Skips the Toast if the fragment is no longer attached, since it would then have
                // no context.
                if (isAdded()) {
                    Toast.makeText(getContext(), "failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void perofrmSearch(String query) {

        isLoading = true;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<PlaylistSearch> call = apiInterface.searchPlaylists(Config.YT_SEARCH, "",
                query, Config.CHANNEL_ID, PAGE_TOKEN, "snippet", "playlist", 25);
        Log.e("Making Request", "Url: " + call.request().url());


        call.enqueue(new Callback<PlaylistSearch>() {
            @Override
            public void onResponse(Call<PlaylistSearch> call, Response<PlaylistSearch> response) {
                isLoading = false;
                if (response.isSuccessful() && response.body() != null) {
                    PAGE_TOKEN = response.body().getNextPageToken();
                    searchedItem.addAll(response.body().getItems());
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<PlaylistSearch> call, Throwable t) {
                isLoading = false;
                if (isAdded()) {
                    Toast.makeText(getContext(), "failed", Toast.LENGTH_SHORT).show();
                }
                Log.e("Error", "Msg: " + t.getLocalizedMessage());

            }
        });


    }

    public void load_more() {
        // isLoading is set before the token check, so once no next page remains the flag stays set
        // and onLoadMore no longer calls here. Otherwise the request for the current mode sends
        // the saved token.
        isLoading = true;
        if (PAGE_TOKEN == null || PAGE_TOKEN.equals("")) {
            // no further page to load
            return;
        } else {
            if (searchQuery == null) {
                loadPlaylists();
            } else {
                perofrmSearch(searchQuery);
            }
        }


    }
}
