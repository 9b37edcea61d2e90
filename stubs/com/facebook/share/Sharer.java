package com.facebook.share;

/**
 * Stand-in for Facebook's SDK: what a share gives back.
 */
public interface Sharer {
    /**
     * Carries no post id, unlike the SDK's result.
     */
    class Result {
    }
}
