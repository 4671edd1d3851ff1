/*
 * Chooses a cache folder and creates it if missing: one named after the app name string on
 * external storage when that is mounted, otherwise the app's internal cache folder. getFile maps
 * each URL to a file in it.
 */
package com.ixvato.photopiclens.imageloader;

import android.content.Context;
import android.os.Environment;

import com.wang.avi.R;

import java.io.File;

public class DiskCache {

    private File cacheDir;

    public DiskCache(Context context){
        if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        else
            cacheDir = context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getFile(String url){
        // The name is the decimal hashCode of the URL, negative for some URLs; the file itself is
        // not created here.
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }

}
