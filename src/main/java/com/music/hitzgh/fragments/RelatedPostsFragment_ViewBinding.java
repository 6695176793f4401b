/*
 * ButterKnife binding that fills the recyclerView, progressBar and reloadBtn fields of
 * RelatedPostsFragment from the inflated view and sets them back to null on unbind.
 */
package com.music.hitzgh.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.hitzgh.R;

public class RelatedPostsFragment_ViewBinding implements Unbinder {
  private RelatedPostsFragment target;

  public RelatedPostsFragment_ViewBinding(RelatedPostsFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.relatedPostFragmentRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.relatedProgressBar, "field 'progressBar'", ProgressBar.class);
    target.reloadBtn = Utils.findRequiredViewAsType(source, R.id.reloadBtn, "field 'reloadBtn'", Button.class);
  }

  @Override
  public void unbind() {
    RelatedPostsFragment target = this.target;
    // Calling unbind twice throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.reloadBtn = null;
  }
}
