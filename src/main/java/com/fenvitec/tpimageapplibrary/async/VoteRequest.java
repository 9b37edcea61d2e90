/*
 * Immutable value that holds the ids and the vote of one vote, together with the backend's base
 * url, from which getUrl derives the endpoint.
 */
package com.fenvitec.tpimageapplibrary.async;

/**
 * One vote to post to the vote backend whose base url is given.
 */
public class VoteRequest {
    private final long appId;
    private final long userId;
    private final long imageId;
    private final int votecast;
    private final String url;

    public VoteRequest(long appId, long userId, long imageId, int votecast, String url) {
        this.appId = appId;
        this.userId = userId;
        this.imageId = imageId;
        this.votecast = votecast;
        this.url = url;
    }

    public long getAppId() {
        return appId;
    }

    public long getUserId() {
        return userId;
    }

    public long getImageId() {
        return imageId;
    }

    public int getVotecast() {
        return votecast;
    }

    /**
     * The endpoint votes are posted to, under the backend's base url.
     */
    public String getUrl() {
        // Appended without a separator, so the base url must end with "/" for "vote" to become its
        // own path segment.
        return url + "vote";
    }
}
