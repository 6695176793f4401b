/*
 * Connects MediaGridFragment's annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor fills all four fields at once, and unbind nulls
 * the same four.
 */
package com.music.hitzgh.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.hitzgh.R;

public class MediaGridFragment_ViewBinding implements Unbinder {
  private MediaGridFragment target;

  @UiThread
  public MediaGridFragment_ViewBinding(MediaGridFragment target, View source) {
    this.target = target;

    // Each lookup checks the view's type against the field's. The quoted text names the field in
    // the error raised when the view is missing or of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mediaGrid, "field 'recyclerView'", RecyclerView.class);
    target.noPostsLayout = Utils.findRequiredViewAsType(source, R.id.noPostsFound, "field 'noPostsLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mediaSwipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaGridFragment target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields leaves the binding holding neither the
    // fragment nor its views.
    this.target = null;

    target.recyclerView = null;
    target.noPostsLayout = null;
    target.loadingView = null;
    target.swipeRefreshLayout = null;
  }
}
