package com.mopub.mobileads;

/**
 * Stand-in for MoPub's banner view (ads can't be had here): the app only declares a field of it.
 */
public class MoPubView {
}
