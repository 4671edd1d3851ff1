// Stand-in for Facebook Audience Network's Ad interface: any ad that a listener reports on.
package com.facebook.ads;

public interface Ad {
}
