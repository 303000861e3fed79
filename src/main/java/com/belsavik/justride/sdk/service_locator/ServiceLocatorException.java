package com.belsavik.justride.sdk.service_locator;

import com.belsavik.justride.sdk.exception.JustRideSdkException;

/**
 * A dependency was looked up but never registered, or registered twice.
 */
public class ServiceLocatorException extends JustRideSdkException {

    public ServiceLocatorException(final String message) {
        super(message);
    }
}
