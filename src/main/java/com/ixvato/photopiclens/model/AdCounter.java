/*
 * Stores one int under ad_count in the application's default shared preferences. A missing value
 * reads as 0, and setCount's apply writes to disk in the background.
 */
package com.ixvato.photopiclens.model;

import android.preference.PreferenceManager;

import com.ixvato.photopiclens.IxvatoApplication;

/**
 * Counts share screens shown between interstitials, kept across launches.
 */
public class AdCounter {

    private static final String KEY = "ad_count";

    public static int getCount() {
        return PreferenceManager.getDefaultSharedPreferences(IxvatoApplication.getInstance()).getInt(KEY, 0);
    }

    public static void setCount(int count) {
        PreferenceManager.getDefaultSharedPreferences(IxvatoApplication.getInstance()).edit().putInt(KEY, count).apply();
    }
}
