package com.belsavik.justride.sdk.service_locator;

/**
 * A group of dependencies that registers itself in a ServiceLocator.
 */
public interface Module {

    void populateDependencies(ServiceLocator serviceLocator) throws ServiceLocatorException;
}
