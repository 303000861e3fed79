package com.belsavik.justride.sdk.jobs.network.eta;

/**
 * Convenience class to build Urls for ETA service
 *
 * Example usage:
 * <code>
 * ETAUrlBuilder builder = new ETAUrlBuilder();
 * String urlToCall = builder
 * .setApiVersion("v1")
 * .setHostname("tickets.example")
 * .setBrandId("ExampleBrand")
 * .setPath("/account/1111/token/2222/")
 * .setQueryParameters("abcde")
 * .build();
 *
 * </code>
 *
 * Will output : "https://tickets.example/edge/eta/v1/rider/ExampleBrand/account/1111/token/2222/?abcde"
 *
 */
public class ETAUrlBuilder {
    /**
     * Default version used by build() when none is set.
     */
    public static final String VERSION_V1 = "v1";

    private String apiVersion;
    private String hostname;
    private String path;
    private String queryParameters;
    private String brandId;

    /**
     * Returns final URL based on parameters passed into {@link ETAUrlBuilder}
     */
    public String build() {
        // Check if values have been set on ETAUrlBuilder - null values shouldn't be passed into
        // the method
        if (hostname == null) {
            // Setters accept null; missing values are only caught here, as unchecked exceptions.
            throw new RuntimeException("hostname cannot be null");
        }

        if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        }

        if (path == null) {
            throw new RuntimeException("path cannot be null");
        }

        // Defaults
        if (apiVersion == null) {
            // The default is stored back, so a later build() on this instance also uses v1.
            apiVersion = VERSION_V1;
        }

        // Construct url
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append("https://")
                .append(hostname).append("/edge/eta/").append(apiVersion)
                .append("/rider/").append(brandId);

        // Only one slash is added when missing; an empty path gives a URL ending in "/B/" for
        // brand "B", and "//x" is kept as is.
        if (!path.startsWith("/")) {
            fullUrl.append("/");
        }
        fullUrl.append(path);

        // Only null omits the query; an empty string still adds a bare "?".
        if (queryParameters != null) {
            // "abcde" becomes "?abcde"; "?a=1" is kept unchanged.
            if (!queryParameters.startsWith("?")) {
                fullUrl.append("?");
            }

            fullUrl.append(queryParameters);
        }

        return fullUrl.toString();
    }

    /**
     * Doesn't include leading slashes, e.g. v1
     */
    public ETAUrlBuilder setApiVersion(final String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    /**
     * Sets the brand id that follows /rider/ in the path
     */
    public ETAUrlBuilder setBrandId(final String brandId) {
        this.brandId = brandId;
        return this;
    }

    /**
     * Sets the hostname, including port numbers
     *
     * Example:
     * tickets.example:443
     */
    public ETAUrlBuilder setHostname(final String hostname) {
        this.hostname = hostname;
        return this;
    }

    /**
     * A leading slash is added if missing: <pre>xxx/yyy/</pre> becomes <pre>/xxx/yyy/</pre>
     */
    public ETAUrlBuilder setPath(final String path) {
        this.path = path;
        return this;
    }

    /**
     * A leading question mark is added if missing
     */
    public ETAUrlBuilder setQueryParameters(final String queryParameters) {
        this.queryParameters = queryParameters;
        return this;
    }
}
