/*
 * Lists the asset files under effect/thumbs once, at construction, and shows one decoded bitmap
 * per name in the item_effect layout. Decoding runs synchronously in getView on every call and
 * nothing is cached, so scrolling back to a row reads its asset again.
 */
package com.ixvato.photopiclens.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DeviceUtils;

public class EffectThumbAdapter extends BaseAdapter {
    private Context context;
    String[] thumbNames;

    public EffectThumbAdapter(Context context) {
        this.context = context;
        // The names are read once here; getCount returns the array length and getView indexes it
        // by position.
        thumbNames = DeviceUtils.listAssetFiles(context, "effect/thumbs");
    }

    @Override
    public int getCount() {
        return thumbNames.length;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_effect, null);
        }
        // The image view is looked up on each call because the row keeps no holder.
        ImageView imageView = (ImageView) view.findViewById(R.id.item_bitmap_effect_image);
        // The listed name is passed to DeviceUtils.loadAssetBitmap exactly as the listing returned
        // it.
        imageView.setImageBitmap(DeviceUtils.loadAssetBitmap(context, thumbNames[position]));
        return view;
    }
}
