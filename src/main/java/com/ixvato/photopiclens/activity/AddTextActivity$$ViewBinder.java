/*
 * Binds AddTextActivity to its layout. The font panel, the text editor and the font list are
 * looked up by id and cast into the target's fields. The keyboard, font, color, done and back
 * buttons get click listeners that call the matching target methods. This runs from
 * ButterKnife.bind(this) after setContentView, so the fields are non-null for the rest of
 * onCreate. unbind nulls the three fields but leaves the listeners attached.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class AddTextActivity$$ViewBinder<T extends AddTextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field layoutStyle is bound to the view with id layout_font. The quoted text is used only
    // in the error raised when that id cannot be found.
    view = finder.findRequiredView(source, R.id.layout_font, "field 'layoutStyle'");
    target.layoutStyle = finder.castView(view, R.id.layout_font, "field 'layoutStyle'");
    view = finder.findRequiredView(source, R.id.edtText, "field 'edtText'");
    target.edtText = finder.castView(view, R.id.edtText, "field 'edtText'");
    view = finder.findRequiredView(source, R.id.lvFont, "field 'mLvFont'");
    target.mLvFont = finder.castView(view, R.id.lvFont, "field 'mLvFont'");
    view = finder.findRequiredView(source, R.id.btKeyboard, "method 'onKeyboardClicked'");
    // Each listener ignores a click that follows another too closely, so a rapid double tap on
    // done runs onDoneClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onKeyboardClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btFont, "method 'onFontClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onFontClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btColor, "method 'onColorClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onColorClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btDone, "method 'onDoneClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onDoneClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btBack, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.layoutStyle = null;
    target.edtText = null;
    target.mLvFont = null;
  }
}
