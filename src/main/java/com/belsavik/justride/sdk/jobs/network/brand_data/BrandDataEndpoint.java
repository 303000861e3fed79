/*
 * Pairs each brand-data endpoint with its relative path and HTTP method; both constants, stations
 * and fare blocks, use GET, and their values are fixed once constructed.
 */
package com.belsavik.justride.sdk.jobs.network.brand_data;

import com.belsavik.justride.sdk.internal.models.network.HttpMethod;

public enum BrandDataEndpoint {

    STATIONS("stations", HttpMethod.GET),
    FARE_BLOCKS("fareBlocks", HttpMethod.GET);

    private final String path;

    private final HttpMethod httpMethod;

    BrandDataEndpoint(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getPath() {
        return path;
    }
}
