// Stand-in for Facebook Audience Network's Ad interface (under the name the app calls): any ad
// that a listener reports on.
package com.facebook.ads;

public interface a_2 {
}
