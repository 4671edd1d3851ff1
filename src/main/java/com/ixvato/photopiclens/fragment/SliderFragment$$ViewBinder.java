/*
 * Binds a SliderFragment to its layout: the image view and the ad container go into the fragment's
 * fields, and the slide_app view gets a debounced click listener that calls onClickedBannerApp.
 * unbind clears the two fields only.
 */
package com.ixvato.photopiclens.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class SliderFragment$$ViewBinder<T extends SliderFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.slider_iv, "field \'mIvImage\'");
        target.mIvImage = (ImageView) finder.castView(view, R.id.slider_iv, "field \'mIvImage\'");
        view = finder.findRequiredView(source, R.id.slide_layout_ads, "field \'nativeAdContainer\'");
        target.nativeAdContainer = (LinearLayout) finder.castView(view, R.id.slide_layout_ads,
                "field \'nativeAdContainer\'");

        // The clickable view is not kept in a field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.slide_app, "method \'onClickedBannerApp\'");

        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClickedBannerApp();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIvImage = null;
        target.nativeAdContainer = null;
    }
}
