/*
 * Gson maps a short post entry of a home section: the title as a plain string and img as a single
 * address, rather than Post's nested rendered and image objects.
 */
package com.music.hitzgh.models.settings;

import com.google.gson.annotations.SerializedName;

/**
 * A post inside a section: its id, title and image.
 */
public class PostsItem {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("img")
    private String img;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
