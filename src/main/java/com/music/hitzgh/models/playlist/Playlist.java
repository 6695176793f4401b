/*
 * Holds one page of a channel's playlists; nextPageToken goes back as the pageToken query of the
 * next getPlaylists call and is null when the response omits it, as on the last page.
 */
package com.music.hitzgh.models.playlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of playlists.list for a channel.
 */
public class Playlist {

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
