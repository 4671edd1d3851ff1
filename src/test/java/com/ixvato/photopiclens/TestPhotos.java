package com.ixvato.photopiclens;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test help: photo files on the phone's storage, and the MediaStore that a phone has to list them. */
public final class TestPhotos {

    static final List<File> photos = new ArrayList<>();
    /** The last cursor the media store handed out. */
    static Cursor lastCursor;

    private TestPhotos() {
    }

    /** A JPEG of one colour, width x height, in dir. */
    public static File write(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Registers a MediaStore whose images are these files, the last given the newest. */
    public static void registerMediaStore(File... files) {
        photos.clear();
        for (File file : files) {
            photos.add(0, file);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaProvider.class).create(info);
    }

    /** Answers image queries with the _id, _data and date_added columns, newest first. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < photos.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.ImageColumns.DATA: row[c] = photos.get(i).getPath(); break;
                        case MediaStore.Images.ImageColumns.DATE_ADDED: row[c] = 1700000000L - i; break;
                        default: row[c] = photos.size() - i; break;
                    }
                }
                cursor.addRow(row);
            }
            return lastCursor = cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
