/*
 * Declares every HTTP call the fetchers enqueue. Retrofit turns each method into a request against
 * BASE_URL, while the three YouTube methods take a full address through @Url and so ignore the
 * base. Boxed Integer and String parameters are optional and int parameters are always sent; Gson
 * turns each response body into the model classes.
 */
package com.music.hitzgh.network;

import com.music.hitzgh.models.category.Category;
import com.music.hitzgh.models.comment.Comment;
import com.music.hitzgh.models.media.Media;
import com.music.hitzgh.models.playlist.Playlist;
import com.music.hitzgh.models.playlistvideos.MPlaylistVideos;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.models.searchPlaylist.PlaylistSearch;
import com.music.hitzgh.models.settings.SectionsItem;
import com.music.hitzgh.models.settings.Setting;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The WordPress REST API (relative to ApiClient.BASE_URL), the app's own settings and sections
 * endpoints, and the YouTube Data API v3 (full addresses from Config). A null query value is left
 * out of the request.
 */
public interface ApiInterface {

    /**
     * categories and exclude take comma-separated ids such as "4,9"; page starts at 1.
     */
    @GET("wp/v2/posts")
    Call<List<Post>> getPosts(@Query("page") int page, @Query("per_page") int perPage,
                              @Query("categories") String categories, @Query("search") String search,
                              @Query("exclude") String exclude);

    @GET("wp/v2/posts/{id}")
    Call<Post> getPostById(@Path("id") int id);

    /**
     * WordPress answers a slug query with a list, empty when no post has that slug, so callers
     * take the first element.
     */
    @GET("wp/v2/posts")
    Call<List<Post>> getPostBySlug(@Query("slug") String slug);

    /**
     * hide_empty is sent as 1 or 0. A null parent lists every level, and a null context gets the
     * full category form.
     */
    @GET("wp/v2/categories")
    Call<List<Category>> getCategories(@Query("page") int page, @Query("per_page") int perPage,
                                       @Query("hide_empty") int hideEmpty, @Query("parent") Integer parent,
                                       @Query("context") String context);

    /**
     * The parameter order is page, hideEmpty, perPage, unlike getCategories, so positional
     * arguments must follow this order.
     */
    @GET("wp/v2/categories")
    Call<List<Category>> get100CategoriesList(@Query("page") int page, @Query("hide_empty") int hideEmpty,
                                              @Query("per_page") int perPage);

    /**
     * media_type limits the kind of file, such as "image"; a null parent returns attachments of
     * any post.
     */
    @GET("wp/v2/media")
    Call<List<Media>> getMedia(@Query("page") int page, @Query("media_type") String mediaType,
                               @Query("parent") Integer parent);

    /**
     * A null post lists the comments of all posts; parent 0 asks for top-level comments only.
     */
    @GET("wp/v2/comments")
    Call<List<Comment>> getComments(@Query("page") int page, @Query("post") Integer post,
                                    @Query("parent") Integer parent);

    /**
     * Sent as a form body. parent is an int and so always present, 0 for a top-level comment.
     */
    @FormUrlEncoded
    @POST("wp/v2/comments")
    Call<Comment> postComment(@Field("post") int post, @Field("parent") int parent,
                              @Field("author_name") String name, @Field("author_email") String email,
                              @Field("content") String content);

    @GET("hitzgh/v1/settings")
    Call<Setting> getSettings();

    /**
     * One section per id of the comma-separated list, each with up to count posts.
     */
    @GET("hitzgh/v1/sections")
    Call<List<SectionsItem>> getSectionItems(@Query("id") String ids, @Query("count") int count);

    /**
     * url is the complete playlists endpoint. part names the resource parts to return, such as
     * snippet and contentDetails, and pageToken is null for the first page.
     */
    @GET
    Call<Playlist> getPlaylists(@Url String url, @Query("key") String key, @Query("channelId") String channelId,
                                @Query("pageToken") String pageToken, @Query("part") String part,
                                @Query("maxResults") int maxResults);

    /**
     * type restricts results to one kind, such as playlist, which matches the PlaylistSearch
     * model.
     */
    @GET
    Call<PlaylistSearch> searchPlaylists(@Url String url, @Query("key") String key, @Query("q") String query,
                                         @Query("channelId") String channelId, @Query("pageToken") String pageToken,
                                         @Query("part") String part, @Query("type") String type,
                                         @Query("maxResults") int maxResults);

    /**
     * playlistId chooses the playlist whose items come back; pageToken is null for the first page.
     */
    @GET
    Call<MPlaylistVideos> getPlaylistVideos(@Url String url, @Query("key") String key,
                                            @Query("channelId") String channelId, @Query("pageToken") String pageToken,
                                            @Query("playlistId") String playlistId, @Query("part") String part,
                                            @Query("maxResults") int maxResults);
}
