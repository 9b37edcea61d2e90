package com.mopub.nativeads;

/**
 * Stand-in for MoPub (ads can't be had here): targeting for an ad request.
 */
public class RequestParameters {
    private final String keywords;

    private RequestParameters(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Only keywords can be set; MoPub's builder also takes a location and desired assets.
     */
    public static class Builder {
        private String keywords;

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(keywords);
        }
    }
}
