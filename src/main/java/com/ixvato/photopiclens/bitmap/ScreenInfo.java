/*
 * Lazily created shared holder for display metrics and an enabled flag. The first getInstance call
 * creates it, and later calls reuse it.
 */
package com.ixvato.photopiclens.bitmap;

import android.util.DisplayMetrics;

public class ScreenInfo {
	private static ScreenInfo instance = null;
	public boolean enabled = false;

	private DisplayMetrics displayMetrics = null;

	public void setDisplayMetrics(DisplayMetrics metrics) {
		displayMetrics = metrics;
	}

	public static ScreenInfo getInstance() {
		if (instance == null) instance = new ScreenInfo();
		return instance;
	}
}
