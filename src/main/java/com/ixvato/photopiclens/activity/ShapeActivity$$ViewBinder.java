/*
 * Wires a ShapeActivity to its layout. bind casts the title view and the shape grid into the
 * target's fields, then sets debounced click listeners on the left and right title areas, which
 * call onClickedClose and onClickedSave. unbind clears only the two view fields and leaves the
 * listeners on the views.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class ShapeActivity$$ViewBinder<T extends ShapeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id throws here, and the error message names the field.
        view = finder.findRequiredView(source, R.id.title_middle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title_middle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.viewCrop_hrz_listview_shape, "field 'mGvShape'");
        target.mGvShape = finder.castView(view, R.id.viewCrop_hrz_listview_shape, "field 'mGvShape'");
        view = finder.findRequiredView(source, R.id.title_left_area, "method 'onClickedClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedClose();
            }
        });
        view = finder.findRequiredView(source, R.id.title_right_area, "method 'onClickedSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedSave();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mGvShape = null;
    }
}
