package com.ixvato.photopiclens.model;

import java.io.Serializable;

/**
 * A photo file and its date in milliseconds; the natural order puts the newest first.
 */
public class PhotoItem implements Serializable, Comparable<PhotoItem> {

    private String path;
    private long date;

    public PhotoItem(String path, long date) {
        this.path = path;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(PhotoItem other) {
        return Long.compare(other.date, date);
    }
}
