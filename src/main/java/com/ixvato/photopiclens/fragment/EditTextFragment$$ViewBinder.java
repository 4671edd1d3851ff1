/*
 * Wires an EditTextFragment to its inflated layout through ButterKnife. bind looks up each
 * required view by resource id and casts it into the matching field of the target. It then
 * attaches debounced click listeners that forward to the fragment's handler methods. unbind clears
 * only the nine view fields, while the click listeners stay on the views. bind must run before any
 * fragment code touches these fields. The description string passed with each lookup only labels
 * the field or method in the error ButterKnife raises when a view is missing or has the wrong
 * type.
 */
package com.ixvato.photopiclens.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

/**
 * Generic on T so one binder serves EditTextFragment and any subclass; it writes the fields
 * directly, so they cannot be private.
 */
public class EditTextFragment$$ViewBinder<T extends EditTextFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is used before the next
        // findRequiredView overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.layout_font, "field \'layoutStyle\'");
        // castView takes its type from the field being assigned, so a layout view of another class
        // fails here rather than later inside the fragment.
        target.layoutStyle = finder.castView(view, R.id.layout_font, "field \'layoutStyle\'");
        view = finder.findRequiredView(source, R.id.lvFont, "field \'mLvFont\'");
        target.mLvFont = finder.castView(view, R.id.lvFont, "field \'mLvFont\'");
        view = finder.findRequiredView(source, R.id.editText, "field \'mEdtTextSticker\'");
        target.mEdtTextSticker = finder.castView(view, R.id.editText, "field \'mEdtTextSticker\'");
        view = finder.findRequiredView(source, R.id.edit_text_layout_input, "field \'mLayoutEditText\'");
        target.mLayoutEditText = finder.castView(view, R.id.edit_text_layout_input,
                "field \'mLayoutEditText\'");
        view = finder.findRequiredView(source, R.id.layout_border, "field \'mLayoutBorder\'");
        target.mLayoutBorder = finder.castView(view, R.id.layout_border, "field \'mLayoutBorder\'");
        view = finder.findRequiredView(source, R.id.layout_color_text, "field \'mLayoutColor\'");
        target.mLayoutColor = finder.castView(view, R.id.layout_color_text, "field \'mLayoutColor\'");
        view = finder.findRequiredView(source, R.id.seekBar, "field \'mSeekBarBorder\'");
        target.mSeekBarBorder = finder.castView(view, R.id.seekBar, "field \'mSeekBarBorder\'");
        view = finder.findRequiredView(source, R.id.iv_pattern_color_text, "field \'mIvColorText\'");
        target.mIvColorText = finder.castView(view, R.id.iv_pattern_color_text, "field \'mIvColorText\'");
        view = finder.findRequiredView(source, R.id.iv_pattern_color_border, "field \'mIvColorBorder\'");
        target.mIvColorBorder = finder.castView(view, R.id.iv_pattern_color_border,
                "field \'mIvColorBorder\'");
        // Click bindings start here; these views must exist in the layout but are not kept in any
        // field.
        view = finder.findRequiredView(source, R.id.view_main_edit_photo_back, "method \'onClickedHide\'");
        // ButterKnife's debouncing listener ignores clicks on any debounced view until the
        // re-enable step posted after the last accepted click has run, so a fast double tap runs
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                // target is captured as final; the handler runs against whatever state the
                // fragment has at click time.
                target.onClickedHide();
            }
        });
        view = finder.findRequiredView(source, R.id.btEdit, "method \'onClickedEdit\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClickedEdit();
            }
        });
        view = finder.findRequiredView(source, R.id.btFont, "method \'onClickedFont\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClickedFont();
            }
        });
        view = finder.findRequiredView(source, R.id.btColor, "method \'onClickedColor\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClickedColor();
            }
        });
        view = finder.findRequiredView(source, R.id.btTextBorder, "method \'onClickedTextBorder\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClickedTextBorder();
            }
        });
        // The three input-panel buttons cancel, confirm and clear the text typed into
        // mEdtTextSticker.
        view = finder.findRequiredView(source, R.id.layout_input_text_bt_cancel, "method \'onClickedHideEditText\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClickedHideEditText();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_input_text_bt_done, "method \'onClickedDoneEditText\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClickedDoneEditText();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_input_text_bt_clear, "method \'onClickedClear\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClickedClear();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the view references lets the old view tree be collected while the fragment
        // object lives on; the fields stay null until the next bind.
        target.layoutStyle = null;
        target.mLvFont = null;
        target.mEdtTextSticker = null;
        target.mLayoutEditText = null;
        target.mLayoutBorder = null;
        target.mLayoutColor = null;
        target.mSeekBarBorder = null;
        target.mIvColorText = null;
        target.mIvColorBorder = null;
    }
}
