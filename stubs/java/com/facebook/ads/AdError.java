/* Stand-in for Meta Audience Network (audience-network-sdk 6.x): an ad error, never made since no load is tried. */
package com.facebook.ads;

/** Stand-in ad error with a message. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
