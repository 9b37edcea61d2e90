/*
 * Immutable holder of the two flags of one vote.
 */
package com.fenvitec.tpimageapplibrary.model;

/**
 * One user's vote on one image: positive and negative are "1" when cast. The key is the image id
 * the vote is stored under, which the caller keeps as the map key.
 */
public class VoteItem {
    private final String positive;
    private final String negative;

    /**
     * key is accepted but not stored, so an instance on its own cannot tell which image it belongs
     * to.
     */
    public VoteItem(String key, String positive, String negative) {
        this.positive = positive;
        this.negative = negative;
    }

    public String getPositive() {
        return positive;
    }

    public String getNegative() {
        return negative;
    }
}
