/*
 * Connects CropActivity to its layout. bind looks up the crop view and stores it in mIvCrop, then
 * attaches tap handlers on the back, rotate and next controls that call the matching activity
 * methods. unbind clears only mIvCrop, and the click listeners stay on their views.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class CropActivity$$ViewBinder<T extends CropActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, so a missing view fails at bind time
    // rather than later as a null field.
    view = finder.findRequiredView(source, R.id.viewCrop_CropImageView, "field 'mIvCrop'");
    target.mIvCrop = finder.castView(view, R.id.viewCrop_CropImageView, "field 'mIvCrop'");
    view = finder.findRequiredView(source, R.id.title_crop_left_btn, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onBackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title_crop_right_btn, "method 'onRotateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onRotateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title_crop_tv_next, "method 'onNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onNextClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIvCrop = null;
  }
}
