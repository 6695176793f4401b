/*
 * Shows each category Sections as a FastAdapter row with its plain-text name and an on/off switch.
 * The ViewHolder looks up the title and switch once. bindView copies the section's enabled flag
 * into the switch and writes every later toggle straight back into that same Sections object, so
 * the list edits the models in place.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.music.hitzgh.R;
import com.music.hitzgh.models.category.Sections;

import java.util.List;

import org.jsoup.Jsoup;

public class CategoryItemAdapter extends AbstractItem<CategoryItemAdapter, CategoryItemAdapter.ViewHolder> {

    private Sections sections;
    private Context context;

    /**
     * The Sections is kept by reference, so the switch later writes into the caller's object.
     */
    public CategoryItemAdapter(Sections sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.offline_category_item;
    }

    @Override
    public int getType() {
        return R.id.offline_category_item;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<CategoryItemAdapter>{

        TextView titleView;
        SwitchCompat switchCompat;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.category_text);
            switchCompat = view.findViewById(R.id.category_switch);
        }

        @Override
        public void bindView(final CategoryItemAdapter item, List<Object> payloads) {
            // Names may hold HTML markup or entities; Jsoup parses them and text() keeps only the
            // visible text, so '&amp;' shows as '&'.
            titleView.setText(Jsoup.parse(item.sections.getName()).text());
            // A recycled row still holds the listener of its earlier section, which must not
            // hear this setChecked.
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(item.sections.isEnabled());
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The toggle changes the shared Sections object, so whoever holds that object
                    // sees the new state without any callback.
                    item.sections.setEnabled(isChecked);
                }
            });
        }

        private void saveData(){

        }

        @Override
        public void unbindView(CategoryItemAdapter item) {

        }
    }
}
