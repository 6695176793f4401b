/*
 * Gson maps the settings response onto two lists: the categories row as plain names, not Category
 * objects, and the home sections as SectionsItem entries.
 */
package com.music.hitzgh.models.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app's settings from the site (hitzgh/v1/settings): the category names for the categories
 * row and the home sections.
 */
public class Setting {

    @SerializedName("categories")
    private List<String> categories;

    @SerializedName("sections")
    private List<SectionsItem> sections;

    public List<String> getCategories() {
        return categories;
    }

    public List<SectionsItem> getSections() {
        return sections;
    }
}
