/*
 * Holds one page of playlist search hits; nextPageToken goes back as pageToken to searchPlaylists
 * for the next page and is null when the response omits it.
 */
package com.music.hitzgh.models.searchPlaylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of search.list results of type playlist.
 */
public class PlaylistSearch {

    @SerializedName("nextPageToken")
    private String nextPageToken;

    @SerializedName("items")
    private List<ItemsItem> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsItem> getItems() {
        return items;
    }
}
