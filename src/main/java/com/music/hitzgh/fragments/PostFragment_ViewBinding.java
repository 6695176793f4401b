/*
 * Looks up each @BindView field of PostFragment in the inflated view, fails if an id is missing or
 * has another type, and clears every field again on unbind. ButterKnife.bind in onCreateView
 * creates this binder, so the fields are set before the fragment attaches its listeners.
 */
package com.music.hitzgh.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.music.hitzgh.R;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is absent or the view is not of the given
    // type.
    target.relatedPostsLayout = Utils.findRequiredViewAsType(source, R.id.relatedPostsLayout, "field 'relatedPostsLayout'", LinearLayout.class);
    target.relatedPostsFrame = Utils.findRequiredViewAsType(source, R.id.relatedPostsFrame, "field 'relatedPostsFrame'", FrameLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.fab1 = Utils.findRequiredViewAsType(source, R.id.fab1, "field 'fab1'", FloatingActionButton.class);
    target.fab2 = Utils.findRequiredViewAsType(source, R.id.fab2, "field 'fab2'", FloatingActionButton.class);
    target.fab3 = Utils.findRequiredViewAsType(source, R.id.fab3, "field 'fab3'", FloatingActionButton.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.commentCard, "field 'cardView'", CardView.class);
    target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'", TextView.class);
    target.aboveWebview = Utils.findRequiredViewAsType(source, R.id.aboveWebview, "field 'aboveWebview'", ImageView.class);
    target.belowWebview = Utils.findRequiredViewAsType(source, R.id.belowWebview, "field 'belowWebview'", ImageView.class);
  }

  @Override
  public void unbind() {
    PostFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views, which will then be null
    // for any code that uses them afterwards.
    target.relatedPostsLayout = null;
    target.relatedPostsFrame = null;
    target.fab = null;
    target.fab1 = null;
    target.fab2 = null;
    target.fab3 = null;
    target.cardView = null;
    target.commentCountTextView = null;
    target.aboveWebview = null;
    target.belowWebview = null;
  }
}
