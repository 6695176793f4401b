/*
 * These tests cover paging through a post's comments, opening reply threads, refreshing, and
 * writing a comment in CommentActivity and AddCommentActivity. Each test starts its own SiteServer
 * and points the app at it beforehand, then stops that server and returns to the shared site
 * afterwards, because postComments and the add-comment test change the comments the server holds.
 * The open helper waits for the first rows and some frames, so tests can read laid-out rows with
 * row() right away.
 */
package com.music.hitzgh;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mikepenz.fastadapter.FastAdapter;
import com.music.hitzgh.adapters.CommentItemAdapter;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sitestub.SiteServer;

/** Comments and writing them, on a site stand-in of their own, since they add comments. */
public class CommentsTest extends Screens {
    private SiteServer site;

    @Before
    public void ownSite() throws Exception {
        // Port 0 lets the system choose a free port, and getUrl reports the address that resulted.
        site = SiteServer.start(0);
        Site.point(site.getUrl());
    }

    @After
    public void stopSite() throws Exception {
        site.stop();
        // Site.start points the app back at the shared site, which later test classes expect.
        Site.start();
    }

    /**
     * The helper waits for at least one row and then 100 frames, so that view holders for the
     * visible rows exist.
     */
    private static CommentActivity open(Intent intent) {
        CommentActivity a = open(CommentActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        Site.waitFor(() -> list.getAdapter().getItemCount() > 0);
        frames(100);
        return a;
    }

    private static Intent post(int id) {
        return new Intent().putExtra(CommentActivity.ARG_POST, id).putExtra(CommentActivity.ARG_ALLOW_COMMENTS, true);
    }

    private static View row(CommentActivity a, int i) {
        // This returns null for a row that is not laid out yet. For that reason, callers scroll to
        // a position and run frames before reading it.
        return ((RecyclerView) a.findViewById(R.id.commentsRecyclerView)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Posts count top-level comments to post 108 through the app's own API. */
    private static void postComments(int count) throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        for (int i = 0; i < count; i++) {
            // Parent id 0 makes each comment top level. Every request must succeed, or the test
            // fails before any screen opens.
            assertTrue(api.postComment(108, 0, "Fan" + i, "fan@example.com", "Nice " + i).execute().isSuccessful());
        }
    }

    @Test
    public void listsCommentsPageByPageAndAReplyCountOpensTheThread() throws Exception {
        // Post 108 already has two top-level comments; the title reads 11 after nine are added.
        // Page 1 shows 10 rows, and the eleventh, oldest top-level comment arrives on page 2.
        postComments(9);
        CommentActivity a = open(post(108));
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Comments (11)", text(a, R.id.commentPageTitle));
        // Scrolling to the end loads page 2: the oldest top-level comment, which has one reply.
        list.scrollToPosition(9);
        frames(100);
        FastAdapter<?> adapter = (FastAdapter<?>) list.getAdapter();
        // The wait continues until position 10 holds a comment item, rather than anything else
        // sitting at the end of the adapter.
        Site.waitFor(() -> adapter.getItem(10) instanceof CommentItemAdapter);
        list.scrollToPosition(10);
        frames(100);
        assertEquals("1 Replies", text(row(a, 10), R.id.replyBtn));
        // The reply button opens a new CommentActivity for that comment's thread, whose title
        // counts its single reply.
        row(a, 10).findViewById(R.id.replyBtn).performClick();
        CommentActivity thread = open(started(a, CommentActivity.class));
        assertEquals("Comments (1)", text(thread, R.id.commentPageTitle));
        assertEquals("Same here, the chorus is great.", text(row(thread, 0), R.id.commentsBodyTextView));
    }

    @Test
    public void aRefreshStopsItsSpinnerAndTheEndOfTheListThenLoadsOnePage() throws Exception {
        // Nineteen new comments plus the two existing ones make 21 top-level comments, spread over
        // pages of 10, 10 and 1.
        postComments(19);
        CommentActivity a = open(post(108));
        SwipeRefreshLayout swipe = a.findViewById(R.id.commentSwipeToRefresh);
        // The refresh must stop its spinner and leave the swipe layout enabled for the next pull.
        pull(swipe);
        Site.waitFor(() -> !swipe.isRefreshing());
        assertTrue(swipe.isEnabled());
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        FastAdapter<?> adapter = (FastAdapter<?>) list.getAdapter();
        list.scrollToPosition(9);
        frames(100);
        Site.waitFor(() -> adapter.getItem(10) instanceof CommentItemAdapter);
        // settle gives any further page load time to finish, so a page 3 load started by the same
        // scroll would show in the count.
        SectionsTest.settle();
        int comments = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof CommentItemAdapter) comments++;
        }
        assertEquals(20, comments); // page 2 only, not page 3 as well
    }

    @Test
    public void addCommentRefusesAnEmptyNameThenPostsOneTheSiteLists() {
        CommentActivity comments = open(post(107));
        comments.findViewById(R.id.addCommentBtn).performClick();
        AddCommentActivity a = open(AddCommentActivity.class, started(comments, AddCommentActivity.class));
        a.emailEditText.setText("ama@example.com");
        a.contentEditText.setText("Great tune");
        // With the name empty, sending is refused with a toast and nothing is posted.
        a.findViewById(R.id.sendCommentBtn).performClick();
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        a.nameEditText.setText("Ama");
        a.findViewById(R.id.sendCommentBtn).performClick();
        // Once the name is filled in, success shows as a dialog with no failure toast.
        Site.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(ShadowToast.showedToast("Your comment could not be posted. Please try again."));
        // Post 107 is opened again, and it must list the new comment first, with the count now at
        // 2.
        CommentActivity after = open(post(107));
        assertEquals("Comments (2)", text(after, R.id.commentPageTitle));
        assertEquals("Ama", text(row(after, 0), R.id.author_title));
    }
}
