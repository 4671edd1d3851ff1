/*
 * Applies one condensed typewriter font from the app's assets to text views; the static apply
 * methods work without init, which only builds an instance that nothing here reads.
 */
package com.ixvato.photopiclens.bitmap;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontManager {

    private static FontManager instance;

    public static void init(Context context) {
        instance = new FontManager(context);
    }

    private FontManager(Context context) {

    }

    public static void applyFont(Context context, TextView view) {
        try {
            // The typeface is loaded from assets on every call; if loading throws, the exception
            // is logged and the view keeps its current font.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Typewriter_Condensed.otf");
            view.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyFonts(Context context, TextView[] textViews) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Typewriter_Condensed.otf");
            // One typeface serves the whole array, and null entries are skipped.
            for (int i = 0; i < textViews.length; ++i) {
                if (textViews[i] != null)
                    textViews[i].setTypeface(tf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
