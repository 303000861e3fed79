package com.elvovia.ad.internal.ad;

/**
 * A file an ad needs (image, movie, template), by its URL. Resources with the same URL are equal,
 * so they share one cache entry.
 */
public final class AdResource {
    public final String url;
    /** Whether the ad may only be shown once this resource is cached. */
    public final boolean preload;

    public AdResource(String url, boolean preload) {
        this.url = url;
        this.preload = preload;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof AdResource && ((AdResource) other).url.equals(url);
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }
}
