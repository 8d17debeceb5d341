/* Stand-in for Firebase Dynamic Links (a Google service that cannot be had here): a link is its own long form, domain prefix with the link and package as parameters. */
package com.google.firebase.dynamiclinks;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri.Builder shortLink = Uri.parse(domainUriPrefix).buildUpon()
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                shortLink.appendQueryParameter("apn", androidParameters.packageName);
            }
            // The task is already complete here, while Firebase's finishes only after its server
            // answers.
            return Tasks.forResult(new ShortDynamicLink(shortLink.build()));
        }
    }

    public static class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static class Builder {
            /**
             * Uses the package name of the calling app.
             */
            public AndroidParameters build() {
                return new AndroidParameters(ActivityThread.currentPackageName());
            }
        }
    }
}
