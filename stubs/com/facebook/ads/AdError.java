// Stand-in for Facebook Audience Network's AdError.
package com.facebook.ads;

/**
 * Unlike Audience Network's AdError, which has a public constructor and the getters getErrorCode
 * and getErrorMessage, this stub gives out its code and message only through toString, as "code:
 * message".
 */
public class AdError {
    final int code;
    final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
