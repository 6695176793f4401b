/*
 * Shows one image tile in a grid, taken either from a Post's featured thumbnail or from a Media's
 * source URL. The constructor that is called decides which field is set, and bindView checks which
 * one is non-null to choose the image source before handing it to Glide.
 */
package com.music.hitzgh.models;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.music.hitzgh.R;
import com.music.hitzgh.models.media.Media;
import com.music.hitzgh.models.post.Post;

import java.util.List;

/**
 * @item for ItemAdapter
 */

public class GridItem extends AbstractItem<GridItem, GridItem.ViewHolder> {


    /**
     * Each constructor sets only one of post and media; the other stays null.
     */
    private Post post;
    private Media media;
    private Context context;

    public GridItem(Post post, Context context) {
        this.post = post;
        this.context = context;
    }

    public GridItem(Media media, Context context) {
        this.media = media;
        this.context = context;
    }


    @Override
    public GridItem.ViewHolder getViewHolder(View v) {
        return new GridItem.ViewHolder(v);
    }

    public int getLayoutRes() {
        return R.layout.media_item;
    }

    @Override
    public int getType() {
        return R.id.media_item;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<GridItem> {
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.gridImage);

        }

        @Override
        public void bindView(GridItem item, List<Object> list) {

            // Exactly one source must be set. If both or neither are set, nothing is loaded and a
            // recycled holder keeps whatever image it had.
            if (item.post != null && item.media == null) {
                // Without a featured thumbnail the bundled categories.PNG asset is shown instead.
                if (item.post.getBetterFeaturedImage() != null &&
                        item.post.getBetterFeaturedImage().getPostThumbnail() != null) {
                    Glide.with(item.context).load(item.post.getBetterFeaturedImage().getPostThumbnail()).into(imageView);
                } else {
                    Glide.with(item.context).load("file:///android_asset/categories.PNG").into(imageView);
                }
            } else if (item.post == null && item.media != null) {
                // Bind Media Data
                if (item.media.getSourceUrl() != null) {
                    Glide.with(item.context).load(item.media.getSourceUrl()).into(imageView);
                } else {
                    // No source: a recycled holder's earlier image is cleared.
                    Glide.with(item.context).clear(imageView);
                }
                // Every media bind writes the media's toString to the log at error level under the
                // tag "Media Details".
                Log.e("Media Details", item.media.toString());

            }


        }

        @Override
        public void unbindView(GridItem item) {
        }
    }
}
