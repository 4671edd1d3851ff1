/*
 * A mutable holder built through setters, with every field null until set. getTypeface therefore
 * returns null until a typeface is loaded and stored. fileName can be set but has no getter.
 */
package com.ixvato.photopiclens.model;

import android.graphics.Typeface;

/**
 * A font from the assets: its path, file name, shown name and loaded typeface.
 */
public class FontItem {

    private String path;
    private String fileName;
    private String name;
    private Typeface typeface;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
