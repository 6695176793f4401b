/*
 * Shows one color choice as a grid card in a FastAdapter list. Each item keeps a color resource id
 * and a Context. ButterKnife fills the holder's card and check fields when the holder is made, and
 * bindView paints the card with the color that id resolves to.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.music.hitzgh.R;

import java.util.List;

public class ColorChangerAdapter extends AbstractItem<ColorChangerAdapter, ColorChangerAdapter.ViewHolder> {
    /**
     * A color resource id, not an ARGB value; bindView resolves it through Resources.
     */
    int color;
    Context context;

    public ColorChangerAdapter(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.color_grid_item;
    }

    @Override
    public int getType() {
        return R.id.colorItem;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<ColorChangerAdapter> {

        @BindView(R.id.colorItem)
        CardView cardView;
        @BindView(R.id.colorCheckImage)
        ImageView check;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through ColorChangerAdapter$ViewHolder_ViewBinding; this
            // must happen before bindView uses them.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(ColorChangerAdapter item, List<Object> payloads) {
            // Every bind hides the check mark, so a recycled card never keeps the mark from an
            // earlier item.
            check.setVisibility(View.GONE);
            cardView.setCardBackgroundColor(item.context.getResources().getColor(item.color));
        }

        @Override
        public void unbindView(ColorChangerAdapter item) {

        }
    }

}
