package com.ixvato.photopiclens.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvato.photopiclens.bitmap.FontManager;

/**
 * A title bar's text, set in the app's title font.
 */
public class TitleTextView extends TextView {

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.applyFont(context, this);
    }
}
