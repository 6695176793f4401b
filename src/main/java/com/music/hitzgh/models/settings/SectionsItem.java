/*
 * Gson maps one home section as both the settings and the sections endpoints return it: a title,
 * an optional image, the layout type, the category it draws from, and its posts already chosen by
 * the site.
 */
package com.music.hitzgh.models.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One home section. type 1 is a slider, 2 a vertical list, anything else a horizontal row. A
 * negative category_id is a list with no category page (most popular, most commented, latest).
 */
public class SectionsItem {

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private int type;

    @SerializedName("image")
    private String image;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("post_count")
    private int postCount;

    /**
     * Null when the response has no posts key.
     */
    @SerializedName("posts")
    private List<PostsItem> posts;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getPostCount() {
        return postCount;
    }

    public List<PostsItem> getPosts() {
        return posts;
    }
}
