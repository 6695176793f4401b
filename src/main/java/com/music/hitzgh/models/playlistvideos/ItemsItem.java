/*
 * Gson maps one playlist entry onto the shared Snippet for its title, description and thumbnails,
 * and onto ContentDetails for the id of the video it points at.
 */
package com.music.hitzgh.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * A playlistItems resource: one video of a playlist.
 */
public class ItemsItem {

    @SerializedName("snippet")
    private Snippet snippet;

    @SerializedName("contentDetails")
    private ContentDetails contentDetails;

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public static class ContentDetails {
        /**
         * This is the video's own id, which the response puts under contentDetails rather than at
         * the top of the item.
         */
        @SerializedName("videoId")
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
