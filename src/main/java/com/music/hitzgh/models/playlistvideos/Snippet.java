/*
 * Gson maps the title, description and thumbnails of a snippet. The same class serves the
 * playlist, playlist-item and search models, so a change here reaches all three. Thumbnails holds
 * only two of the sizes, each a Thumbnail with one url.
 */
package com.music.hitzgh.models.playlistvideos;

import com.google.gson.annotations.SerializedName;

/**
 * The snippet part of a YouTube Data API v3 resource (playlist item, playlist or search result).
 */
public class Snippet {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    /**
     * Each size getter returns null when the response lacks that size.
     */
    public static class Thumbnails {
        @SerializedName("medium")
        private Thumbnail medium;

        @SerializedName("high")
        private Thumbnail high;

        public Thumbnail getMedium() {
            return medium;
        }

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
