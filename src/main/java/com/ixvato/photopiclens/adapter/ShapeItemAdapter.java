/*
 * Shows ShapeItems as thumbnails, where each item is either a bundled asset or a remote URL. Rows
 * are recycled through a ViewHolder kept in the view tag. getView picks the source per item: it
 * decodes asset files itself and hands URLs to Glide. Errors are printed and never thrown out of
 * getView.
 */
package com.ixvato.photopiclens.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.imageloader.NetworkImageLoader;
import com.ixvato.photopiclens.model.ShapeItem;

import java.io.InputStream;
import java.util.List;

public class ShapeItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is held by reference; getCount reads its size on each call.
     */
    private List<ShapeItem> items;
    private NetworkImageLoader imageLoader;

    public ShapeItemAdapter(List<ShapeItem> dataItem, Context context) {
        this.items = dataItem;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = new NetworkImageLoader(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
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
        ViewHolder holder;
        try {
            // An out-of-range position throws here and is caught by the outer catch. A null item
            // throws at isAsset inside the inner try.
            ShapeItem item = items.get(position);
            if (view == null) {
                view = inflater.inflate(R.layout.item_shape, null);
                holder = new ViewHolder();
                holder.thumbView = (ImageView) view.findViewById(R.id.item_shape_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            try {
                // Asset items are decoded synchronously on the UI thread, after any Glide load
                // still pending for a recycled view is cancelled. URL items go through Glide,
                // which cancels any earlier load on the same view.
                if (item.isAsset()) {
                    Glide.clear(holder.thumbView);
                    InputStream in = context.getAssets().open(item.getAssetPath());
                    Drawable drawable = Drawable.createFromStream(in, null);
                    in.close();
                    holder.thumbView.setImageDrawable(drawable);
                } else {
                    Glide.with(context).load(item.getUrl()).into(holder.thumbView);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }


    class ViewHolder {
        ImageView thumbView;
    }
}
