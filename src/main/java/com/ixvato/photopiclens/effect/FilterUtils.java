/*
 * Applies tone-curve filters from the f asset folder to a bitmap and binds the preview list for
 * them. The adapter receives the same assetNames array that applyFilter reads, so list position i
 * and filterIndex i select the same curve file. Index 0 means no filter.
 */
package com.ixvato.photopiclens.effect;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.ixvato.photopiclens.adapter.FilterAdapter;
import com.ixvato.photopiclens.control.HorizontalListView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterUtils {
    /**
     * Created once with the first caller's context, then attached again on later binds.
     */
    public static FilterAdapter filterAdapter;
    public static String[] assetNames;
    public static Bitmap resultBitmap;

    public static void bindFilterAdapter(Context context, HorizontalListView listView) {
        try {
            if (filterAdapter == null) {
                // The order of this listing sets the filter indices for both the previews and
                // applyFilter.
                assetNames = context.getAssets().list("f");
                filterAdapter = new FilterAdapter(context, assetNames);
                listView.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
            } else {
                listView.setAdapter(filterAdapter);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Renders inputBitmap through "f/" + assetNames[filterIndex]; for example, index 2 opens "f/"
     * + assetNames[2]. Index 0 returns the input itself. Any exception, such as a missing asset,
     * is printed and the input is returned unchanged. The result is also kept in resultBitmap.
     */
    public static Bitmap applyFilter(Context context, int filterIndex, Bitmap inputBitmap) {
        Bitmap outputBitmap = inputBitmap;
        try {
            GPUImageToneCurveFilter localFilter = new GPUImageToneCurveFilter();
            AssetManager assets = context.getAssets();
            // An empty array is read again from assets; a non-empty one is reused as it is.
            if (assetNames.length == 0)
                assetNames = assets.list("f");

            if (filterIndex == 0) {
                resultBitmap = inputBitmap;
            } else {
                localFilter.setFromCurveFileInputStream(assets.open("f/" + assetNames[filterIndex]));
                // Each filtered call creates a new GPUImage, unlike the shared instance in
                // EffectUtils.
                GPUImage gpuImage = new GPUImage(context);
                gpuImage.setImage(inputBitmap);
                gpuImage.setFilter(localFilter);
                resultBitmap = gpuImage.getBitmapWithFilterApplied();
            }
            outputBitmap = resultBitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return outputBitmap;
    }

}
