/*
 * Wraps a Category as a FastAdapter list row. The adapter inflates category_item and builds a
 * ViewHolder that finds the title and count TextViews, and bindView fills them from the item's
 * category and context.
 */
package com.music.hitzgh.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.music.hitzgh.R;
import com.music.hitzgh.models.category.Category;

import java.util.List;

import org.jsoup.Jsoup;

public class CategoryItem extends AbstractItem<CategoryItem, CategoryItem.ViewHolder> {

    private Category category;
    private String name;
    private Context context;
    private int id;

    public CategoryItem() {

    }

    /**
     * bindView reads both category and context, so any row that is displayed must come from this
     * constructor; the no-arg one leaves both null.
     */
    public CategoryItem(Category category, Context context) {
        this.category = category;
        this.context = context;
    }



    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public int getLayoutRes() {
        return R.layout.category_item;
    }

    @Override
    public int getType() {
        // Every CategoryItem reports this same view-type id, so the adapter can reuse holders
        // among them.
        return R.id.categoryId;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<CategoryItem> {
        TextView titleView;
        TextView countView;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.categoryTitle);
            this.countView = (TextView) view.findViewById(R.id.categoryCount);

        }

        @Override
        public void bindView(CategoryItem item, List<Object> list) {
            // Jsoup parses the name as HTML and keeps only its text, so entities and tags do not
            // appear in the title.
            titleView.setText(Jsoup.parse(item.category.getName()).text());
            // The count is joined directly to the posts_count string, so any space between number
            // and word must come from that resource.
            countView.setText(item.category.getCount() + item.context.getString(R.string.posts_count));

        }


        @Override
        public void unbindView(CategoryItem item) {
        }
    }
}
