/*
 * Lists photo albums, one row per album with its thumbnail, its name and the number of photos it
 * holds. ArrayAdapter owns the list and supplies getItem. getView recycles rows through a
 * ViewHolder kept in the view tag and passes each thumbnail path to the ImageLoader this adapter
 * owns.
 */
package com.ixvato.photopiclens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.imageloader.ImageLoader;
import com.ixvato.photopiclens.model.Album;

import java.util.List;

public class FolderAdapter extends ArrayAdapter<Album> {
    /**
     * One loader per adapter; every row's thumbnail goes through it.
     */
    public ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Context context;

    public FolderAdapter(Context context, List<Album> items) {
        // -1 is the layout resource that ArrayAdapter's own getView would inflate; this class
        // overrides getView.
        super(context, -1, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays tied to an album only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Album item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder, null);
            holder = new ViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.item_list_image_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_list_image_tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.item_list_image_tv_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null album leaves the recycled row's text and image as they were.
        if (item != null) {
            holder.nameView.setText(item.getName());
            // Shows the size of the album's photo list; for example, 42 photos displays "42".
            holder.countView.setText(String.valueOf(item.getPhotos().size()));
            imageLoader.displayImage(item.getThumbPath(), holder.thumbView);
        }

        return convertView;
    }


    static class ViewHolder {
        ImageView thumbView;
        TextView nameView;
        TextView countView;
    }
}
