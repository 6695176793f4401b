/*
 * Gson fills these fields from a comment's JSON through the SerializedName keys, and the nested
 * Content and AuthorAvatarUrls classes mirror the objects under content and author_avatar_urls.
 * There are no setters, so a Comment holds exactly what the response held, and keys missing from
 * the response leave null or 0.
 */
package com.music.hitzgh.models.comment;

import com.google.gson.annotations.SerializedName;

/**
 * A comment as wp/v2/comments returns it, with the child_comment_count field the site adds.
 */
public class Comment {

    @SerializedName("id")
    private int id;

    @SerializedName("post")
    private int post;

    @SerializedName("author_name")
    private String authorName;

    @SerializedName("date")
    private String date;

    @SerializedName("content")
    private Content content;

    @SerializedName("status")
    private String status;

    @SerializedName("author_avatar_urls")
    private AuthorAvatarUrls authorAvatarUrls;

    @SerializedName("child_comment_count")
    private int childCommentCount;

    public int getId() {
        return id;
    }

    public int getPost() {
        return post;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDate() {
        return date;
    }

    public Content getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public AuthorAvatarUrls getAuthorAvatarUrls() {
        return authorAvatarUrls;
    }

    public int getChildCommentCount() {
        return childCommentCount;
    }

    public static class Content {
        @SerializedName("rendered")
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    public static class AuthorAvatarUrls {
        /**
         * Only the "96" key of the avatar object is mapped; Gson skips any other sizes the object
         * holds.
         */
        @SerializedName("96")
        private String jsonMember96;

        public String getJsonMember96() {
            return jsonMember96;
        }
    }
}
