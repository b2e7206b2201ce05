/* Stand-in for Meta Audience Network (audience-network-sdk 6.x): test devices are ignored. */
package com.facebook.ads;

/** Stand-in ad settings. */
public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
