package com.ixvato.photopiclens.model;

/**
 * A background: a saved or served image (id, thumb, image) or an asset (mResourceImage and
 * mResourceThumbs, one path). The id is the file name it is saved under.
 */
public class BackgroundItem {

    private String id;
    private String thumb;
    private String image;
    private String mResourceImage;
    private String mResourceThumbs;
    private boolean isResource;

    public BackgroundItem(String id, String thumb, String image, boolean isResource) {
        this.id = id;
        this.thumb = thumb;
        this.image = image;
        this.isResource = isResource;
    }

    public BackgroundItem(String id, String resourcePath, boolean isResource) {
        this.id = id;
        this.mResourceImage = resourcePath;
        this.mResourceThumbs = resourcePath;
        this.isResource = isResource;
    }

    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }

    public String getmResourceImage() {
        return mResourceImage;
    }

    public String getmResourceThumbs() {
        return mResourceThumbs;
    }

    public boolean isResource() {
        return isResource;
    }
}
