/*
 * Fixed folder paths under the external storage root for stickers, backgrounds and shapes, each
 * with its own thumbnail folder, computed once when the class first loads and each ending in a
 * slash so file names can be appended directly.
 */
package com.ixvato.photopiclens.bitmap;

import android.os.Environment;

public class StoragePaths {
    /**
     * toString gives the root without a trailing slash, so one is added here.
     */
    public static final String rootPath = Environment.getExternalStorageDirectory().toString() + "/";

    public static final String stickerDir = rootPath + "Ixvato/Sticker/";
    public static final String thumbsStickerDir = rootPath + "Ixvato/ThumbsSticker/";

    public static final String thumbsBgDir = rootPath + "Ixvato/ThumbsBg/";
    public static final String backgroundDir = rootPath + "Ixvato/Background/";

    public static final String thumbsShapeDir = rootPath + "Ixvato/ThumbsShape/";
    public static final String shapeDir = rootPath + "Ixvato/Shape/";
   
}
