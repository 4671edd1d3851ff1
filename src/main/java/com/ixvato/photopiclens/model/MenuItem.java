package com.ixvato.photopiclens.model;

/**
 * An app shown in the menu's rotating banner: title, store address and picture.
 */
public class MenuItem {

    private String title;
    private String url;
    private int imageRes;

    public MenuItem(String title, String url, int imageRes) {
        this.title = title;
        this.url = url;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getImageRes() {
        return imageRes;
    }
}
