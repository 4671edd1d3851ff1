package com.ixvato.photopiclens.model;

/**
 * A sticker: id (the file name it is saved under), image and thumb (URLs when served, paths when
 * saved).
 */
public class StickerItem {

    private boolean online;
    private String id;
    private String image;
    private String thumb;

    public StickerItem(boolean online, String id, String image, String thumb) {
        this.online = online;
        this.id = id;
        this.image = image;
        this.thumb = thumb;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }
}
