/*
 * Builds the album list for the photo picker and writes bitmaps out as PNG files. loadAlbums puts
 * the camera folder first, listed straight from the file system through StorageManager, then
 * groups every MediaStore image by its parent folder into one album per folder. The camera folder
 * is skipped in the query only when the first pass found photos, so it is never listed twice. Both
 * save methods create missing parent folders through StorageManager.ensureDirectory and return the
 * written path, or null on an I/O error.
 */
package com.ixvato.photopiclens.bitmap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixvato.photopiclens.model.Album;
import com.ixvato.photopiclens.model.PhotoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlbumLoader {
    public static ArrayList<Album> loadAlbums(Context ctx) {
        ArrayList<Album> albums = new ArrayList<Album>();

        // Load DCIM/Camera
        ArrayList<PhotoItem> photos = StorageManager.getInstance().listPhotos(StorageManager.getInstance().getCameraDir());
        if (!photos.isEmpty()) {
            albums.add(new Album("Camera", StorageManager.getInstance().getCameraDir(), photos.get(0).getPath() ,photos));
        }

        String[] projection = {"_id", MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        Uri allImagesUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorting by DATE_ADDED descending puts each folder's newest image first, which is the one
        // that becomes its cover.
        Cursor cursor = ctx.getContentResolver().query(allImagesUri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
        cursor.moveToFirst();
        Album album;
        Map<String, Album> albumMap = new HashMap<String, Album>();
        if (cursor.getCount() > 0) {
            do {
                // Column 1 is DATA in the projection, the image's file path.
                String filePath = cursor.getString(1);
                // Paths with no slash or only a leading one are dropped: "/a.jpg" gives 0 here and
                // is skipped, while "/storage/x/Pics/a.jpg" gives folder "/storage/x/Pics" and
                // album name "Pics".
                if (filePath.lastIndexOf("/") >= 1) {
                    String folder = filePath.substring(0, filePath.lastIndexOf("/"));
                    // The camera folder is already listed above as the Camera album.
                    if (!photos.isEmpty() && folder.equals(StorageManager.getInstance().getCameraDir())) continue;
                    if (!albumMap.keySet().contains(folder)) {
                        String name = folder.substring(folder.lastIndexOf("/") + 1, folder.length());
                        // Reads the same DATA column as filePath, so the cover is the first,
                        // newest row seen for the folder.
                        String cover = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        album = new Album(name, folder, cover ,new ArrayList<PhotoItem>());
                        albumMap.put(folder, album);
                    }
                    // DATE_ADDED is in seconds; the long multiplier turns it into milliseconds
                    // like File.lastModified without int overflow.
                    albumMap.get(folder).getPhotos().add(new PhotoItem(filePath, cursor.getInt(2) * 1000L));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        
        // HashMap values have no defined order, so albums after Camera come in no particular
        // sequence.
        albums.addAll(new ArrayList<Album>(albumMap.values()));
        return albums;
    }
    
    /**
     * With isDir true, path is a folder and the name comes from the current time to the second, so
     * two saves into one folder within the same second overwrite each other; with isDir false,
     * path is the full file path and must have a parent.
     */
    public static String saveBitmap(String path,boolean isDir, Bitmap render) {
        try {
        	File file = null;
        	Date date = null;
        	String fileName = null;
        	if(isDir){
        		 file = new File(path);
        		 date = new Date();
                 fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".png";
                
                if (!file.exists()) {
                	StorageManager.getInstance().ensureDirectory(file);
                }
            
        		 file = new File(file, fileName);
        	}else{
        
        		file = new File(path);
                if (!file.getParentFile().exists()) {
                	StorageManager.getInstance().ensureDirectory(file.getParentFile());
                }
        	}
         
            FileOutputStream fout = new FileOutputStream(file);

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            render.compress(Bitmap.CompressFormat.PNG, 100, fout);
            if (fout != null) {
                fout.close();
            }
            return file.getPath();
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Does the same as saveBitmap with isDir false: path names the file itself and must have a
     * parent folder.
     */
    public static String saveBitmapToFile(String path, Bitmap render) {
        try {
    		File file = new File(path);
            if (!file.getParentFile().exists()) {
            	StorageManager.getInstance().ensureDirectory(file.getParentFile());
            }
            
            FileOutputStream fout = new FileOutputStream(file);

            render.compress(Bitmap.CompressFormat.PNG, 100, fout);
            if (fout != null) {
                fout.close();
            }
            return file.getPath();
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
