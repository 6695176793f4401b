/*
 * Gson maps one search result onto its Id object and the shared Snippet. The playlist's id sits
 * inside Id, unlike the playlist model, where id is a plain string.
 */
package com.music.hitzgh.models.searchPlaylist;

import com.google.gson.annotations.SerializedName;
import com.music.hitzgh.models.playlistvideos.Snippet;

/**
 * A search result; its id names the playlist found.
 */
public class ItemsItem {

    /**
     * An object here, not a string as in the playlists resource.
     */
    @SerializedName("id")
    private Id id;

    @SerializedName("snippet")
    private Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public static class Id {
        @SerializedName("playlistId")
        private String playlistId;

        public String getPlaylistId() {
            return playlistId;
        }
    }
}
