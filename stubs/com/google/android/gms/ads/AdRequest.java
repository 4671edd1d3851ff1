// Stand-in for Google Mobile Ads' AdRequest and its Builder: a request with no targeting.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code of a request that found no ad to fill it. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
