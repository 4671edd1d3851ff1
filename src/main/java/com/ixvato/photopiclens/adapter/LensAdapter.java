/*
 * Shows each lens image named in the caller's array as a square thumbnail. DeviceUtils decodes the
 * image from assets in every getView call, and no holder or cache keeps the decoded bitmaps.
 */
package com.ixvato.photopiclens.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.customview.SquareImageView;

/**
 * Lens thumbnails, one per lens asset name.
 */
public class LensAdapter extends BaseAdapter {
    private String[] lensNames;
    private Context context;

    public LensAdapter(Context context, String[] lensNames) {
        this.context = context;
        // Held by reference; getCount returns its length, and row i shows lensNames[i].
        this.lensNames = lensNames;
    }

    @Override
    public int getCount() {
        return lensNames.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position and getItemId returns 0, so rows are known only by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_lens, null);
        }
        // The image view is looked up on each call because the row keeps no holder.
        SquareImageView imageView = (SquareImageView) view.findViewById(R.id.item_shape_image);

        imageView.setImageBitmap(DeviceUtils.loadAssetBitmap(context, lensNames[i]));
        return view;
    }
}
