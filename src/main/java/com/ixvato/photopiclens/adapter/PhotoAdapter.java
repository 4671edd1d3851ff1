/*
 * Shows the photos of one folder as square thumbnails. ArrayAdapter holds the PhotoItem list.
 * getView recycles rows through a ViewHolder kept in the view tag and passes each item's path to
 * this adapter's ImageLoader.
 */
package com.ixvato.photopiclens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.customview.SquareImageView;
import com.ixvato.photopiclens.imageloader.ImageLoader;
import com.ixvato.photopiclens.model.PhotoItem;

import java.util.List;

public class PhotoAdapter extends ArrayAdapter<PhotoItem> {
    public ImageLoader imageLoader;
    LayoutInflater inflater;
    private Context context;

    public PhotoAdapter(Context context, List<PhotoItem> items) {
        // -1 is the layout resource that ArrayAdapter's own getView would inflate; this class
        // overrides getView.
        super(context, -1, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PhotoItem item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder_image, null);
            holder = new ViewHolder();
            holder.imageView = (SquareImageView) convertView.findViewById(R.id.item_folder_image_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, so a recycled row always gets the current item's path together with
        // its view.
        imageLoader.displayImage(item.getPath(), holder.imageView);
        return convertView;
    }

    static class ViewHolder {
        SquareImageView imageView;
    }
}
