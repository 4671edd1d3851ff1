// Stand-in for Facebook Audience Network's banner AdView (under the name the app calls):
// b() destroys it, taking it out of its layout.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class g extends View implements a_2 {
    public g(Context context) {
        super(context);
    }

    public void b() {
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
    }
}
