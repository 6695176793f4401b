/*
 * Pads every RecyclerView item equally on all four sides. The dimension is converted to pixels
 * once, in the constructor.
 */
package com.music.hitzgh;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same offset, read from a dimension resource, on every side of every item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public ItemOffsetDecoration(Context context, int offsetDimenRes) {
        offset = context.getResources().getDimensionPixelSize(offsetDimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own offset, so the gap between two items is twice the
        // gap at the list's edges.
        outRect.set(offset, offset, offset, offset);
    }
}
