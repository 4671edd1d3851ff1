/*
 * Connects ShareActivity to its layout. bind looks up two required views by id and stores them in
 * the activity's fields. It then attaches click listeners to four more views, which call the
 * activity's back, home, edit and share handlers. unbind clears only the two view fields, and the
 * listeners stay on their views.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source lacks the id, so the layout must contain every id used
    // here. castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.share_ads_250, "field 'nativeAdContainer'");
    target.nativeAdContainer = finder.castView(view, R.id.share_ads_250, "field 'nativeAdContainer'");
    view = finder.findRequiredView(source, R.id.share_iv, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.share_iv, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.title_left_area, "method 'onClickedBack'");
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // runs onClickedBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.title_right_area, "method 'onClickedHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickedHome();
      }
    });
    view = finder.findRequiredView(source, R.id.share_bt_edit, "method 'onClickedEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickedEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.share_bt_share, "method 'onClickedShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickedShare();
      }
    });
  }

  @Override public void unbind(T target) {
    target.nativeAdContainer = null;
    target.mIvImage = null;
  }
}
