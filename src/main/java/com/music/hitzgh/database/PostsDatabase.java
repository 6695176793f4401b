/*
 * Saves whole Post objects as JSON in one SQLite table, reached through a single helper per
 * application and its inner PostsDao. Writes add a comma-wrapped list of category ids next to the
 * JSON so findPostsByTag can match one category with LIKE. Every read goes through the private
 * query method, which turns stored JSON back into Post objects in rowid order.
 */
package com.music.hitzgh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.music.hitzgh.models.post.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved posts. One row per post id holding the whole Post as JSON, plus its category ids as
 * ",4,9," so findPostsByTag can match one id. Rows come back in the order they were saved.
 */
public class PostsDatabase extends SQLiteOpenHelper {

    /**
     * The single helper handed out by getAppDatabase; replaced when a different application
     * context asks.
     */
    private static PostsDatabase INSTANCE;
    private final Context context;
    private final PostsDao postsDao = new PostsDao();
    /**
     * One Gson instance serves both the writes in insertAll and the reads in query.
     */
    private final Gson gson = new Gson();

    private PostsDatabase(Context context) {
        super(context, "posts.db", null, 1);
        this.context = context;
    }

    /**
     * One instance per application; a new Application (as each Robolectric test has) gets its own.
     */
    public static synchronized PostsDatabase getAppDatabase(Context context) {
        // Contexts are compared by reference, so any context of the same application reuses the
        // stored instance.
        if (INSTANCE == null || INSTANCE.context != context.getApplicationContext()) {
            INSTANCE = new PostsDatabase(context.getApplicationContext());
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is UNIQUE rather than the primary key, so each row keeps its own rowid, which query
        // sorts on.
        db.execSQL("CREATE TABLE posts (id INTEGER UNIQUE, tags TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public PostsDao postsDao() {
        return postsDao;
    }

    public class PostsDao {

        public List<Post> getAll() {
            return query(null, null);
        }

        public Post findByPostId(int id) {
            List<Post> posts = query("id = ?", String.valueOf(id));
            // Returns null when no post has this id.
            return posts.isEmpty() ? null : posts.get(0);
        }

        public List<Post> findPostsByTag(String tag) {
            // Tag 4 becomes "%,4,%", which matches ",4,9," but not ",14,", because every stored id
            // has a comma on both sides.
            return query("tags LIKE ?", "%," + tag + ",%");
        }

        /**
         * Saving a post again replaces its row and moves it to the end.
         */
        public void insertAll(Post... posts) {
            for (Post post : posts) {
                // The leading comma, together with the comma after each id, gives the ",4,9,"
                // form. A post with no categories stores "," and matches no tag.
                StringBuilder tags = new StringBuilder(",");
                if (post.getCategories() != null) {
                    for (Integer category : post.getCategories()) {
                        tags.append(category).append(",");
                    }
                }
                ContentValues values = new ContentValues();
                values.put("id", post.getId());
                values.put("tags", tags.toString());
                values.put("json", gson.toJson(post));
                // REPLACE deletes the conflicting row and inserts a new one with a higher rowid,
                // which is why a post saved again moves to the end.
                getWritableDatabase().insertWithOnConflict("posts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        public void delete(Post post) {
            getWritableDatabase().delete("posts", "id = ?", new String[]{String.valueOf(post.getId())});
        }

        private List<Post> query(String selection, String arg) {
            List<Post> posts = new ArrayList<>();
            Cursor cursor = getReadableDatabase().query("posts", new String[]{"json"}, selection,
                    arg == null ? null : new String[]{arg}, null, null, "rowid");
            while (cursor.moveToNext()) {
                // Each row is parsed back into a full Post from the stored JSON.
                posts.add(gson.fromJson(cursor.getString(0), Post.class));
            }
            cursor.close();
            return posts;
        }
    }
}
