package com.belsavik.justride.sdk.platform;

import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Base of a platform's SDK object: it holds the locator that every use case is taken from, and
 * names the platform object the SDK works in (the Application on Android).
 */
public abstract class PlatformJustRideSdk {

    protected final ServiceLocator serviceLocator;

    protected PlatformJustRideSdk(final ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    public abstract Object getTargetContext();
}
