// Stand-in for Facebook Audience Network's InterstitialAdListener (under the names the app
// calls): c(ad) displayed, d(ad) dismissed, besides the AdListener calls.
package com.facebook.ads;

public interface j extends d {
    void c(a_2 ad);

    void d(a_2 ad);
}
