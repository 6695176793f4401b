/*
 * Binds SimpleHomeWithSliderFragment's carouselView field to the view found in source, and clears
 * it again on unbind.
 */
package com.music.hitzgh.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.hitzgh.R;
import com.synnapps.carouselview.CarouselView;

/**
 * findRequiredViewAsType fails if R.id.carouselView is absent from source or is not a
 * CarouselView.
 */
public class SimpleHomeWithSliderFragment_ViewBinding implements Unbinder {
  private SimpleHomeWithSliderFragment target;

  public SimpleHomeWithSliderFragment_ViewBinding(SimpleHomeWithSliderFragment target, View source) {
    // The target is kept so unbind can clear the same fragment's field later.
    this.target = target;

    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
  }

  @Override
  public void unbind() {
    SimpleHomeWithSliderFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target marks this binding as cleared.
    this.target = null;

    target.carouselView = null;
  }
}
