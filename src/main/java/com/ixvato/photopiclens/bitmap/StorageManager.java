/*
 * Resolves where the app keeps its files and lists image files. The lazily created singleton fills
 * the static rootDir and backgroundDir in its constructor, so those fields stay null until
 * getInstance first runs. rootDir lies under external storage when it is mounted and otherwise
 * under the application's own directory. listPhotos filters a folder by extension, and listAssets
 * returns asset paths prefixed with their folder.
 */
package com.ixvato.photopiclens.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.ixvato.photopiclens.IxvatoApplication;
import com.ixvato.photopiclens.model.PhotoItem;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class StorageManager {

    public static String rootDir;
    public static String backgroundDir;

    private static StorageManager instance;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    private StorageManager() {

        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ixvato/";
        } else {
            rootDir = IxvatoApplication.getInstance().getAppDir();
        }
        backgroundDir = rootDir + "/Sticker/";
        backgroundDir = rootDir + "/Background/";

    }

    /**
     * Creates missing parents first by recursion. Returns mkdir's result for dir alone, so false
     * if it already existed or a parent could not be made. dir must have a parent, or
     * getParentFile gives null.
     */
    public boolean ensureDirectory(File dir) {
        File parent = dir.getParentFile();
        if (!parent.exists()) {
            ensureDirectory(parent);
        }
        return dir.mkdir();
    }

    /**
     * Appends directly, so it relies on rootDir ending in a separator; with storage mounted this
     * gives ".../Ixvato/Ixvato".
     */
    public String getIxvatoDir() {
        return rootDir + "Ixvato";
    }

    public String getCameraDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/Camera";
    }

    public ArrayList<PhotoItem> listPhotos(String dir) {
        ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
        File parent = new File(dir);

        if (parent.exists() && parent.isDirectory()) {
            File[] files = parent.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String name = pathname.getAbsolutePath();
                    // Matches the suffix of the full path case-sensitively, so "photo.JPG" is not
                    // listed.
                    if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                        return true;
                    }
                    return false;
                }
            });

            for (File f : files) {
                photos.add(new PhotoItem(f.getAbsolutePath(), f.lastModified()));
            }
        }

        // Order comes from PhotoItem's own comparison; a missing or non-directory path gives an
        // empty list.
        Collections.sort(photos);

        return photos;
    }

    /**
     * Plain concatenation, so dir must end with a separator: "a/b/" with "c.png" gives
     * "a/b/c.png", but "a/b" gives "a/bc.png".
     */
    public static boolean fileExists(String dir, String name) {
        File file = new File(dir + name);
        return file.exists();
    }

    public static String[] listAssets(Context context, String dir) {
        AssetManager am = context.getAssets();
        String[] ret = null;
        try {
            // AssetManager.list returns bare names, so each entry is prefixed: "stickers" with
            // "x.png" becomes "stickers/x.png"; on IOException the method returns null.
            ret = am.list(dir);
            for (int i = 0; i < ret.length; ++i)
                ret[i] = dir + "/" + ret[i];
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return ret;
    }
}
