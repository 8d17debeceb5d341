/* Stand-in for Firebase Dynamic Links (a Google service that cannot be had here): a link is its own long form, domain prefix with the link and package as parameters. */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
