package com.ixvato.photopiclens.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A background thumbnail: a square cell that the picture fills, cropped round its centre.
 */
public class ImageviewBackground extends SquareImageView {

    public ImageviewBackground(Context context) {
        this(context, null);
    }

    public ImageviewBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
