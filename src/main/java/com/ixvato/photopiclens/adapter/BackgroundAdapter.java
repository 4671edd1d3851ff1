/*
 * Shows one thumbnail per BackgroundItem in a list or grid, and reuses each row's
 * ImageviewBackground through a ViewHolder kept in the view tag. Each item's thumb reference goes
 * to a NetworkImageLoader that the adapter builds once. An item marked as a resource also gets a
 * drawable decoded synchronously from the assets folder, and that drawable replaces whatever the
 * loader set.
 */
package com.ixvato.photopiclens.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.customview.ImageviewBackground;
import com.ixvato.photopiclens.imageloader.NetworkImageLoader;
import com.ixvato.photopiclens.model.BackgroundItem;

import java.io.InputStream;
import java.util.List;

public class BackgroundAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is held by reference; getCount reads its size on each call.
     */
    private List<BackgroundItem> items;
    private NetworkImageLoader imageLoader;

    public BackgroundAdapter(List<BackgroundItem> dataItem, Context context) {
        this.items = dataItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new NetworkImageLoader(this.context);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for every position and getItemId returns 0, so items are reached only through
     * the list field.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // An out-of-range position throws at items.get; the outer catch prints it and the incoming
        // view is returned as it was.
        try {
            BackgroundItem item = items.get(position);
            if (view == null) {
                view = inflater.inflate(R.layout.item_bg_local, null);
                holder = new ViewHolder();
                holder.thumbView = (ImageviewBackground) view.findViewById(R.id.item_bg_thumb_imageview);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A null item returns the row unchanged, so it keeps whatever thumbnail it showed
            // before.
            if (item == null)
                return view;

            try {
                // Loads the thumb once. An asset item's thumb is null, so for it this only drops
                // a load still pending for a recycled view.
                imageLoader.displayImage(item.getThumb(), holder.thumbView);
                if (item.isResource()) {
                    // The asset path comes from getmResourceThumbs. If opening or decoding fails,
                    // the inner catch prints the error and the row keeps what the loader set.
                    InputStream in = context.getAssets().open(item.getmResourceThumbs());
                    Drawable drawable = Drawable.createFromStream(in, null);
                    in.close();
                    holder.thumbView.setImageDrawable(drawable);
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
        ImageviewBackground thumbView;
    }
}
