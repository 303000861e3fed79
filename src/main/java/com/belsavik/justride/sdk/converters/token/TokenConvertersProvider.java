/*
 * Builds the four token-related converters, all sharing the one JsonConverter given to the
 * constructor.
 */
package com.belsavik.justride.sdk.converters.token;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

public class TokenConvertersProvider {

    private final JsonConverter jsonConverter;

    public TokenConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Each call creates new converter instances. The converter constructors are package-private,
     * which is why they are built here in the same package.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new TokensRequestConverter(jsonConverter));
        converters.add(new TokensResponseConverter(jsonConverter));
        converters.add(new TokensResponseBodyConverter(jsonConverter));
        converters.add(new TokensRequestBodyConverter(jsonConverter));
        return converters;
    }

}
