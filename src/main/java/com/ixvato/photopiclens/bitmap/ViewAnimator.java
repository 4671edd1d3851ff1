/*
 * Switches a view group between shown and gone with slide animations from the bottom. Each method
 * acts only when the view is in the opposite state, so repeat calls do nothing and an INVISIBLE
 * view is left alone by both.
 */
package com.ixvato.photopiclens.bitmap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.piclary.photopiclary.R;

public class ViewAnimator {
    public static void showWithSlideIn(Context ctx, ViewGroup view) {
        if(view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);

            view.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom));
        }
    }

    public static void hideWithSlideOut(Context ctx, ViewGroup view) {
        if ((view.getVisibility() == View.VISIBLE)) {
            view.setVisibility(View.GONE);

            // load the animation
            view.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_out_bottom));
        }
    }
}
