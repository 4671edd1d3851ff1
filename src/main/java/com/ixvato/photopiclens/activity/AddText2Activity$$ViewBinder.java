/*
 * Connects AddText2Activity to its inflated layout. bind looks up each required view by id, casts
 * the editor and the two layouts into the target's fields, and hooks four views to click listeners
 * that call the target's methods. ButterKnife.bind(this) in the activity runs bind right after
 * setContentView, so these ids must exist in that layout by then. unbind clears only the three
 * fields and leaves the click listeners on the views.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class AddText2Activity$$ViewBinder<T extends AddText2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field or method when the id is
    // absent, so a layout missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.editText, "field 'mEdtTextSticker'");
    target.mEdtTextSticker = finder.castView(view, R.id.editText, "field 'mEdtTextSticker'");
    view = finder.findRequiredView(source, R.id.layout_keyboard, "field 'mLayoutKeyboard'");
    target.mLayoutKeyboard = finder.castView(view, R.id.layout_keyboard, "field 'mLayoutKeyboard'");
    view = finder.findRequiredView(source, R.id.layout_text, "field 'mLayoutText'");
    target.mLayoutText = finder.castView(view, R.id.layout_text, "field 'mLayoutText'");
    view = finder.findRequiredView(source, R.id.layout_input_text_bt_cancel, "method 'onClickedHideEditText'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
    // cancel or done reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickedHideEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_input_text_bt_done, "method 'onClickedDoneEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickedDoneEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_input_text_bt_clear, "method 'onClickedClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickedClear();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_empty, "method 'onClickedExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClickedExit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEdtTextSticker = null;
    target.mLayoutKeyboard = null;
    target.mLayoutText = null;
  }
}
