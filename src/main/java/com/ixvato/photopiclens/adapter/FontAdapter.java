/*
 * Lists fonts, showing each FontItem's name in its own typeface. getView recycles rows through a
 * ViewHolder kept in the view tag. It builds the Typeface from the item's asset path on every
 * call, with no cache.
 */
package com.ixvato.photopiclens.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.model.FontItem;

import java.util.List;

public class FontAdapter extends ArrayAdapter<FontItem> {
    private LayoutInflater inflater;
    private Context context;

    public FontAdapter(Context context, List<FontItem> items) {
        // -1 is the layout resource that ArrayAdapter's own getView would inflate; this class
        // overrides getView.
        super(context, -1, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        FontItem item = getItem(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_font, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.view_font_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null item leaves the recycled row showing the previous font and name.
        if (item != null) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), item.getPath());
            holder.nameView.setTypeface(font);
            holder.nameView.setText(item.getName());
        }

        return view;
    }


    static class ViewHolder {
        TextView nameView;
    }
}
