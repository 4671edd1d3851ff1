/*
 * Connects a MenuActivity instance to its inflated layout. bind looks up each required view by
 * resource id and casts it into the matching field of the target. It then sets click listeners on
 * six button views, and each listener calls one handler method on the target. unbind clears only
 * the ten view fields, so it belongs after bind on the same target, and the listeners stay set on
 * the views. Fields and handlers are reached directly from here, so in MenuActivity they cannot be
 * private.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class MenuActivity$$ViewBinder<T extends MenuActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted
        // description names the field in that error. castView then casts the view to the field's
        // declared type, so a view of another class in the layout fails here rather than later.
        view = finder.findRequiredView(source, R.id.menu_overlap, "field 'mTvOverlap'");
        target.mTvOverlap = finder.castView(view, R.id.menu_overlap, "field 'mTvOverlap'");
        view = finder.findRequiredView(source, R.id.menu_editphoto, "field 'mTvPhotoEditor'");
        target.mTvPhotoEditor = finder.castView(view, R.id.menu_editphoto, "field 'mTvPhotoEditor'");
        view = finder.findRequiredView(source, R.id.menu_like, "field 'mTvLikeApp'");
        target.mTvLikeApp = finder.castView(view, R.id.menu_like, "field 'mTvLikeApp'");
        view = finder.findRequiredView(source, R.id.menu_moreapp, "field 'mTvMoreApp'");
        target.mTvMoreApp = finder.castView(view, R.id.menu_moreapp, "field 'mTvMoreApp'");
        view = finder.findRequiredView(source, R.id.menu_tv_ads_my_app, "field 'mTvAdsMyApp'");
        target.mTvAdsMyApp = finder.castView(view, R.id.menu_tv_ads_my_app, "field 'mTvAdsMyApp'");
        view = finder.findRequiredView(source, R.id.menu_pip, "field 'mTvPipPhoto'");
        target.mTvPipPhoto = finder.castView(view, R.id.menu_pip, "field 'mTvPipPhoto'");
        view = finder.findRequiredView(source, R.id.pagerBanner, "field 'pager'");
        target.pager = finder.castView(view, R.id.pagerBanner, "field 'pager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.iv_santaclaus, "field 'mIvSantaClaus'");
        target.mIvSantaClaus = finder.castView(view, R.id.iv_santaclaus, "field 'mIvSantaClaus'");
        view = finder.findRequiredView(source, R.id.menu_iv_other_app, "field 'mIvOtherApp'");
        target.mIvOtherApp = finder.castView(view, R.id.menu_iv_other_app, "field 'mIvOtherApp'");
        // Click handlers go on the menu_bt_ ids, which are separate from the text views bound
        // above. The debouncing listener drops rapid repeat taps, so one burst of taps makes one
        // handler call.
        view = finder.findRequiredView(source, R.id.menu_bt_overlap, "method 'onClickedOverlap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedOverlap();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_bt_edit, "method 'onClickedEditor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedEditor();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_bt_Pip, "method 'onClickedPipPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedPipPhoto();
            }
        });
        // The handler reads the promo item that is current when the tap arrives, so the link it
        // opens follows the rotation.
        view = finder.findRequiredView(source, R.id.menu_bt_ads_myapp, "method 'onClickOtherApp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOtherApp();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_bt_like, "method 'onClickedLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedLike();
            }
        });
        view = finder.findRequiredView(source, R.id.menu_bt_moreapp, "method 'onClickedMoreApp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedMoreApp();
            }
        });
    }

    /**
     * Clearing the fields releases the activity's view references. The click listeners set in bind
     * are not removed here, so they still point at the target.
     */
    @Override public void unbind(T target) {
        target.mTvOverlap = null;
        target.mTvPhotoEditor = null;
        target.mTvLikeApp = null;
        target.mTvMoreApp = null;
        target.mTvAdsMyApp = null;
        target.mTvPipPhoto = null;
        target.pager = null;
        target.indicator = null;
        target.mIvSantaClaus = null;
        target.mIvOtherApp = null;
    }
}
