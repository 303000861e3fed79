package com.belsavik.justride.sdk.jobs.config;

/**
 * Prefixes a name with the brand, so each brand's files and keys stay apart.
 */
public class PrependBrandFunction {

    private final String brandId;

    public PrependBrandFunction(final String brandId) {
        this.brandId = brandId;
    }

    public String apply(final String name) {
        return brandId + "_" + name;
    }
}
