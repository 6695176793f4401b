/*
 * Binds LanguageActivity's list view by id, looking in the given view or, by default, the window's
 * decor view, and clears the field again on unbind.
 */
package com.music.hitzgh;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if languageListView is missing or is not a ListView, so a bad
    // layout fails at bind time.
    target.listView = Utils.findRequiredViewAsType(source, R.id.languageListView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // Each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
