// Stand-in for Facebook Audience Network's InterstitialAd. Every load reports "no ad".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports the failure later on the main thread, as the network answer would come. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
            }
        });
    }

    /** Shows the ad if one was loaded; none ever is. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
