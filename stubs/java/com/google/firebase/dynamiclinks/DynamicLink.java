// Stand-in for Firebase Dynamic Links' DynamicLink: its Builder takes the deep link, the domain prefix and the
// Android parameters, and builds the short link through FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /**
         * This stub drops the Android parameters, and their builder drops the package name and
         * minimum version; Firebase puts them in the link.
         */
        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return FirebaseDynamicLinks.shorten(domainUriPrefix, link);
        }
    }

    public static final class AndroidParameters {

        private AndroidParameters() {
        }

        public static final class Builder {
            public Builder(String packageName) {
            }

            public Builder setMinimumVersion(int minimumVersion) {
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }
}
