/*
 * One shape entry, either bundled (assetPath) or file-based (thumb and url). Gson fills the
 * server's items, and being Serializable lets an entry travel as an Intent extra.
 */
package com.ixvato.photopiclens.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shape of the shape list: an asset (assetPath) or a saved or served file (thumb, url).
 */
public class ShapeItem implements Serializable {

    private boolean asset;
    /**
     * The JSON key id fills name, so the field can be renamed but the key cannot.
     */
    @SerializedName("id")
    private String name;
    private String assetPath;
    private String thumb;
    /**
     * The JSON key image fills url; for a saved shape it holds the local file path instead.
     */
    @SerializedName("image")
    private String url;

    public ShapeItem(boolean asset, String name, String assetPath) {
        this.asset = asset;
        this.name = name;
        this.assetPath = assetPath;
    }

    public ShapeItem(boolean asset, String name, String thumb, String url) {
        this.asset = asset;
        this.name = name;
        this.thumb = thumb;
        this.url = url;
    }

    public boolean isAsset() {
        return asset;
    }

    public void setAsset(boolean asset) {
        this.asset = asset;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getUrl() {
        return url;
    }
}
