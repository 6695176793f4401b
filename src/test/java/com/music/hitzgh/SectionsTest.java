/*
 * Tests of the content sections, run under Robolectric. MixedContentFragment on MainActivity's
 * page 1 lists the sections saved as checked. AddContentActivity switches those sections on and
 * off, reorders them and saves them into CategoryDatabase. A server answering 500 shows that a
 * failed first fetch is retried only once. The page and settle helpers advance the main looper
 * between steps, so that network callbacks and background database work post their results before
 * the assertions read adapters or the database.
 */
package com.music.hitzgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.music.hitzgh.database.CategoryDatabase;
import com.music.hitzgh.fragments.MixedContentFragment;
import com.music.hitzgh.models.category.Sections;
import com.music.hitzgh.models.settings.SectionsItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SectionsTest extends Screens {

    /**
     * Selects page index and runs the looper once, then looks the fragment up by class among all
     * of the activity's fragments, so the first of that type found is returned whichever page
     * holds it; none found fails the test.
     */
    static <T extends Fragment> T page(MainActivity main, int index, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(index);
        // The condition is already true, so this only idles the main looper once.
        Site.waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    /** Lets background tasks finish: runs the main looper for about 200 ms. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // The sleep is real time, letting threads off the main looper post their work; the
            // waitFor that follows then runs that work.
            Thread.sleep(10);
            Site.waitFor(() -> true);
        }
    }

    @Test
    public void sectionsPageShowsSettingsSectionsAndTheAddCardOpensSectionChoice() {
        MainActivity main = open(MainActivity.class, null);
        MixedContentFragment sections = page(main, 1, MixedContentFragment.class);
        RecyclerView list = sections.getView().findViewById(R.id.recycler_view);
        // The wait ends when the last row's view type is nonzero, meaning the row expected to
        // carry the add card has arrived.
        Site.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) != 0);
        int count = list.getAdapter().getItemCount();
        assertTrue(count > 3);
        // Laid out 100000 pixels tall so every row gets a bound holder;
        // findViewHolderForAdapterPosition returns null for rows that were not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        View card = list.findViewHolderForAdapterPosition(count - 1).itemView.findViewById(R.id.add_item_card);
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddContentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chosenSectionsAreSavedInTheirOrderAndComeBackOnTheSectionsPage() throws Exception {
        AddContentActivity add = open(AddContentActivity.class, null);
        RecyclerView rows = add.findViewById(R.id.addContentRecyclerView);
        Site.waitFor(() -> rows.getAdapter().getItemCount() > 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 100000);
        // "Most Popular" and "Most Commented" lead; switch both on and put "Most Commented" first.
        for (int i = 0; i < 2; i++) {
            ((androidx.appcompat.widget.SwitchCompat) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.category_switch)).setChecked(true);
        }
        // The first row bound again, as when recycled, to a section that is off: the first stays on.
        rows.getAdapter().onBindViewHolder(rows.findViewHolderForAdapterPosition(0), 2, Collections.emptyList());
        // Swaps the first two rows, so the second section is saved ahead of the first.
        add.itemTouchOnMove(0, 1);
        shadowOf(add).clickMenuItem(R.id.action_save_settings);
        // The save completes off the main looper, so the checked sections are polled until both
        // appear.
        Site.waitFor(() -> CategoryDatabase.getAppDatabase(add).categoryDao().getAllCheckedSections().size() == 2);
        List<Sections> saved = CategoryDatabase.getAppDatabase(add).categoryDao().getAllCheckedSections();
        // -998 before -999 shows the reordered order was kept, and a checked count of exactly 2
        // shows the extra bind of row 0 to position 2 switched nothing else on.
        assertEquals(-998, saved.get(0).getId());
        assertEquals(-999, saved.get(1).getId());

        // A pull to refresh lists each section once and keeps the saved choice and order.
        int toasts = ShadowToast.shownToastCount();
        pull(add.findViewById(R.id.swipeToRefresh));
        // The stored count is taken as the expected row count, so a refresh that added rows on top
        // of the existing ones would fail the checks below.
        int stored = CategoryDatabase.getAppDatabase(add).categoryDao().getAllSections().size();
        // A new toast together with the row count reaching stored marks the end of the refresh.
        Site.waitFor(() -> ShadowToast.shownToastCount() > toasts && rows.getAdapter().getItemCount() == stored);
        // settle leaves time for any late callback to add rows, which the following assertion
        // would catch.
        settle();
        assertEquals(stored, rows.getAdapter().getItemCount());
        saved = CategoryDatabase.getAppDatabase(add).categoryDao().getAllCheckedSections();
        assertEquals(-998, saved.get(0).getId());
        assertEquals(-999, saved.get(1).getId());

        MainActivity main = open(MainActivity.class, null);
        MixedContentFragment sections = page(main, 1, MixedContentFragment.class);
        RecyclerView list = sections.getView().findViewById(R.id.recycler_view);
        // Site.texts lays the list out tall and collects visible texts in tree order, so the index
        // of a name reflects its place in the list.
        Site.waitFor(() -> Site.texts(list).contains("Most Popular"));
        List<String> texts = Site.texts(list);
        assertTrue(texts.contains("Most Commented") && texts.indexOf("Most Commented") < texts.indexOf("Most Popular"));

        // A vertical list and a row holder first bound to "Most Popular" (no category page), then
        // to a category: its more button shows again.
        RecyclerView.Adapter rowsOfPage = list.getAdapter();
        int count = rowsOfPage.getItemCount();
        // For type 3 and then type 1, the first adapter position with that view type is found by a
        // linear scan, which assumes the type is present.
        for (int type : new int[] {3, 1}) {
            int category = 0;
            while (rowsOfPage.getItemViewType(category) != type) category++;
            RecyclerView.ViewHolder holder = rowsOfPage.createViewHolder(list, type);
            // One holder is bound first to position count - 2 and then to the category row, so
            // anything the first bind hid must be shown again by the second.
            rowsOfPage.onBindViewHolder(holder, count - 2);
            rowsOfPage.onBindViewHolder(holder, category);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.morePosts).getVisibility());
        }
    }

    @Test
    public void aFailedFirstFetchAsksTheSiteOnceAndARefreshLaterFillsTheList() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system choose a free port; every request is counted and answered 500
        // with no body, which is what length -1 means.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", x -> { asked.incrementAndGet(); x.sendResponseHeaders(500, -1); x.close(); });
        down.start();
        // The working site URL is kept so it can be pointed back to after the failing part.
        String site = Config.SITE_URL;
        Site.point("http://127.0.0.1:" + down.getAddress().getPort());
        AddContentActivity add = open(AddContentActivity.class, null);
        SwipeRefreshLayout swipe = add.findViewById(R.id.swipeToRefresh);
        // Waits for at least two requests and the refresh indicator to stop; settle then leaves
        // room for a third request, so the exact count of 2 below checks that none came.
        Site.waitFor(() -> asked.get() >= 2 && !swipe.isRefreshing());
        settle();
        // A delay of 0 stops the server without waiting for exchanges still open.
        down.stop(0);
        assertEquals(2, asked.get());

        Site.point(site);
        // The pull starts a new fetch against the working site, which must fill the list past two
        // rows.
        pull(swipe);
        RecyclerView rows = add.findViewById(R.id.addContentRecyclerView);
        Site.waitFor(() -> rows.getAdapter().getItemCount() > 2);
    }
}
