package com.mopub.nativeads;

/**
 * Stand-in for MoPub (ads can't be had here): told where an ad was placed or removed.
 */
public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
