// Stand-in for Facebook Audience Network's AdListener (under the names the app calls):
// a(ad, error) error, b(ad) loaded, a(ad) clicked.
package com.facebook.ads;

public interface d {
    void a(a_2 ad, c error);

    void b(a_2 ad);

    void a(a_2 ad);
}
