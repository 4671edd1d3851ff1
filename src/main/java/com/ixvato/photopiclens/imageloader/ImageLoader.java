/*
 * Loads local image files into ImageViews on a pool of 5 threads. displayImage records the latest
 * path for each view, then either shows a memory-cached bitmap at once or queues an ImageLoadTask.
 * The task decodes a downsampled bitmap, caches it and posts an ImageDisplayTask to the handler.
 * Both tasks check imageViews first and drop their result if the view has since been given another
 * path, so a recycled view shows only its latest image.
 */
package com.ixvato.photopiclens.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.ixvato.photopiclens.bitmap.BitmapUtils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    MemoryCache memoryCache = new MemoryCache();
    DiskCache diskCache;
    /**
     * Weak keys let views the UI drops be collected; the synchronized wrapper is needed because
     * pool threads read the map while the main thread writes it.
     */
    private Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor;
    /**
     * Handler() binds to the looper of the thread running the constructor, so the loader must be
     * built on the main thread for ImageDisplayTask to touch views there.
     */
    Handler handler = new Handler();

    public ImageLoader(Context context){
        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(5);
    }

    public void displayImage(String url, ImageView imageView) {
        // Recorded before the cache check, so a task still pending for this view sees another path
        // and drops its result.
        imageViews.put(imageView, url);

        Bitmap bitmap = memoryCache.get(url);
        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
        else {
            queuePhoto(url, imageView);
            // Clears the view right away, so a reused view does not show its old image while
            // loading, nor after a failed decode.
            imageView.setImageDrawable(null);
        }
    }

    private void queuePhoto(String url, ImageView imageView){
        PhotoToLoad p = new PhotoToLoad(url, imageView);
        executor.submit(new ImageLoadTask(p));
    }

    private Bitmap decodeSampled(String path){
        // Passes 150 by 150 as the target size to BitmapUtils.
        return BitmapUtils.decodeSampledBitmap(path, 150, 150);
    }

    boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag = imageViews.get(photoToLoad.imageView);
        // A view with no entry also counts as reused.
        if(tag == null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }

    class ImageDisplayTask implements Runnable{
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public ImageDisplayTask(Bitmap b, PhotoToLoad p){
            bitmap = b;
            photoToLoad = p;
        }

        @Override
        public void run() {
            // Checked again on the main thread, since the view can be rebound between post and
            // run.
            if(imageViewReused(photoToLoad))
                return;
            if(bitmap != null)
                photoToLoad.imageView.setImageBitmap(bitmap);
        }
    }

    class ImageLoadTask implements Runnable {

        PhotoToLoad photoToLoad;

        ImageLoadTask(PhotoToLoad p){
            photoToLoad = p;
        }

        @Override
        public void run() {
            try {
                if(imageViewReused(photoToLoad))
                    return;
                Bitmap bmp = decodeSampled(photoToLoad.url);
                // Cached before the second check, so a finished decode still serves later requests
                // for this path.
                memoryCache.put(photoToLoad.url, bmp);
                if(imageViewReused(photoToLoad))
                    return;
                ImageDisplayTask bitmapDisplayer = new ImageDisplayTask(bmp, photoToLoad);
                handler.post(bitmapDisplayer);
            } catch (Throwable th){
                th.printStackTrace();
            }
        }
    }
    private class PhotoToLoad {
        public String url;
        public ImageView imageView;

        public PhotoToLoad(String u, ImageView i){
            url = u;
            imageView = i;
        }
    }
}
