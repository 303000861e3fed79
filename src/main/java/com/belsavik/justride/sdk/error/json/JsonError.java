package com.belsavik.justride.sdk.error.json;

import com.belsavik.justride.sdk.error.Error;

/**
 * JSON that could not be read or written; the message is the parser's.
 */
public class JsonError extends Error {

    public static final String DOMAIN = "json";

    public JsonError(final String message) {
        super(DOMAIN, 100, message);
    }
}
