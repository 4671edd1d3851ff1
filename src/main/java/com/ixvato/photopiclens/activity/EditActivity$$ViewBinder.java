/*
 * Connects nine views of the edit screen to EditActivity's click handlers when ButterKnife.bind
 * runs in onCreate. Each view is looked up by id in the given source. It then gets a
 * DebouncingOnClickListener that forwards the click to the matching method on the target. Nothing
 * is stored on the target, so there is nothing to release later.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class EditActivity$$ViewBinder<T extends EditActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in a fixed order. findRequiredView throws if an id is absent from the
     * layout, and the quoted method name goes into that error, so a layout lacking any of these
     * ids fails the whole bind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_edit_image_tv_effect, "method 'effect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.effect();
            }
        });
        view = finder.findRequiredView(source, R.id.view_edit_image_tv_filter, "method 'filter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.filter();
            }
        });
        view = finder.findRequiredView(source, R.id.view_edit_image_tv_background, "method 'background'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.background();
            }
        });
        view = finder.findRequiredView(source, R.id.view_edit_image_tv_shape, "method 'shapeOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.shapeOnclick();
            }
        });
        view = finder.findRequiredView(source, R.id.view_edit_image_tv_shape_art, "method 'shapeArtOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.shapeArtOnclick();
            }
        });
        view = finder.findRequiredView(source, R.id.title_edit_left_btn, "method 'onBackClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.title_edit_right_btn, "method 'onDoneClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDoneClicked();
            }
        });
        // The whole editor area is clickable, so a tap outside the tool panels closes them all
        // through ScreenOnclick.
        view = finder.findRequiredView(source, R.id.view_editor_layout_main_editor, "method 'ScreenOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.ScreenOnclick();
            }
        });
        // The blur click is carried by the container layout with this id, not by the ImageButton
        // whose icon BlurOnclick updates.
        view = finder.findRequiredView(source, R.id.view_edit_layout_button_Blur, "method 'BlurOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.BlurOnclick();
            }
        });
    }

    /**
     * Empty because bind only sets listeners and assigns no fields to the target.
     */
    @Override public void unbind(T target) {
    }
}
