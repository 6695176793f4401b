/*
 * Gson fills sourceUrl from the attachment's source_url key, the file's address, and skips every
 * other attachment field.
 */
package com.music.hitzgh.models.media;

import com.google.gson.annotations.SerializedName;

/**
 * An attachment as wp/v2/media returns it.
 */
public class Media {

    @SerializedName("source_url")
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }
}
