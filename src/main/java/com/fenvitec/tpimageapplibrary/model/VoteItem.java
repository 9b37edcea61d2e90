package com.fenvitec.tpimageapplibrary.model;

/**
 * One user's vote on one image: positive and negative are "1" when cast.
 */
public class VoteItem {
    private final String key;
    private final String positive;
    private final String negative;

    public VoteItem(String key, String positive, String negative) {
        this.key = key;
        this.positive = positive;
        this.negative = negative;
    }

    public String getKey() {
        return key;
    }

    public String getPositive() {
        return positive;
    }

    public String getNegative() {
        return negative;
    }
}
