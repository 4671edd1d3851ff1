/*
 * Connects MainActivity's layout to its fields and click handlers. bind looks up each view by id
 * inside source, stores it in the matching field of target, and attaches listeners that call
 * target methods. unbind clears the same ten fields. bind has to run after the activity's content
 * view is set, because every lookup is required and fails when its id is missing.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, here the activity itself. Each description string
   * goes into the error thrown when a required view is missing or has the wrong type. The single
   * local view is reused for every lookup, so each listener must be attached before the next
   * reassignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The content root is both stored and clickable, so tapping empty canvas area runs
    // screenOnclick, which takes every layer out of edit mode.
    view = finder.findRequiredView(source, R.id.rl_content_root, "field 'mContentRootView' and method 'screenOnclick'");
    target.mContentRootView = finder.castView(view, R.id.rl_content_root, "field 'mContentRootView'");
    // A debouncing listener drops a repeated tap that arrives before it re-enables clicks, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.screenOnclick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_ads, "field 'layoutAds'");
    target.layoutAds = finder.castView(view, R.id.layout_ads, "field 'layoutAds'");
    view = finder.findRequiredView(source, R.id.main_multi_iv_background, "field 'mIvBackground'");
    target.mIvBackground = finder.castView(view, R.id.main_multi_iv_background, "field 'mIvBackground'");
    view = finder.findRequiredView(source, R.id.mainFrame, "field 'mMainFrame'");
    target.mMainFrame = finder.castView(view, R.id.mainFrame, "field 'mMainFrame'");
    view = finder.findRequiredView(source, R.id.main_tv_textsmall, "field 'mTvMainTextSmall'");
    target.mTvMainTextSmall = finder.castView(view, R.id.main_tv_textsmall, "field 'mTvMainTextSmall'");
    view = finder.findRequiredView(source, R.id.main_layout_edit_this_photo, "field 'mLayoutEditThisPhoto'");
    target.mLayoutEditThisPhoto = finder.castView(view, R.id.main_layout_edit_this_photo, "field 'mLayoutEditThisPhoto'");
    // The fragment container is bound into mLayoutEditTextSticker, the same container that
    // onCreate fills with EditTextFragment; hiding this view hides the text edit panel.
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'mLayoutEditTextSticker'");
    target.mLayoutEditTextSticker = finder.castView(view, R.id.fragment_container, "field 'mLayoutEditTextSticker'");
    // The drop and rise buttons are both stored as fields and made clickable, because the activity
    // toggles their visibility so that only one of the two is offered at a time.
    view = finder.findRequiredView(source, R.id.view_main_edit_this_bt_drop, "field 'mLayoutDropSticker' and method 'dropPhotoCurrent'");
    target.mLayoutDropSticker = finder.castView(view, R.id.view_main_edit_this_bt_drop, "field 'mLayoutDropSticker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dropPhotoCurrent();
      }
    });
    view = finder.findRequiredView(source, R.id.view_main_edit_this_bt_rise, "field 'mLayoutRiseSticker' and method 'risePhotoCurrent'");
    target.mLayoutRiseSticker = finder.castView(view, R.id.view_main_edit_this_bt_rise, "field 'mLayoutRiseSticker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.risePhotoCurrent();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_compat_shadow, "field 'mSwitchCompatShadow' and method 'changeShadowImage'");
    target.mSwitchCompatShadow = finder.castView(view, R.id.switch_compat_shadow, "field 'mSwitchCompatShadow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeShadowImage();
      }
    });
    // The menu buttons from here on get no field; only the listener they hold ties them to the
    // activity.
    view = finder.findRequiredView(source, R.id.main_menu_bt_add_text, "method 'onClickedText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickedText();
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_bt_background, "method 'onClickedBackground'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickedBackground();
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_bt_sticker, "method 'onClickedSticker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickedSticker();
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_bt_gallery, "method 'onClickedGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickedGallery();
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_bt_save, "method 'onClickedSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickedSave();
      }
    });
    view = finder.findRequiredView(source, R.id.view_main_edit_this_bt_edit, "method 'editPhotoCurrent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editPhotoCurrent();
      }
    });
    view = finder.findRequiredView(source, R.id.view_main_edit_photo_back, "method 'backLayoutEditPhotoCurrent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backLayoutEditPhotoCurrent();
      }
    });
    view = finder.findRequiredView(source, R.id.view_main_edit_this_bt_delete, "method 'deletePhotoCurrent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deletePhotoCurrent();
      }
    });
  }

  /**
   * Only the ten stored view fields are nulled. The listeners attached in bind stay on their
   * views, and the field-less menu buttons have nothing to clear.
   */
  @Override public void unbind(T target) {
    target.mContentRootView = null;
    target.layoutAds = null;
    target.mIvBackground = null;
    target.mMainFrame = null;
    target.mTvMainTextSmall = null;
    target.mLayoutEditThisPhoto = null;
    target.mLayoutEditTextSticker = null;
    target.mLayoutDropSticker = null;
    target.mLayoutRiseSticker = null;
    target.mSwitchCompatShadow = null;
  }
}
