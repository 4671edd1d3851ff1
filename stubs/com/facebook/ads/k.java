// Stand-in for Facebook Audience Network's NativeAd (under the names the app calls): a(listener),
// a(b) load, l() unregister, b() icon, d() title, e() body, f() call to action, a(view) register,
// static a(image, view) show an image. Every load reports "no ad", so the ad's texts stay null.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class k implements a_2 {
    /** What to cache before the ad is reported loaded (d: everything). */
    public enum b {
        d
    }

    /** An image of a loaded ad. */
    public static final class Image {
        private Image() {
        }
    }

    private d listener;
    private View registered;

    public k(Context context, String placementId) {
    }

    public void a(d listener) {
        this.listener = listener;
    }

    /** Reports the failure later on the main thread, as the network answer would come. */
    public void a(b cache) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a(k.this, new c(1001, "No fill"));
            }
        });
    }

    // The loaded ad's parts: no ad is ever loaded.
    public Image b() {
        return null;
    }

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }

    /** Taps on the view report a click to the listener. */
    public void a(View view) {
        l();
        registered = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (listener != null)
                    listener.a(k.this);
            }
        });
    }

    public void l() {
        if (registered != null)
            registered.setOnClickListener(null);
        registered = null;
    }

    /** Shows the image in the view; with no image the view is cleared. */
    public static void a(Image image, ImageView view) {
        view.setImageDrawable(null);
    }
}
