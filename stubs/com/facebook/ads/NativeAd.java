// Stand-in for Facebook Audience Network's NativeAd. Every load reports "no ad", so the ad's texts
// stay null.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    /** What to cache before the ad is reported loaded. */
    public enum MediaCacheFlag {
        ALL
    }

    /** An image of a loaded ad. */
    public static final class Image {
        private Image() {
        }
    }

    private AdListener listener;
    private View registered;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports the failure later on the main thread, as the network answer would come. */
    public void loadAd(MediaCacheFlag cache) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(NativeAd.this, new AdError(1001, "No fill"));
            }
        });
    }

    // The loaded ad's parts: no ad is ever loaded.
    public Image getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    /** Taps on the view report a click to the listener. */
    public void registerViewForInteraction(View view) {
        unregisterView();
        registered = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (listener != null)
                    listener.onAdClicked(NativeAd.this);
            }
        });
    }

    public void unregisterView() {
        if (registered != null)
            registered.setOnClickListener(null);
        registered = null;
    }

    /** Shows the image in the view; with no image the view is cleared. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(null);
    }
}
