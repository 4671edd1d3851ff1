/*
 * Shows each shape from an SVG asset as a square thumbnail. Every getView call parses the named
 * file with SvgParser, passing the placeholder color. It then sets a picture drawable built from
 * the result, and nothing is cached between calls.
 */
package com.ixvato.photopiclens.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.customview.SquareImageView;
import com.svg.Svg;
import com.svg.SvgParser;

import java.io.IOException;

public class ShapeAdapter extends BaseAdapter {
    /**
     * The color handed to SvgParser for every shape; all thumbnails get this one gray.
     */
    int placeholderColor = Color.GRAY;
    private String[] shapeNames;
    private Context context;
    /**
     * Taken once in the constructor and reused for every parse.
     */
    AssetManager assets;

    public ShapeAdapter(Context context, String[] shapeNames) {
        this.context = context;
        this.shapeNames = shapeNames;
        assets = context.getAssets();
    }

    @Override
    public int getCount() {
        // getCount is the length of the caller's array; row i shows shapeNames[i].
        return shapeNames.length;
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

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_shape, null);
        }
        SquareImageView imageView = (SquareImageView) view.findViewById(R.id.item_shape_image);
        try {
            String filename = shapeNames[position].toString();
            Svg svg = SvgParser.getSvgFromAsset(assets, filename, placeholderColor);

            // The drawable comes from createPictureDrawable, and the view is switched to a
            // software layer before the drawable is set.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView.setImageDrawable(svg.createPictureDrawable());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return view;
    }
}
