/*
 * Binds seven view fields of a DetailActivity to views found by id, and later clears them. The
 * one-argument constructor searches the window's decor view, so it needs the activity's content
 * view to be set first. The two-argument constructor searches any given root view. Each lookup
 * goes through Utils.findRequiredViewAsType, which fails if the id is absent or the view has
 * another type. unbind nulls every field and may run only once.
 */
package com.music.hitzgh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private DetailActivity target;

    public DetailActivity_ViewBinding(DetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the view is missing or has
        // the wrong type.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.post_app_bar_layout, "field 'appBarLayout'",
                AppBarLayout.class);
        target.relatedPostsFrame = Utils.findRequiredViewAsType(source, R.id.relatedPostsFrame, "field 'relatedPostsFrame'", FrameLayout.class);
        target.relatedPostLayout = Utils.findRequiredViewAsType(source, R.id.relatedPostsLayout, "field 'relatedPostLayout'",
                LinearLayout.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'",
                FloatingActionButton.class);
        target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'",
                TextView.class);
        target.aboveWebview = Utils.findRequiredViewAsType(source, R.id.aboveWebview, "field 'aboveWebview'",
                ImageView.class);
        target.belowWebview = Utils.findRequiredViewAsType(source, R.id.belowWebview, "field 'belowWebview'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.relatedPostsFrame = null;
        target.relatedPostLayout = null;
        target.fab = null;
        target.commentCountTextView = null;
        target.aboveWebview = null;
        target.belowWebview = null;
    }
}
