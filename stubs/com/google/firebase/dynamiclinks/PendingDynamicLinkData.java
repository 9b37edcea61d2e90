package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Stand-in for Firebase Dynamic Links: the deep link an incoming dynamic link carries.
 */
public class PendingDynamicLinkData {
    /**
     * Only the link is kept; the SDK's data also gives a click timestamp.
     */
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
