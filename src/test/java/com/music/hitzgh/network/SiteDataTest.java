/*
 * Drives each Get* loader in the network package against the site whose address Site.start
 * returns, and checks what the loaders' listeners receive. Every helper builds a loader on an
 * ApiInterface from ApiClient, sets its filters and installs a listener. The listener writes
 * either a compact result or "E:" plus the error message into the shared field got. The helper
 * then calls execute and blocks in await until got is filled. Because got is a single slot that
 * await empties, loader calls must run one at a time. The error test sends calls through
 * Site.point to a missing path and then a failing address, and restarts the site in a finally
 * block.
 */
package com.music.hitzgh.network;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.music.hitzgh.Site;
import com.music.hitzgh.models.comment.Comment;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.models.settings.PostsItem;
import com.music.hitzgh.models.settings.SectionsItem;
import com.music.hitzgh.models.settings.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import retrofit2.Response;

/**
 * The Get* classes against the site stand-in: filters, paging and totals, and failures.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteDataTest {
    /**
     * Robolectric's application context, handed to every loader's constructor.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Base address from Site.start; expected image URLs are built on it, so they follow whatever
     * address the site gets.
     */
    private String url;
    /**
     * Single result slot written by the listener callbacks; null means no answer has arrived yet.
     */
    private Object got;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins on the address Site.start returns, even
        // after the error test has called Site.point.
        url = Site.start();
    }

    /**
     * Each loader gets an ApiInterface built through ApiClient.getClient() at the moment the
     * loader is made.
     */
    private ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Waits through Site.waitFor until a listener has stored something, then returns it and resets
     * got to null; without the reset, the next await would return the previous answer at once.
     */
    private Object await() {
        Site.waitFor(() -> got != null);
        Object result = got;
        got = null;
        return result;
    }

    /**
     * Maps each element through id, keeping list order, so assertions compare ids or names instead
     * of whole model objects.
     */
    private static <T> List<Object> ids(List<T> list, Function<T, Object> id) {
        return list.stream().map(id).collect(Collectors.toList());
    }

    /**
     * Null filters are passed to the setters as they are; the result is [ids in delivered order,
     * total, pages] or "E:" plus the message.
     */
    private Object posts(int page, int perPage, String category, String search, String excluded) {
        GetRecentPost get = new GetRecentPost(api(), context);
        get.setPage(page);
        get.setPerPage(perPage);
        get.setCategory(category);
        get.setSearch(search);
        get.setExcluded(excluded);
        get.setOnCompleteListner(new GetRecentPost.Listner() {
            public void onSuccessful(List<Post> posts, int total, int pages) {
                // Packing ids, total and pages into one list lets a single assertEquals check all
                // three.
                got = asList(ids(posts, Post::getId), total, pages);
            }

            public void onError(String message) {
                // The "E:" prefix tells an error string apart from a success; "E:null" would mean
                // a null message, which the dead-address check rejects.
                got = "E:" + message;
            }
        });
        get.execute();
        return await();
    }

    /**
     * The tests pass id 0 together with a slug to look a post up by slug, and a real id with a
     * null slug to look it up by id.
     */
    private Object post(int id, String slug) {
        GetPost get = new GetPost(api(), context);
        get.setPostId(id);
        get.setSlug(slug);
        get.setListner(new GetPost.Listner() {
            public void onSuccess(Post post) {
                got = post;
            }

            public void onError(String message) {
                got = "E:" + message;
            }
        });
        get.execute();
        return await();
    }

    private Object categories(Integer parent) {
        GetCategories get = new GetCategories(api(), context);
        get.setParent(parent);
        get.setListner(new GetCategories.Listner() {
            public void onSuccessful(List<com.music.hitzgh.models.category.Category> categories, int pages) {
                // Each category becomes "name:count", e.g. "Gospel:2"; this listener gets no
                // total, so the result is [names, pages].
                got = asList(ids(categories, c -> c.getName() + ":" + c.getCount()), pages);
            }

            public void onError(String message) {
                got = "E:" + message;
            }
        });
        get.execute();
        return await();
    }

    /**
     * As the first test shows, parent 0 lists only comments without a parent, and a comment id as
     * parent lists the replies to it.
     */
    private Object comments(int page, Integer post, Integer parent) {
        GetComments get = new GetComments(api(), context);
        get.setPage(page);
        get.setPost(post);
        get.setParent(parent);
        get.setListner(new GetComments.Listner() {
            public void onSuccessful(List<Comment> comments, int total, int pages) {
                got = asList(ids(comments, Comment::getId), total, pages);
            }

            public void onError(String message) {
                got = "E:" + message;
            }
        });
        get.execute();
        return await();
    }

    private Object media(int page) {
        GetMedia get = new GetMedia(api(), context);
        get.setPage(page);
        get.setListner(new GetMedia.Listner() {
            public void onSuccessful(List<com.music.hitzgh.models.media.Media> media, int count, int pages) {
                got = asList(ids(media, m -> m.getSourceUrl().replaceAll(".*/", "")), count, pages);
            }

            public void onError(String message) {
                got = "E:" + message;
            }
        });
        get.execute();
        return await();
    }

    private Object settings() {
        GetSettings get = new GetSettings(api(), context);
        get.setListner(new GetSettings.onComplete() {
            public void onSuccess(Setting setting) {
                got = setting;
            }

            public void onError(String message) {
                got = "E:" + message;
            }
        });
        get.execute();
        return await();
    }

    /**
     * ids is a comma-separated list of category ids and count the number of posts asked for per
     * section; the sections come back in the order of the ids.
     */
    private Object sections(String ids, int count) {
        GetSectionItem get = new GetSectionItem(api(), context);
        get.setId(ids);
        get.setCount(count);
        get.setListner(new GetSectionItem.onComplete() {
            public void onSuccess(List<SectionsItem> sections) {
                got = sections;
            }

            public void onError(String message) {
                got = "E:" + message;
            }
        });
        get.execute();
        return await();
    }

    @Test
    public void postsByFilterAndPageAndOnePostByIdOrSlug() {
        // Category "2" yields three posts, newest first; excluding 108 on the next line drops it
        // and lowers the total from 3 to 2.
        assertEquals(asList(asList(108, 104, 101), 3, 1), posts(1, 10, "2", null, null));
        assertEquals(asList(asList(104, 101), 2, 1), posts(1, 10, "2", null, "108"));
        assertEquals(asList(asList(107, 103), 2, 1), posts(1, 10, null, "highlife", null));
        // Eight posts at three per page make ceil(8/3) = 3 pages, and page 2 holds the fourth to
        // sixth newest posts: 105, 104, 103.
        assertEquals(asList(asList(105, 104, 103), 8, 3), posts(2, 3, null, null, null));

        Post byId = (Post) post(104, null);
        // The rendered title keeps the HTML entity &#8211;, so the loader passes titles through
        // without unescaping them.
        assertEquals("DJ Akwasi &#8211; Summer Mix 2024", byId.getTitle().getRendered());
        assertEquals("Afrobeats Mixtapes", byId.getCategoriesDetail().get(1).getName());
        assertEquals(url + "/wp-content/uploads/2024/05/summer-mix.jpg", byId.getBetterFeaturedImage().getPostThumbnail());
        // Id 0 with a slug selects the post by slug instead of by id.
        assertEquals(103, ((Post) post(0, "nana-yaw-odo")).getId());
    }

    @Test
    public void categoriesCommentsAndMediaByFilterAndPage() {
        assertEquals(asList(asList("Afrobeats:3", "Afrobeats Mixtapes:1", "Gospel:2", "Highlife:2", "Hiplife:2"), 1),
                categories(null));
        // Parent 2 narrows the list to its one child category.
        assertEquals(asList(asList("Afrobeats Mixtapes:1"), 1), categories(2));
        assertEquals(asList(asList(503, 501), 2, 1), comments(1, 108, 0));
        assertEquals(asList(asList(502), 1, 1), comments(1, 108, 501));
        List<?> images = (List<?>) media(1);
        // The result is [file names, count, pages], so subList(1, 3) holds the count of 8 and the
        // single page.
        assertEquals(asList(8, 1), images.subList(1, 3));
        assertEquals(asList("sunrise.jpg", "golden-hour.jpg"), ((List<?>) images.get(0)).subList(0, 2));
    }

    @Test
    public void settingsAndSectionsFillWhatTheHomeSectionsShow() {
        Setting setting = (Setting) settings();
        assertEquals(asList("Afrobeats", "Highlife", "Hiplife", "Gospel", "Afrobeats Mixtapes"), setting.getCategories());
        // Section types come in settings order, one per section; the slider at index 0 is checked
        // below.
        assertEquals(asList(1, 2, 0, 0, 0, 0), ids(setting.getSections(), SectionsItem::getType));
        SectionsItem slider = setting.getSections().get(0);
        assertEquals(asList(108, 107, 106), ids(slider.getPosts(), PostsItem::getId));
        // The post count matches the three posts that the slider section lists.
        assertEquals(3, slider.getPostCount());

        List<SectionsItem> sections = (List<SectionsItem>) sections("-999,3", 2);
        assertEquals(asList("Most Popular", "Highlife"), ids(sections, SectionsItem::getTitle));
        assertEquals(asList(-999, 3), ids(sections, SectionsItem::getCategoryId));
        // With count 2 each section holds two posts, for example 107 and 104 in the first section.
        assertEquals(asList(107, 104), ids(sections.get(0).getPosts(), PostsItem::getId));
        PostsItem item = sections.get(1).getPosts().get(1);
        assertEquals(asList(103, "Nana Yaw &#8211; Odo", url + "/wp-content/uploads/2024/05/odo.jpg"),
                asList(item.getId(), item.getTitle(), item.getImg()));
        assertEquals(url + "/wp-content/uploads/2024/05/golden-hour.jpg", sections.get(1).getImage());
    }

    @Test
    public void postedCommentIsAnsweredAndThenListed() throws Exception {
        // Calls Retrofit synchronously with execute, bypassing the loaders, and expects 201 for a
        // created comment; the rendered content comes back wrapped in <p>.
        Response<Comment> posted = api().postComment(101, 0, "Ama", "ama@example.com", "Welcome back!").execute();
        assertEquals(201, posted.code());
        Comment comment = posted.body();
        assertEquals(asList(101, "Ama", "<p>Welcome back!</p>"),
                asList(comment.getPost(), comment.getAuthorName(), comment.getContent().getRendered()));
        // The new comment must show up among the top-level comments of post 101 on page 1.
        assertTrue(((List<?>) ((List<?>) comments(1, 101, 0)).get(0)).contains(comment.getId()));
    }

    @Test
    public void notFoundAndDeadSiteReachOnError() throws Exception {
        // Suppliers let the same eight loader calls run against both kinds of failure below.
        List<Supplier<Object>> calls = asList(() -> posts(1, 10, null, null, null), () -> post(1, null),
                () -> post(0, "x"), () -> categories(null), () -> comments(1, null, null), () -> media(1),
                () -> settings(), () -> sections("3", 5));
        try {
            Site.point(url + "/gone");
            for (Supplier<Object> call : calls) {
                // With the path gone, every loader reports the HTTP status as "Error 404".
                assertEquals("E:Error 404", call.get());
            }
            // The restored site gives specific failures: an unknown id gives 404, an unknown slug
            // gives the "No post named" message, and page 9 of post 108's comments gives 400.
            Site.start();
            assertEquals("E:Error 404", post(999, null));
            assertEquals("E:No post named x", post(0, "x"));
            assertEquals("E:Error 400", comments(9, 108, 0));

            // At this address the connection itself fails, so only a non-null message string is
            // required, not an HTTP status.
            Site.point("http://127.0.0.1:1");
            for (Supplier<Object> call : calls) {
                Object result = call.get();
                // result + "" serves as the assertion message, so a failure shows what the call
                // actually returned.
                assertTrue(result + "", result instanceof String && !result.equals("E:null"));
            }
        } finally {
            // Restores the working site even if an assertion failed, so no later test starts on a
            // dead address.
            Site.start();
        }
    }
}
