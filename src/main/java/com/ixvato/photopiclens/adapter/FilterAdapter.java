/*
 * Shows a preview of each tone-curve filter applied to one fixed sample image from drawable
 * resources. Each filter name has a FilterItem that caches its rendered bitmap, so GPUImage
 * renders a preview only the first time its row is shown and reuses it afterwards. Position 0
 * shows the unfiltered sample. Every other position n is rendered with the curve file "f/" +
 * filterNames[n].
 */
package com.ixvato.photopiclens.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.model.FilterItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterAdapter extends BaseAdapter {
    /**
     * Names of the curve files under the f asset folder; entry i belongs to row i.
     */
    String[] filterNames;
    /**
     * The sample image, decoded once in the constructor. Every preview is rendered from it, and
     * position 0 shows it directly.
     */
    Bitmap sourceBitmap;
    /**
     * Holds the most recent render, which is the same object as the bitmap cached in that row's
     * FilterItem.
     */
    Bitmap lastFilteredBitmap;
    /**
     * Fetched on the first render and reused for later ones.
     */
    AssetManager assets;
    private List<FilterItem> filterItems;
    private Context context;

    public FilterAdapter(Context context, String[] filterNames) {
        this.context = context;
        this.filterNames = filterNames;
        filterItems = new ArrayList<>();
        // Adds one empty FilterItem per name, so getCount equals filterNames.length. For example,
        // 12 names give 12 rows whose bitmaps start as null.
        if (filterItems.size() == 0) {
            for (int i = 0; i < filterNames.length; i++)
                filterItems.add(new FilterItem());
        }
        sourceBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bm_filter3);
    }

    @Override
    public int getCount() {
        return filterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        FilterItem filterItem = filterItems.get(index);
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_filter, null);
            holder.thumbView = (ImageView) view.findViewById(R.id.item_bitmap_filter_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null bitmap means the row has not been rendered yet. If createFilteredBitmap returns
        // null, the row shows nothing and the next getView for that position tries again.
        if (filterItem.getBitmap() == null) {
            if (index == 0) {
                filterItem.setBitmap(sourceBitmap);
                holder.thumbView.setImageBitmap(filterItem.getBitmap());
            } else {
                Bitmap filteredBitmap = createFilteredBitmap(index);
                filterItem.setBitmap(filteredBitmap);

                holder.thumbView.setImageBitmap(filterItem.getBitmap());
            }
        } else {
            holder.thumbView.setImageBitmap(filterItem.getBitmap());
        }


        return view;
    }

    /**
     * Renders the sample through the tone curve at "f/" + filterNames[index]; for example, index 3
     * opens "f/" + filterNames[3]. Each call creates a new GPUImage. An IOException from opening
     * the asset is printed and the method returns null.
     */
    public Bitmap createFilteredBitmap(int index) {
        Bitmap bitmap = null;
        try {
            GPUImageToneCurveFilter localFilter = new GPUImageToneCurveFilter();

            if (assets == null)
                assets = context.getAssets();
            localFilter.setFromCurveFileInputStream(assets.open("f/" + filterNames[index]));
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(sourceBitmap);
            gpuImage.setFilter(localFilter);
            lastFilteredBitmap = gpuImage.getBitmapWithFilterApplied();
            bitmap = lastFilteredBitmap;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    private class ViewHolder {
        ImageView thumbView;
    }
}
