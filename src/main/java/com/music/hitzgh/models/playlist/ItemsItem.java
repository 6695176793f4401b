/*
 * Gson maps one YouTube playlist onto its id, onto the Snippet type shared with the playlistvideos
 * package for title, description and thumbnails, and onto the nested ContentDetails for the video
 * count.
 */
package com.music.hitzgh.models.playlist;

import com.google.gson.annotations.SerializedName;
import com.music.hitzgh.models.playlistvideos.Snippet;

/**
 * A playlists resource.
 */
public class ItemsItem {

    @SerializedName("id")
    private String id;

    @SerializedName("snippet")
    private Snippet snippet;

    /**
     * Null unless the response includes contentDetails, so check it before reading itemCount.
     */
    @SerializedName("contentDetails")
    private ContentDetails contentDetails;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public static class ContentDetails {
        @SerializedName("itemCount")
        private int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
