/*
 * Fills OfflinePosts' three @BindView fields from its view tree when ButterKnife.bind runs, and
 * sets them back to null in unbind.
 */
package com.music.hitzgh;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfflinePosts_ViewBinding implements Unbinder {
  private OfflinePosts target;

  public OfflinePosts_ViewBinding(OfflinePosts target) {
    // Searches the window's decor view, so setContentView must already have run, as it does in
    // OfflinePosts.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public OfflinePosts_ViewBinding(OfflinePosts target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has the wrong view type, and uses the
    // quoted field name in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.offlineRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.offlineSwipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarOffline, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OfflinePosts target = this.target;
    // unbind works only once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
