// Stand-in for Facebook Audience Network's AdChoicesView: the AdChoices mark of a native ad, drawn
// as nothing here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
