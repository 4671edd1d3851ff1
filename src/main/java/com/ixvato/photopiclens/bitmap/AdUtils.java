/*
 * Shows a StartApp interstitial on a counted schedule, keeping its state in static fields shared
 * by the whole app. load creates the ad and its callback sets loaded; show counts each call and
 * shows the ad only when it is a turn, an ad has loaded and the activity is not finishing. A set
 * listener hears of loading, display and closing.
 */
package com.ixvato.photopiclens.bitmap;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * A StartApp interstitial, loaded ahead and shown on some of the show() calls: the first at call
 * number Config.startAfter, then every Config.interval calls, and only when an ad has loaded.
 */
public class AdUtils {

    public static class Config {
        final int startAfter;
        final int interval;

        public Config(int startAfter, int interval) {
            this.startAfter = startAfter;
            this.interval = interval;
        }
    }

    public interface Listener {
        void onAdLoaded();

        void onAdShown();

        void onAdClosed();
    }

    private static Config config = new Config(1, 1);
    private static Listener listener;
    private static StartAppAd ad;
    private static boolean loaded;
    private static int showCalls;

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    public static void setListener(Listener newListener) {
        listener = newListener;
    }

    public static void load(Activity activity) {
        // Each load replaces the previous ad and clears loaded, so show does nothing until this
        // one arrives.
        ad = new StartAppAd(activity);
        loaded = false;
        ad.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(StartAppAd received) {
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded();
            }

            @Override
            public void onFailedToReceiveAd(StartAppAd failed) {
                loaded = false;
            }
        });
    }

    public static void show(Activity activity) {
        showCalls++;
        // For startAfter 3 and interval 2, calls 3, 5 and 7 are turns.
        boolean turn = showCalls >= config.startAfter && (showCalls - config.startAfter) % config.interval == 0;
        if (!turn || !loaded || activity.isFinishing())
            return;
        // showAd reports whether it showed the ad, so a shown ad needs a new load before the next
        // turn, while one that failed to show stays usable.
        loaded = !ad.showAd(new AdDisplayListener() {
            @Override
            public void adDisplayed(StartAppAd shown) {
                if (listener != null)
                    listener.onAdShown();
            }

            @Override
            public void adHidden(StartAppAd hidden) {
                if (listener != null)
                    listener.onAdClosed();
            }
        });
    }
}
