// Stand-in for the photo picker library's picker screen: a grid of the phone's images from
// MediaStore; a tap picks (SINGLE returns at once) or toggles up to the limit (MULTI, then Done).
// Returns RESULT_OK with the paths as the string list extra "select_result".
package com.chinhnguyen.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinhnguyen.photopicker.intent.PhotoPickerIntent;

import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multi;
    private boolean exactCount;
    private int limit;
    private int cellSize;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        multi = SelectMode.MULTI.name().equals(intent.getStringExtra(PhotoPickerIntent.EXTRA_SELECT_MODE));
        limit = multi ? intent.getIntExtra(PhotoPickerIntent.EXTRA_SELECTION_LIMIT, Integer.MAX_VALUE) : 1;
        exactCount = intent.getBooleanExtra(PhotoPickerIntent.EXTRA_EXACT_COUNT, false);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext())
                photos.add(cursor.getString(0));
            cursor.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithSelection();
            }
        });
        if (multi)
            root.addView(done);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ThumbAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(photos.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            updateDone();
        } else if (selected.size() < limit) {
            selected.add(path);
            if (!multi) {
                finishWithSelection();
                return;
            }
            updateDone();
        }
    }

    private void updateDone() {
        done.setText("Done (" + selected.size() + ")");
        done.setEnabled(!selected.isEmpty() && (!exactCount || selected.size() == limit));
        adapter.notifyDataSetChanged();
    }

    private void finishWithSelection() {
        Intent result = new Intent();
        result.putStringArrayListExtra("select_result", new ArrayList<>(selected));
        setResult(RESULT_OK, result);
        finish();
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageView image = (ImageView) view;
            if (image == null) {
                image = new ImageView(PhotoPickerActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = photos.get(position);
            boolean chosen = selected.contains(path);
            int border = chosen ? cellSize / 16 : 0;
            image.setPadding(border, border, border, border);
            image.setBackgroundColor(chosen ? Color.BLUE : Color.TRANSPARENT);
            image.setImageBitmap(thumbnail(path));
            return image;
        }
    }

    /** The image decoded at the largest power-of-two reduction still at least a cell wide. */
    private Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= cellSize
                && options.outHeight / (options.inSampleSize * 2) >= cellSize)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
