package com.mopub.nativeads;

/**
 * Stand-in for MoPub (ads can't be had here): renders MoPub's own native ads with a ViewBinder.
 */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    /**
     * The binder is only stored; MoPub renders its ads with it.
     */
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
