/* Stand-in for Firebase Dynamic Links (a Google service that cannot be had here): a link is its own long form, domain prefix with the link and package as parameters. */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds with the deep link in the "link" parameter of the intent data, or with null when
     * the intent carries no data. Data without that parameter (a short link) can't be resolved
     * here and fails.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) return Tasks.forResult(null);
        String link = data.isOpaque() ? null : data.getQueryParameter("link");
        // Firebase's own call would look such a link up over the network instead of failing.
        return link == null ? Tasks.forException(new IllegalArgumentException("Cannot resolve " + data))
                : Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
