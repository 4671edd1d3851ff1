// Stand-in for the StartApp SDK's StartAppAd (interstitial): every load reports "no ad" to its
// listener, later on the main thread as a network answer would come, so nothing is ever shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd {
    static boolean splashDisabled;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    /** Shows the loaded ad, telling the listener when it is shown and closed; false when no ad was loaded. */
    public boolean showAd(AdDisplayListener listener) {
        return false;
    }
}
