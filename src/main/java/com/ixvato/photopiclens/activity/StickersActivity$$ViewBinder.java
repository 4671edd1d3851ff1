/*
 * Binds StickersActivity's title text view by id and makes the title bar's left area call
 * onClickedBack through a debouncing listener. findRequiredView throws if either id is missing,
 * and unbind clears only mTvTitle.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class StickersActivity$$ViewBinder<T extends StickersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_middle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.title_middle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.title_left_area, "method 'onClickedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickedBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
  }
}
