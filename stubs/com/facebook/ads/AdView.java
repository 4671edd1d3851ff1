// Stand-in for Facebook Audience Network's banner AdView: destroy() takes it out of its layout.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
    }
}
