package com.music.hitzgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.music.hitzgh.database.CategoryDatabase;
import com.music.hitzgh.fragments.MixedContentFragment;
import com.music.hitzgh.models.category.Sections;
import com.music.hitzgh.models.settings.SectionsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SectionsTest extends Screens {

    static <T extends Fragment> T page(MainActivity main, int index, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(index);
        Site.waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void sectionsPageShowsSettingsSectionsAndTheAddCardOpensSectionChoice() {
        MainActivity main = open(MainActivity.class, null);
        MixedContentFragment sections = page(main, 1, MixedContentFragment.class);
        RecyclerView list = sections.getView().findViewById(R.id.recycler_view);
        Site.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) != 0);
        int count = list.getAdapter().getItemCount();
        assertTrue(count > 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        View card = list.findViewHolderForAdapterPosition(count - 1).itemView.findViewById(R.id.add_item_card);
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddContentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chosenSectionsAreSavedInTheirOrderAndComeBackOnTheSectionsPage() {
        AddContentActivity add = open(AddContentActivity.class, null);
        RecyclerView rows = add.findViewById(R.id.addContentRecyclerView);
        Site.waitFor(() -> rows.getAdapter().getItemCount() > 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 100000);
        // "Most Popular" and "Most Commented" lead; switch both on and put "Most Commented" first.
        for (int i = 0; i < 2; i++) {
            ((androidx.appcompat.widget.SwitchCompat) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.category_switch)).setChecked(true);
        }
        add.itemTouchOnMove(0, 1);
        shadowOf(add).clickMenuItem(R.id.action_save_settings);
        Site.waitFor(() -> CategoryDatabase.getAppDatabase(add).categoryDao().getAllCheckedSections().size() == 2);
        List<Sections> saved = CategoryDatabase.getAppDatabase(add).categoryDao().getAllCheckedSections();
        assertEquals(-998, saved.get(0).getId());
        assertEquals(-999, saved.get(1).getId());

        MainActivity main = open(MainActivity.class, null);
        MixedContentFragment sections = page(main, 1, MixedContentFragment.class);
        RecyclerView list = sections.getView().findViewById(R.id.recycler_view);
        Site.waitFor(() -> Site.texts(list).contains("Most Popular"));
        List<String> texts = Site.texts(list);
        assertTrue(texts.contains("Most Commented") && texts.indexOf("Most Commented") < texts.indexOf("Most Popular"));
    }
}
