// Stand-in for the StartApp SDK's AdDisplayListener: an ad shown and closed.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.StartAppAd;

public interface AdDisplayListener {
    void adDisplayed(StartAppAd ad);

    void adHidden(StartAppAd ad);
}
