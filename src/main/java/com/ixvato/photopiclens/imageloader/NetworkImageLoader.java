/*
 * Uses the same scheme as ImageLoader, but for paths or URLs. getBitmap first tries the string as
 * a local file; failing that, it downloads into the DiskCache file for the URL and decodes that
 * file at full size. Load tasks run on 5 pool threads, cache the result under the URL and post a
 * display task to the handler. imageViews holds the latest URL per view so results for rebound
 * views are dropped, and a null result clears the view. The Handler binds to the constructing
 * thread's looper, so build the loader on the main thread.
 */
package com.ixvato.photopiclens.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkImageLoader {

    MemoryCache memoryCache = new MemoryCache();
    DiskCache diskCache;
    private Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor;
    Handler handler = new Handler();

    public NetworkImageLoader(Context context){
        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(5);
    }

    public void displayImage(String url, ImageView imageView) {
        // Recorded before the cache check, so an older pending task for this view drops its
        // result.
        imageViews.put(imageView, url);

        Bitmap bitmap = memoryCache.get(url);
        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
        else {
            queuePhoto(url, imageView);
            imageView.setImageDrawable(null);
        }
    }

    private void queuePhoto(String url, ImageView imageView){
        NetworkPhotoToLoad p = new NetworkPhotoToLoad(url, imageView);
        executor.submit(new NetworkImageLoadTask(p));
    }

    public Bitmap getBitmap(String url){
        // The download below writes to this file, replacing any earlier contents.
        File photoFile = diskCache.getFile(url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes a pixel instead of 4, but only for this local decode; a downloaded
        // file goes through decodeFile with default options.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // A URL string is not a readable file path, so this returns null and the code falls
        // through to the download.
        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
        if(bitmap != null)
            return bitmap;
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // A 30 second connect or read timeout throws and ends in the catch below, which
            // returns null.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(photoFile);
            try {
                StreamUtils.copyStream(is, os);
            } finally {
                os.close();
                is.close();
                conn.disconnect();
            }
            bitmap = decodeFile(photoFile);
            return bitmap;
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Clearing the memory cache drops its bitmaps so later decodes have more room; this
            // call still returns null.
            if (ex instanceof OutOfMemoryError) {
                memoryCache.clear();
            }
            return null;
        }
    }

    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();
            // Decodes at full size with default options.
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    boolean imageViewReused(NetworkPhotoToLoad networkPhotoToLoad){
        String tag = imageViews.get(networkPhotoToLoad.imageView);
        // A view with no entry also counts as reused.
        if(tag == null || !tag.equals(networkPhotoToLoad.url))
            return true;
        return false;
    }

    class NetworkImageDisplayTask implements Runnable{
        Bitmap bitmap;
        NetworkPhotoToLoad photoToLoad;

        public NetworkImageDisplayTask(Bitmap b, NetworkPhotoToLoad p){
            bitmap = b;
            photoToLoad = p;
        }

        @Override
        public void run() {
            // Checked again on the main thread, since the view can be rebound between post and
            // run.
            if(imageViewReused(photoToLoad))
                return;
            // A null bitmap clears the view here, while ImageLoader's display task leaves it as it
            // is.
            if(bitmap != null)
                photoToLoad.imageView.setImageBitmap(bitmap);
            else
                photoToLoad.imageView.setImageDrawable(null);
        }
    }

    class NetworkImageLoadTask implements Runnable {

        NetworkPhotoToLoad photoToLoad;

        NetworkImageLoadTask(NetworkPhotoToLoad p){
            photoToLoad = p;
        }

        @Override
        public void run() {
            try {
                if(imageViewReused(photoToLoad))
                    return;
                Bitmap bmp = getBitmap(photoToLoad.url);
                // Cached before the second check, so a finished download still serves later
                // requests for this URL.
                memoryCache.put(photoToLoad.url, bmp);
                if(imageViewReused(photoToLoad))
                    return;
                NetworkImageDisplayTask bitmapDisplayer = new NetworkImageDisplayTask(bmp, photoToLoad);
                handler.post(bitmapDisplayer);
            } catch (Throwable th){
                // Errors are printed, and the view stays cleared.
                th.printStackTrace();
            }
        }
    }
    private class NetworkPhotoToLoad {
        public String url;
        public ImageView imageView;

        public NetworkPhotoToLoad(String u, ImageView i){
            url = u;
            imageView = i;
        }
    }
}
