/*
 * Static helpers that use device services: a short vibration, a connectivity check, a free-space
 * test on external storage, and listing and decoding files in the app's assets. Each helper
 * catches its own exceptions, prints them and returns a fallback (nothing, false or null) instead
 * of throwing.
 */
package com.ixvato.photopiclens.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;

import java.io.IOException;
import java.io.InputStream;

public class DeviceUtils {

	public static void vibrate(Context context) {
		try {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 30 milliseconds. Any failure, such as a missing service, is printed and
			// ignored.
			vibrator.vibrate(30);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Wi-Fi is tried first, then mobile, then the active network. The first connected one
			// returns true, and an exception at any step yields false.
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
			networkInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
			networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Boolean hasFreeStorage() {
		Boolean fits = false;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			long lAvailableBlocks = stat.getAvailableBlocks();
			// The int block size is widened to long by the multiplication, so large volumes don't
			// overflow. For example, 4096-byte blocks times 20,000 free blocks gives 81,920,000
			// bytes, which passes the 50,000,000-byte test.
			long freeSpace = stat.getBlockSize() * lAvailableBlocks;
			if (freeSpace > 50000000L) {
				fits = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fits;
	}

	public static String[] listAssetFiles(Context context, String relativePath) {
		AssetManager assetManager = context.getAssets();
		String[] fileNames = null;
		try {
			fileNames = assetManager.list(relativePath);
			for (int i = 0; i < fileNames.length; i++) {
				// Each name is prefixed with its folder so it can be passed straight to
				// AssetManager.open. If listing throws, null is returned.
				fileNames[i] = relativePath + "/" + fileNames[i];
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileNames;
	}

	public static Bitmap loadAssetBitmap(Context context, String relativePath) {
		Bitmap bitmap = null;
		AssetManager assetManager = context.getAssets();
		try {
			InputStream in = assetManager.open(relativePath);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
