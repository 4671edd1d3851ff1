/*
 * A mutable drawer entry filled through setters. Here id and selected can be set but not read, and
 * the icon's setter is setIconRes while its getter is getIconResId.
 */
package com.ixvato.photopiclens.model;

/**
 * An entry of the sticker categories drawer.
 */
public class DrawerItem {

    private String id;
    private String title;
    private boolean selected;
    private int iconResId;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconRes(int iconResId) {
        this.iconResId = iconResId;
    }
}
