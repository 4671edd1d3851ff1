/*
 * Applies overlay effects to a picture. The chosen effect image from effect/large is scaled,
 * multiply-blended over the input on the GPU, and returned as a new bitmap. bindEffectThumbs
 * attaches the thumbnail list built from effect/thumbs to a horizontal list view. Both entry
 * points call loadEffectNames first.
 */
package com.ixvato.photopiclens.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvato.photopiclens.adapter.EffectThumbAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.control.HorizontalListView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Static state shared by every caller. Names, thumb adapter, blend filter and GPUImage are created
 * once on first use and then reused on later calls.
 */
public class EffectUtils {
    /**
     * Built with the first caller's context and kept for every later call.
     */
    public static EffectThumbAdapter thumbAdapter;
    public static String[] effectNames;
    static GPUImage gpuImage;
    static jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter blendFilter;

    /**
     * Any failure is printed, and the list view is left without a new adapter.
     */
    public static void bindEffectThumbs(Context context, HorizontalListView listView) {
        try {
            loadEffectNames(context);
            if (thumbAdapter == null)
                thumbAdapter = new EffectThumbAdapter(context);
            listView.setAdapter(thumbAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void loadEffectNames(Context context) {
        if (effectNames == null)
            effectNames = DeviceUtils.listAssetFiles(context, "effect/large");
    }

    /**
     * Returns the blended bitmap. It returns inputBitmap itself when the name at the index is null
     * or anything throws, for example an index beyond the listed names.
     */
    public static Bitmap applyEffect(Context context, Bitmap inputBitmap, int effectIndex) {
        Bitmap outputBitmap = inputBitmap;
        try {
            loadEffectNames(context);
            if (effectNames[effectIndex] != null) {
                Bitmap effectBitmap = DeviceUtils.loadAssetBitmap(context, effectNames[effectIndex]);
                if (blendFilter == null)
                    blendFilter = new jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter();
                if (gpuImage == null) {
                    gpuImage = new GPUImage(context);
                } else {
                    // Releases the previous input before the new one is set on the reused
                    // instance.
                    gpuImage.deleteImage();
                }
                gpuImage.setImage(inputBitmap);
                // The effect image goes through BitmapUtils.scaleBitmap with 150 and 150 on every
                // call, whatever the input's size.
                blendFilter.setBitmap(BitmapUtils.scaleBitmap(effectBitmap, 150, 150));
                gpuImage.setFilter(blendFilter);
                outputBitmap = gpuImage.getBitmapWithFilterApplied();
                System.gc();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return outputBitmap;
    }
}
