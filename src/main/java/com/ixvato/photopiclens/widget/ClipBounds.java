package com.ixvato.photopiclens.widget;

/**
 * Where a clip view sits in its container, in pixels.
 */
public class ClipBounds {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public ClipBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
