/*
 * Binds DownloadListActivity's toolbar by id, looking in the given view or, by default, the
 * window's decor view, and clears the field again on unbind.
 */
package com.music.hitzgh;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DownloadListActivity_ViewBinding implements Unbinder {
  private DownloadListActivity target;

  public DownloadListActivity_ViewBinding(DownloadListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownloadListActivity_ViewBinding(DownloadListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if toolbarOffline is missing or is not a Toolbar, so a bad
    // layout fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarOffline, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DownloadListActivity target = this.target;
    // Each binding can be unbound once; a second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
