package com.belsavik.justride.sdk.platform;

import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * First platform module: the clock, the UUID generator and the SDK's storage directory, which
 * every later module may use.
 */
public abstract class PlatformModule1 implements Module {

    /**
     * Tag under which the path of the SDK's storage directory is registered as a String.
     */
    public static final String PATH_TO_JUSTRIDE_DIRECTORY = "pathToJustrideDirectory";

    protected abstract CurrentTimeProvider getCurrentTimeProvider();

    protected abstract String getPathToJustrideDirectory();

    protected abstract PlatformUUIDGenerator getPlatformUUIDGenerator();

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(getCurrentTimeProvider(), CurrentTimeProvider.class);
        serviceLocator.addService(getPlatformUUIDGenerator(), PlatformUUIDGenerator.class);
        serviceLocator.addService(getPathToJustrideDirectory(), String.class,
                PATH_TO_JUSTRIDE_DIRECTORY);
    }
}
