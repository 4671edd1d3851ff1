package com.ixvato.photopiclens.model;

import java.io.Serializable;

/**
 * A shape art: the overlay image (mask) and the SVG whose paths hold the photo (frame), as asset
 * paths.
 */
public class ShapeArt implements Serializable {

    public String mask;
    public String frame;

    public ShapeArt(String mask, String frame) {
        this.mask = mask;
        this.frame = frame;
    }
}
