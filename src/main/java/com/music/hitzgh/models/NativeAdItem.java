/*
 * A FastAdapter item that stores a context and an integer type. It reports layout resource 0 and
 * view type 0, and its ViewHolder keeps the root view but binds and unbinds nothing.
 */
package com.music.hitzgh.models;

import android.content.Context;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class NativeAdItem extends AbstractItem<NativeAdItem, NativeAdItem.ViewHolder> {

    int type = 0;
    Context context;

    public NativeAdItem(Context context, int type) {
        this.type = type;
        this.context = context;

    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return 0;

    }

    @Override
    public int getType() {
        // With getLayoutRes also returning 0, every instance shares view type 0 regardless of its
        // type field.
        return 0;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<NativeAdItem> {

        View view;
        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }

        @Override
        public void bindView(final NativeAdItem item, List<Object> payloads) {
        }

        @Override
        public void unbindView(NativeAdItem item) {

        }

    }

}
