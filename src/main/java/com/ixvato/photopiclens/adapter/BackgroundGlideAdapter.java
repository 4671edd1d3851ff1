/*
 * Uses the same row layout and BackgroundItem list as BackgroundAdapter, but Glide loads every
 * thumb straight into the row's ImageviewBackground and there is no asset branch. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.ixvato.photopiclens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.customview.ImageviewBackground;
import com.ixvato.photopiclens.imageloader.NetworkImageLoader;
import com.ixvato.photopiclens.model.BackgroundItem;

import java.util.List;

public class BackgroundGlideAdapter extends BaseAdapter {
    NetworkImageLoader imageLoader;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is held by reference; getCount reads its size on each call.
     */
    private List<BackgroundItem> items;

    public BackgroundGlideAdapter(List<BackgroundItem> dataItem, Context context) {
        this.items = dataItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new NetworkImageLoader(this.context);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position and getItemId returns 0, so items are reached only
        // through the list field.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        try {
            // An out-of-range position throws here and is caught by the outer catch. A null item
            // reaches getThumb inside the inner try, whose catch prints the error.
            BackgroundItem item = items.get(position);
            if (view == null) {
                view = inflater.inflate(R.layout.item_bg_local, null);
                holder = new ViewHolder();
                holder.thumbView = (ImageviewBackground) view.findViewById(R.id.item_bg_thumb_imageview);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            try {
                // Glide ties the request to the view, so a later load into the same recycled view
                // replaces this one.
                Glide.with(context).load(item.getThumb()).into(holder.thumbView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    class ViewHolder {
        ImageviewBackground thumbView;
    }
}
