/*
 * A Serializable value for a photo folder: its name, a cover path and its photos. getPhotos
 * returns the constructor's list itself, so changes made through it are shared.
 */
package com.ixvato.photopiclens.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of photos, with the photo shown as its cover.
 */
public class Album implements Serializable {

    private String name;
    private String folder;
    private String thumbPath;
    private ArrayList<PhotoItem> photos;

    public Album(String name, String folder, String thumbPath, ArrayList<PhotoItem> photos) {
        this.name = name;
        this.folder = folder;
        this.thumbPath = thumbPath;
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }
}
