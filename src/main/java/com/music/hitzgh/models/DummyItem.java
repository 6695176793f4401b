/*
 * Shows a Post as a list row with its title, first category and thumbnail, in one of three layouts
 * chosen by an integer type. The constructors settle the type, getLayoutRes maps it to a layout,
 * and the ViewHolder binds the post's fields, loading the image through Glide and dropping it
 * again on unbind.
 */
package com.music.hitzgh.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.music.hitzgh.R;
import com.music.hitzgh.models.post.Post;

import java.util.List;

import org.jsoup.Jsoup;

public class DummyItem extends AbstractItem<DummyItem, DummyItem.ViewHolder>
{
    private Post post;
    private Context context;
    /**
     * Picks the layout: 1 gives dummy_item, 2 gives post_list_2, and any other value gives item_5.
     */
    private int type;
    public DummyItem(Post post, Context context,int type) {
        this.post = post;
        this.context = context;
        this.type=type;
        // A passed 0 becomes 1, so 0 and 1 both give dummy_item.
        if (type==0){
            this.type=1;
        }
    }

    public DummyItem(Post post, Context context) {
        this.post = post;
        this.context = context;
        // type still holds its default 0 here, so this constructor always ends with type 1.
        if (type==0){
            this.type=1;
        }
    }

    /**
     * Leaves post, context and type unset; type 0 then selects item_5 in getLayoutRes.
     */
    public DummyItem() {

    }

    @Override
    public int getLayoutRes() {
        switch (type){
            case 1:
                return R.layout.dummy_item;
            case 2:
                return R.layout.post_list_2;
            default:
                return R.layout.item_5;
        }
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        // All three layouts share this one view-type id.
        return R.id.dummyItem;
    }

    /**
     * our ViewHolder
     */
    protected static class ViewHolder extends FastAdapter.ViewHolder<DummyItem> {
       TextView titleView;
       TextView categoryView;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.vl_title);
            this.categoryView = (TextView) view.findViewById(R.id.vl_category);
            this.imageView = (ImageView) view.findViewById(R.id.featImg);
        }


        @Override
        public void bindView(DummyItem item, List<Object> payloads) {
            titleView.setText(Jsoup.parse(item.post.getTitle().getRendered()).text());
            // Only the first category is shown; a null or empty list shows the literal
            // "Undefined".
            if (item.post.getCategoriesDetail() != null && item.post.getCategoriesDetail().size() > 0) {
                categoryView.setText(Jsoup.parse(item.post.getCategoriesDetail().get(0).getName()).text());
            } else {
                categoryView.setText("Undefined");
            }
            // A missing featured image or thumbnail falls back to the bundled categories.PNG
            // asset.
            if (item.post.getBetterFeaturedImage()!=null &&
                    item.post.getBetterFeaturedImage().getPostThumbnail()!=null){
                Glide.with(item.context).load(item.post.getBetterFeaturedImage().getPostThumbnail()).into(imageView);
            }else {
                Glide.with(item.context).load("file:///android_asset/categories.PNG").into(imageView);
            }

        }

        @Override
        public void unbindView(DummyItem item) {
            // Dropping the drawable stops a recycled holder from showing this post's image.
            imageView.setImageDrawable(null);
        }
    }
}
