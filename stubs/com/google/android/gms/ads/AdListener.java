// Stand-in for Google Mobile Ads' AdListener: callbacks of an ad request; by default they do
// nothing, as in the SDK, and apps override the ones they need.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
