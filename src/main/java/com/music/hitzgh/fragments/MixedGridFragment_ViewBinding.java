/*
 * Assigns MixedGridFragment's noPostsLayout from the view with id noPostsFound and nulls it on
 * unbind.
 */
package com.music.hitzgh.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.hitzgh.R;

public class MixedGridFragment_ViewBinding implements Unbinder {
  private MixedGridFragment target;

  public MixedGridFragment_ViewBinding(MixedGridFragment target, View source) {
    this.target = target;

    target.noPostsLayout = Utils.findRequiredViewAsType(source, R.id.noPostsFound, "field 'noPostsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MixedGridFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPostsLayout = null;
  }
}
