package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Dynamic Links (Google Play services can't be had here): builds long links,
 * shortens them under the same domain and keeps each short link's long link, so an incoming
 * short or long link yields its deep link.
 */
public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;
    private final Map<Uri, Uri> longLinks = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    Task<ShortDynamicLink> shorten(Uri longLink) {
        if (TextUtils.isEmpty(longLink.getHost()) || TextUtils.isEmpty(longLink.getQueryParameter("link"))) {
            return Tasks.forException(new IllegalArgumentException("Not a dynamic link: " + longLink));
        }
        // The short link is the hex hash of the long link under the same host and is made here;
        // the SDK gets its short link from its server.
        Uri shortLink = new Uri.Builder().scheme("https").authority(longLink.getHost())
                .appendPath(Integer.toHexString(longLink.hashCode())).build();
        longLinks.put(shortLink, longLink);
        return Tasks.forResult(new ShortDynamicLink(shortLink));
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        if (longLinks.containsKey(data)) {
            data = longLinks.get(data);
        }
        String link = data == null || data.isOpaque() ? null : data.getQueryParameter("link");
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
