package com.mopub.nativeads;

/**
 * Stand-in for MoPub (ads can't be had here): renders Facebook's native ads with a ViewBinder.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    /**
     * The binder is only stored and nothing is rendered, while MoPub renders ads with it.
     */
    public FacebookAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
