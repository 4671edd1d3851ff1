/*
 * Binds BackgroundActivity to its layout. The tab strip and the view pager go into the target's
 * tab and pager fields. The back and gallery buttons call onCloseClicked and onGalleryClicked
 * through debouncing listeners. unbind clears the two fields only and leaves the listeners on the
 * views.
 */
package com.ixvato.photopiclens.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.customview.PagerSlidingTabStrip;

public class BackgroundActivity$$ViewBinder<T extends BackgroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id indicator fills the field named tab. The quoted text names that field in
    // the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.indicator, "field 'tab'");
    target.tab = finder.castView(view, R.id.indicator, "field 'tab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.back, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onCloseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btGallery, "method 'onGalleryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onGalleryClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.pager = null;
  }
}
