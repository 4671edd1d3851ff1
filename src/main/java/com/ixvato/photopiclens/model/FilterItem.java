package com.ixvato.photopiclens.model;

import android.graphics.Bitmap;

/**
 * A filter thumbnail, rendered once and kept.
 */
public class FilterItem {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
