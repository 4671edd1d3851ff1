package com.ixvato.photopiclens.model;

import java.io.Serializable;

/**
 * What a photo sticker was edited with, handed to and from EditActivity: shape or shape art,
 * frame (borderSize wide, with the pattern patternName or, when that is empty, the colour
 * patternIndex), filter and effect.
 */
public class Sticker implements Serializable {

    private String shape = "";
    private ShapeArt shapeArt;
    private int borderSize;
    private int patternIndex;
    private String patternName = "";
    private int filterIndex;
    private int effectIndex;

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public ShapeArt getShapeArt() {
        return shapeArt;
    }

    public void setShapeArt(ShapeArt shapeArt) {
        this.shapeArt = shapeArt;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public int getPatternIndex() {
        return patternIndex;
    }

    public void setPatternIndex(int patternIndex) {
        this.patternIndex = patternIndex;
    }

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }
}
