/*
 * Binds StickerActivity's tab strip and pager fields to their views by id. It also wires the back
 * view to onBackClicked through a debouncing click listener. unbind clears the two fields but
 * leaves the listener attached.
 */
package com.ixvato.photopiclens.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.customview.PagerSlidingTabStrip;

public class StickerActivity$$ViewBinder<T extends StickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the layout lacks the id, so R.id.indicator, R.id.pager and R.id.back
    // must all exist.
    view = finder.findRequiredView(source, R.id.indicator, "field 'tab'");
    target.tab = finder.castView(view, R.id.indicator, "field 'tab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.pager = null;
  }
}
