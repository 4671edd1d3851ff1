package com.ixvato.photopiclens.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvato.photopiclens.adapter.EffectThumbAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.control.HorizontalListView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Static state shared by every caller. Names, thumb adapter, filter group and GPUImage are created
 * once on first use and then reused on later calls.
 */
public class EffectUtils {
    public static EffectThumbAdapter thumbAdapter;
    public static String[] effectNames;
    static GPUImage gpuFilter;
    static jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter filterGroup;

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
     * Returns inputBitmap unchanged when the slot at effectIndex is null or when any step throws.
     * An index outside effectNames, or a null effectNames, also ends in the catch and gives back
     * the input.
     */
    public static Bitmap applyEffect(Context context, Bitmap inputBitmap, int effectIndex) {
        Bitmap outputBitmap = inputBitmap;
        try {
            loadEffectNames(context);
            if (effectNames[effectIndex] != null) {
                Bitmap effectBitmap = DeviceUtils.loadAssetBitmap(context, effectNames[effectIndex]);
                if (filterGroup == null)
                    filterGroup = new jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter();
                // Built on the first call only, so the else branch runs from the second call on.
                if (gpuFilter == null) {
                    gpuFilter = new GPUImage(context);
                } else {
                    gpuFilter.deleteImage();
                }
                gpuFilter.setImage(inputBitmap);
                filterGroup.setBitmap(BitmapUtils.scaleBitmap(effectBitmap, 150, 150));
                gpuFilter.setFilter(filterGroup);
                outputBitmap = gpuFilter.getBitmapWithFilterApplied();
                System.gc();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return outputBitmap;
    }
}
