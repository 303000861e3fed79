// Stand-in for the Google Mobile Ads public API: an ad request (keywords, content URL, extras).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> keywords;
    private final String contentUrl;
    private final Bundle customTargeting;

    protected AdRequest(Builder builder) {
        keywords = builder.keywords;
        contentUrl = builder.contentUrl;
        customTargeting = builder.customTargeting;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder {
        final Set<String> keywords = new LinkedHashSet<>();
        String contentUrl;
        protected final Bundle customTargeting = new Bundle();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setContentUrl(String url) {
            contentUrl = url;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
