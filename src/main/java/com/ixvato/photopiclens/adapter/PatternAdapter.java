/*
 * Shows bitmaps the caller has already decoded, one per row, and recycles rows through a
 * ViewHolder kept in the view tag. Nothing is loaded here; getView only sets bitmap i on the row's
 * image view.
 */
package com.ixvato.photopiclens.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.piclary.photopiclary.R;

import java.util.List;

public class PatternAdapter extends BaseAdapter {
    private List<Bitmap> bitmaps;
    private Context context;

    public PatternAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        // Held by reference; getCount reads its size on each call.
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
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
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_pattern, null);
            holder.imageView = (ImageView) view.findViewById(R.id.item_pattern_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every bind overwrites the image, so a recycled row never keeps an earlier bitmap.
        holder.imageView.setImageBitmap(bitmaps.get(i));
        return view;
    }

    class ViewHolder {
        ImageView imageView;
    }

}
