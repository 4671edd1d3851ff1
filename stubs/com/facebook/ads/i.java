// Stand-in for Facebook Audience Network's InterstitialAd (under the names the app calls):
// a(listener) set listener, a() load, c() show, b() destroy. Every load reports "no ad".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i implements a_2 {
    private j listener;

    public i(Context context, String placementId) {
    }

    public void a(j listener) {
        this.listener = listener;
    }

    /** Reports the failure later on the main thread, as the network answer would come. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a(i.this, new c(1001, "No fill"));
            }
        });
    }

    /** Shows the ad if one was loaded; none ever is. */
    public boolean c() {
        return false;
    }

    public void b() {
        listener = null;
    }
}
