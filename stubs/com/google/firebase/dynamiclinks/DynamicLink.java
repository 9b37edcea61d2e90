package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Dynamic Links: a long link https://domain/?link=...&st=title&si=image.
 */
public class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private final FirebaseDynamicLinks links;
        private Uri link;
        private Uri longLink;
        private String domain;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder(FirebaseDynamicLinks links) {
            this.links = links;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.socialMetaTagParameters = parameters;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            // The parameters are dropped, so the built link names no Android package, unlike the
            // SDK, which adds the package to the long link.
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder uri = new Uri.Builder().scheme("https").authority(domain).path("/")
                    .appendQueryParameter("link", link.toString());
            if (socialMetaTagParameters != null) {
                uri.appendQueryParameter("st", socialMetaTagParameters.title)
                        .appendQueryParameter("si", String.valueOf(socialMetaTagParameters.imageUrl));
            }
            return new DynamicLink(uri.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return links.shorten(longLink != null ? longLink : buildDynamicLink().getUri());
        }
    }

    public static class SocialMetaTagParameters {
        private final String title;
        private final Uri imageUrl;

        SocialMetaTagParameters(String title, Uri imageUrl) {
            this.title = title;
            this.imageUrl = imageUrl;
        }

        public static class Builder {
            private String title;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, imageUrl);
            }
        }
    }

    /**
     * Opens the link in this app; the app to open is the one that handles the link.
     */
    public static class AndroidParameters {
        public static class Builder {
            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }
}
