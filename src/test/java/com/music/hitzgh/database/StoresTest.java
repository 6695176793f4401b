/*
 * Tests of the app's local stores, run under Robolectric: the DAOs of PostsDatabase,
 * CategoryDatabase and NotificationsDatabase, plus DatabaseHelper for downloads. Each test writes
 * through one handle and reads back through another, so it checks that separately obtained handles
 * see the same rows. Posts are built by Gson from JSON text, so the stored fields are the ones
 * Gson fills from that shape. The tests count rows exactly, so they need every store to start
 * empty.
 */
package com.music.hitzgh.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.music.hitzgh.models.Download;
import com.music.hitzgh.models.Notification;
import com.music.hitzgh.models.category.Sections;
import com.music.hitzgh.models.post.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the JSON by concatenation: title must need no JSON escaping, and categories must be
     * array text such as [4,9].
     */
    private static Post post(int id, String title, String categories) {
        return new Gson().fromJson("{\"id\":" + id + ",\"date\":\"2024-05-20T09:00:00\",\"link\":\"https://s/p" + id
                + "\",\"title\":{\"rendered\":\"" + title + "\"},\"content\":{\"rendered\":\"<p>c" + id + "</p>\"},"
                + "\"categories\":" + categories + ",\"better_featured_image\":{\"source_url\":\"https://s/i.jpg\","
                + "\"media_details\":{\"sizes\":{\"post-thumbnail\":{\"source_url\":\"https://s/t.jpg\"}}}}}", Post.class);
    }

    private static List<String> titles(List<Post> posts) {
        List<String> titles = new ArrayList<>();
        // Rendered titles, kept in the order the query returned them.
        for (Post p : posts) titles.add(p.getTitle().getRendered());
        return titles;
    }

    @Test
    public void savedPostsKeepWhatDetailReadsFindByTagReplaceAndDelete() {
        // A fragment saves through its activity, DetailActivity reads through the application.
        PostsDatabase.PostsDao dao = PostsDatabase.getAppDatabase(new ContextWrapper(app)).postsDao();
        // Ids 1, 2 and 3 with categories [4,9], [14] and [9], written in two calls.
        dao.insertAll(post(1, "One", "[4,9]"), post(2, "Two", "[14]"));
        dao.insertAll(post(3, "Three", "[9]"));
        // A second DAO, got from the application itself rather than the wrapper, reads what the
        // first wrote.
        PostsDatabase.PostsDao read = PostsDatabase.getAppDatabase(app).postsDao();

        Post one = read.findByPostId(1);
        assertEquals("One", one.getTitle().getRendered());
        assertEquals("<p>c1</p>", one.getContent().getRendered());
        assertEquals("2024-05-20T09:00:00", one.getDate());
        assertEquals("https://s/p1", one.getLink());
        assertEquals("https://s/i.jpg", one.getBetterFeaturedImage().getSourceUrl());
        assertEquals("https://s/t.jpg", one.getBetterFeaturedImage().getPostThumbnail());
        assertEquals(Arrays.asList(4, 9), one.getCategories());
        // An unknown id gives null, not an exception.
        assertNull(read.findByPostId(99));

        // Tag lookup matches whole category ids: tag 4 finds only post 1 and not post 2's 14,
        // while tag 9 finds posts 1 and 3.
        assertEquals(Arrays.asList("One"), titles(read.findPostsByTag("4")));
        assertEquals(Arrays.asList("One", "Three"), titles(read.findPostsByTag("9")));
        assertEquals(Arrays.asList("One", "Two", "Three"), titles(read.getAll()));

        // Saving a post again replaces it, never doubles it.
        read.insertAll(post(1, "One again", "[4]"));
        // The saved-again post now comes last in getAll, and because its categories are now [4] it
        // no longer shows under tag 9.
        assertEquals(Arrays.asList("Two", "Three", "One again"), titles(read.getAll()));
        assertEquals(Arrays.asList("Three"), titles(read.findPostsByTag("9")));

        // delete takes the entity that was read back; afterwards id 2 is gone from both getAll and
        // findByPostId.
        read.delete(read.findByPostId(2));
        assertEquals(Arrays.asList("Three", "One again"), titles(read.getAll()));
        assertNull(read.findByPostId(2));
    }

    @Test
    public void sectionsSavedOrderOverwritesAndCheckedAreEnabledInOrder() {
        CategoryDatabase.CategoryDao dao = CategoryDatabase.getAppDatabase(app).categoryDao();
        // Ids -999, -998 and 4 with orders 1 to 3, all switched off.
        List<Sections> list = new ArrayList<>(Arrays.asList(new Sections("Most Popular", -999, false, 1),
                new Sections("Most Commented", -998, false, 2), new Sections("Hiplife", 4, false, 3)));
        dao.insertAllSections(list);
        // getAllSections sorts by the order field, which here matches the insertion order.
        assertEquals(Arrays.asList(-999, -998, 4), ids(dao.getAllSections()));
        assertTrue(dao.getAllCheckedSections().isEmpty());

        // AddContentActivity's save: reordered list, positions rewritten, some switched on.
        List<Sections> stored = dao.getAllSections();
        // Reversed and renumbered: Hiplife gets order 0, -998 gets 1 and -999 gets 2, and Hiplife
        // and -999 are then switched on.
        list = Arrays.asList(stored.get(2), stored.get(1), stored.get(0));
        for (int i = 0; i < list.size(); i++) list.get(i).setOrder(i);
        list.get(0).setEnabled(true);
        list.get(2).setEnabled(true);
        // The same ids are written again and overwrite their rows; getAll still holds 3 rows.
        dao.insertAllSections(list);

        List<Sections> all = dao.getAllSections();
        assertEquals(Arrays.asList(4, -998, -999), ids(all));
        assertEquals("Hiplife", all.get(0).getName());
        assertEquals(3, dao.getAll().size());
        // Checked sections come back in saved order, 4 then -999, without the unchecked -998.
        assertEquals(Arrays.asList(4, -999), ids(dao.getAllCheckedSections()));
    }

    private static List<Integer> ids(List<Sections> sections) {
        List<Integer> ids = new ArrayList<>();
        for (Sections s : sections) ids.add(s.getId());
        return ids;
    }

    @Test
    public void notificationsStoredNewestFirstAndSwipedAway() {
        NotificationsDatabase.NotificationsDao dao = NotificationsDatabase.getAppDatabase(app).notificationsDao();
        // Both rows are passed id 0, yet both are kept, as the count of 2 shows: a type 1 notice
        // for post 108 and a type 3 message with a title and body.
        dao.insertNotification(new Notification(0, "New post", "t1", 1, "https://s/i.jpg", 108, null, null, null));
        dao.insertNotification(new Notification(0, "Hello", "t2", 3, null, 0, null, "Hi", "Body"));

        List<Notification> all = dao.getAll();
        assertEquals(2, all.size());
        // The later insert comes first in getAll.
        Notification message = all.get(0), post = all.get(1);
        assertEquals("Hello", message.getTitle());
        assertEquals(3, message.getType());
        assertEquals("Hi", message.getMsgTitle());
        assertEquals("Body", message.getMsgBody());
        assertEquals("t1", post.getTimestamp());
        assertEquals(108, post.getPostId());
        assertEquals("https://s/i.jpg", post.getImg());

        // Deleting the entity read back removes only that row.
        dao.deleteNotification(message);
        all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals("New post", all.get(0).getTitle());
    }

    @Test
    public void downloadsAddedListedRenamedAndDeleted() {
        // CustomWebViewClient records with its own helper, DownloadListActivity lists with another.
        new DatabaseHelper(app).addDownload("a.mp3", "/d/a.mp3", "mp3");
        new DatabaseHelper(app).addDownload("b.mp4", "/d/b.mp4", "mp4");
        DatabaseHelper db = new DatabaseHelper(app);
        List<Download> all = db.getAllDownloads();
        assertEquals(2, all.size());
        // Downloads come back in insertion order.
        Download a = all.get(0), b = all.get(1);
        assertEquals("a.mp3", a.getFileName());
        assertEquals("/d/a.mp3", a.getFilePath());
        assertEquals("mp3", a.getFileType());
        assertEquals("b.mp4", b.getFileName());

        // Both calls are keyed by download id and change only that row; b keeps its name and path.
        db.updatePath("/d/song", a.getDownloadId());
        db.renameFile("song", a.getDownloadId());
        all = db.getAllDownloads();
        assertEquals("song", all.get(0).getFileName());
        assertEquals("/d/song", all.get(0).getFilePath());
        assertEquals("b.mp4", all.get(1).getFileName());
        assertEquals("/d/b.mp4", all.get(1).getFilePath());

        // deleteFile reports whether a row was removed: true the first time, and false for the
        // same id again or for an id never used.
        assertTrue(db.deleteFile(b.getDownloadId()));
        assertFalse(db.deleteFile(b.getDownloadId()));
        assertFalse(db.deleteFile(12345));
        assertEquals(1, db.getAllDownloads().size());
        assertEquals(a.getDownloadId(), db.getAllDownloads().get(0).getDownloadId());
    }
}
