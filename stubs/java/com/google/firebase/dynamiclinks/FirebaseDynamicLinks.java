// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks. A short link is the domain prefix followed by a code
// made from the long link (the same long link always gives the same short link); the made links are remembered in
// memory. The pending link of an Intent is read from its data: a short link made here gives its long link, and a
// long dynamic link gives its "link" parameter; other data, or none, gives no link (null).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();
    private static final Map<String, Uri> shortLinks = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) return Tasks.forResult(null);
        Uri link;
        synchronized (shortLinks) {
            link = shortLinks.get(data.toString());
        }
        if (link == null && data.isHierarchical() && data.getQueryParameter("link") != null) {
            link = Uri.parse(data.getQueryParameter("link"));
        }
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }

    static Task<ShortDynamicLink> shorten(String domainUriPrefix, Uri link) {
        if (domainUriPrefix == null || link == null) {
            return Tasks.forException(new IllegalArgumentException("Link and domain URI prefix are required"));
        }
        String code = Long.toString(link.toString().hashCode() & 0xffffffffL, 36);
        final Uri shortLink = Uri.parse(domainUriPrefix.replaceAll("/+$", "") + "/" + code);
        synchronized (shortLinks) {
            shortLinks.put(shortLink.toString(), link);
        }
        return Tasks.forResult(new ShortDynamicLink() {
            @Override
            public Uri getShortLink() {
                return shortLink;
            }

            @Override
            public Uri getPreviewLink() {
                return shortLink.buildUpon().appendQueryParameter("d", "1").build();
            }
        });
    }
}
