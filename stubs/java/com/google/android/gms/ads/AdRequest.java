/* Stand-in for Google Mobile Ads (play-services-ads 19.x): an ad request that carries nothing. */
package com.google.android.gms.ads;

/** Stand-in ad request, made by its Builder. */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an AdRequest; test devices are ignored. */
    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
