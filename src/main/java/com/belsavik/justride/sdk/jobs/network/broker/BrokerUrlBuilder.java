/*
 * Assembles a broker endpoint URL from a hostname, brand id and path set through chainable
 * setters, then joins them under the fixed encrypted REST prefix.
 */
package com.belsavik.justride.sdk.jobs.network.broker;

/**
 * Class to build the urls to be used by Broker Http Job.
 */

public class BrokerUrlBuilder {
    private String hostname;
    private String brandId;
    private String path;

    public String build() {
        if (hostname == null) {
            throw new RuntimeException("hostname cannot be null");
        }
        if (brandId == null) {
            throw new RuntimeException("brandId cannot be null");
        }
        if (path == null) {
            throw new RuntimeException("path cannot be null");
        }

        StringBuilder completeUrl = new StringBuilder();
        completeUrl.append("https://")
                .append(hostname)
                .append("/edge/broker/enc/rest/V3.5/")
                .append(brandId);

        // A leading slash is added only when missing, so "/stations" yields the same URL as
        // "stations". A path starting with "//" keeps both slashes.
        if (!path.startsWith("/")) {
            completeUrl.append("/");
        }

        completeUrl.append(path);


        return completeUrl.toString();
    }

    public BrokerUrlBuilder setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    public BrokerUrlBuilder setHostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public BrokerUrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }
}
