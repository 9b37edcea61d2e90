package com.mopub.nativeads;

/**
 * Stand-in for MoPub (ads can't be had here): what MoPubRecyclerAdapter.registerAdRenderer takes.
 */
public interface MoPubAdRenderer {
}
