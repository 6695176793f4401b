/*
 * Gson fills these fields from the JSON keys named in SerializedName; a missing key leaves 0 or
 * null.
 */
package com.music.hitzgh.models.category;

import com.google.gson.annotations.SerializedName;

/**
 * A category as wp/v2/categories returns it.
 */
public class Category {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private int count;

    /**
     * The category id, stored by SplashActivity as each tab's id.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
