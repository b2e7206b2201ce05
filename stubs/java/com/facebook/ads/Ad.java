/* Stand-in for Meta Audience Network (audience-network-sdk 6.x): the ad passed to listeners. */
package com.facebook.ads;

/** Stand-in ad type. */
public interface Ad {
}
