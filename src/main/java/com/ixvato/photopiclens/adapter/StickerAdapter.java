/*
 * Shows each sticker thumbnail under sticker/sticker_thumbs as a square image. StorageManager
 * lists the names once, at construction. Every getView call opens and decodes the asset
 * synchronously, with no cache or holder.
 */
package com.ixvato.photopiclens.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.customview.SquareImageView;

import java.io.InputStream;

public class StickerAdapter extends BaseAdapter {
    String[] stickerNames;
    private Context context;

    public StickerAdapter(Context context) {
        this.context = context;
        // Each entry is later passed as it stands to AssetManager.open, so it must be a path from
        // the asset root.
        stickerNames = StorageManager.listAssets(context, "sticker/sticker_thumbs");
    }

    @Override
    public int getCount() {
        // getCount is the number of listed names; row i shows stickerNames[i].
        return stickerNames.length;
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
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_sticker, null);
        }
        // The image view is looked up on each call because the row keeps no holder.
        SquareImageView imageView = (SquareImageView) view.findViewById(R.id.item_sticker_image);

        // A failure leaves the row empty rather than showing the recycled view's earlier sticker.
        try {
            InputStream in = context.getAssets().open(stickerNames[i]);
            Drawable drawable = Drawable.createFromStream(in, null);
            in.close();
            imageView.setImageDrawable(drawable);
        } catch (Exception ex) {
            ex.printStackTrace();
            imageView.setImageDrawable(null);
        }
        return view;
    }


}
