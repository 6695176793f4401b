/*
 * Holds one page of a playlist's videos; nextPageToken is sent back as pageToken to
 * getPlaylistVideos for the following page and is null when the response has none.
 */
package com.music.hitzgh.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of playlistItems.list.
 */
public class MPlaylistVideos {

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
