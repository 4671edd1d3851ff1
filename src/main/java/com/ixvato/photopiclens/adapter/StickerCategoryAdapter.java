/*
 * Lists sticker categories, one row per DrawerItem with its title and its icon set as the image
 * view's background. ArrayAdapter holds the items. getView recycles rows through a ViewHolder kept
 * in the view tag.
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
import com.ixvato.photopiclens.model.DrawerItem;

import java.util.List;

public class StickerCategoryAdapter extends ArrayAdapter<DrawerItem> {
    public ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Context context;

    public StickerCategoryAdapter(Context context, List<DrawerItem> items) {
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
        DrawerItem item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticker_category, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_list_image_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_list_image_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the row's title and icon from its previous use.
        if (item != null) {
            holder.nameView.setText(item.getTitle());
            // Ids of 0 or below mean "no icon": the background is then cleared, so a recycled
            // row does not keep the previous category's icon.
            if (item.getIconResId() > 0) {
                // The icon is set as a background rather than as the image, so it is drawn
                // stretched to the view's bounds.
                holder.iconView.setBackgroundResource(item.getIconResId());
            } else {
                holder.iconView.setBackgroundResource(0);
            }
        }


        return convertView;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
