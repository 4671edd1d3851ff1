// Stand-in for Facebook Audience Network's AdError (under the name the app calls).
package com.facebook.ads;

public class c {
    final int code;
    final String message;

    c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
