/*
 * Assigns MixedContentFragment's swipeRefreshLayout from the inflated view when ButterKnife.bind
 * runs in onCreateView, and nulls it again on unbind.
 */
package com.music.hitzgh.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.hitzgh.R;

public class MixedContentFragment_ViewBinding implements Unbinder {
  private MixedContentFragment target;

  public MixedContentFragment_ViewBinding(MixedContentFragment target, View source) {
    this.target = target;

    // The view with id swipeToRefresh must exist in the layout and be a SwipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MixedContentFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
  }
}
