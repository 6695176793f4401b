/*
 * Gson maps the post JSON onto plain fields and small nested classes: Rendered for title and
 * content, CategoryDetail for category names, and BetterFeaturedImage with MediaDetails and Size
 * for the image sizes. Only getPostThumbnail computes anything; it walks media_details.sizes and
 * guards each step against null. Keys absent from the JSON leave null or 0, which callers see
 * through the getters.
 */
package com.music.hitzgh.models.post;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A post as the WordPress REST API (wp/v2/posts) returns it, with the better_featured_image,
 * categories_detail and comment_count fields the site adds. Plain fields only, so Gson can also
 * store a post offline.
 */
public class Post {

    @SerializedName("id")
    private int id;

    @SerializedName("date")
    private String date;

    @SerializedName("link")
    private String link;

    @SerializedName("title")
    private Rendered title;

    @SerializedName("content")
    private Rendered content;

    /**
     * Category ids as numbers; the names come separately in categoriesDetail.
     */
    @SerializedName("categories")
    private List<Integer> categories;

    @SerializedName("categories_detail")
    private List<CategoryDetail> categoriesDetail;

    @SerializedName("better_featured_image")
    private BetterFeaturedImage betterFeaturedImage;

    /**
     * Stays 0 when the site sends no comment_count key.
     */
    @SerializedName("comment_count")
    private int commentCount;

    /**
     * WordPress sends "open" or "closed" here; the getter keeps the JSON key's spelling.
     */
    @SerializedName("comment_status")
    private String comment_status;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public List<CategoryDetail> getCategoriesDetail() {
        return categoriesDetail;
    }

    public BetterFeaturedImage getBetterFeaturedImage() {
        return betterFeaturedImage;
    }

    public String getComment_status() {
        return comment_status;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * WordPress wraps titles and content as {"rendered": "..."}.
     */
    public static class Rendered {
        @SerializedName("rendered")
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    public static class CategoryDetail {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class BetterFeaturedImage {
        @SerializedName("source_url")
        private String sourceUrl;

        @SerializedName("media_details")
        private MediaDetails mediaDetails;

        public String getSourceUrl() {
            return sourceUrl;
        }

        /**
         * The "post-thumbnail" size of the image, or null when the site made none.
         */
        public String getPostThumbnail() {
            // Each level of media_details.sizes["post-thumbnail"] may be missing, so every level
            // is checked. For example, sizes holding only "thumbnail" and "medium" gives null
            // here, while getSourceUrl still returns the full image.
            if (mediaDetails == null || mediaDetails.sizes == null || mediaDetails.sizes.get("post-thumbnail") == null) {
                return null;
            }
            return mediaDetails.sizes.get("post-thumbnail").sourceUrl;
        }
    }

    public static class MediaDetails {
        /**
         * Keyed by size name; only the entry named post-thumbnail is ever read, by
         * getPostThumbnail.
         */
        @SerializedName("sizes")
        private Map<String, Size> sizes;
    }

    public static class Size {
        @SerializedName("source_url")
        private String sourceUrl;
    }
}
