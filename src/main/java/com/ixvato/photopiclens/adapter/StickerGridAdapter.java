/*
 * Supplies grid cells for a list of stickers, each a SquareImageView filled by an image loader.
 * The constructor fixes the mode: online builds only the network loader, offline only the file
 * loader, and getView uses the one that matches, so the online flag and the existing loader always
 * agree.
 */
package com.ixvato.photopiclens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.customview.SquareImageView;
import com.ixvato.photopiclens.imageloader.ImageLoader;
import com.ixvato.photopiclens.imageloader.NetworkImageLoader;
import com.ixvato.photopiclens.model.StickerItem;

import java.io.File;
import java.util.List;

/**
 * Sticker thumbnails: downloaded from their URLs when online, else read from the saved files (the
 * sticker itself when its thumbnail was not saved).
 */
public class StickerGridAdapter extends BaseAdapter {
    private boolean online;
    private List<StickerItem> items;
    private LayoutInflater inflater;
    private NetworkImageLoader networkImageLoader;
    private ImageLoader imageLoader;

    public StickerGridAdapter(boolean online, List<StickerItem> items, Context context) {
        this.online = online;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // Only one loader is created; the other field stays null and is never read in the other
        // mode.
        if (online)
            networkImageLoader = new NetworkImageLoader(context);
        else
            imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled cells are reused as they are, so each call only rebinds the image below.
            view = inflater.inflate(R.layout.item_sticker, null);
        }
        SquareImageView imageView = (SquareImageView) view.findViewById(R.id.item_sticker_image);
        StickerItem item = items.get(position);
        if (online) {
            networkImageLoader.displayImage(item.getThumb(), imageView);
        } else {
            // Offline, getThumb holds a file path; when that file is missing, the full sticker at
            // getImage is shown in its place.
            imageLoader.displayImage(new File(item.getThumb()).exists() ? item.getThumb() : item.getImage(), imageView);
        }
        return view;
    }
}
