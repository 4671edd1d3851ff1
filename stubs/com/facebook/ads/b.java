// Stand-in for Facebook Audience Network's AdChoicesView (under the name the app calls): the
// AdChoices mark of a native ad, drawn as nothing here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b extends View {
    public b(Context context, k nativeAd, boolean expandable) {
        super(context);
    }
}
