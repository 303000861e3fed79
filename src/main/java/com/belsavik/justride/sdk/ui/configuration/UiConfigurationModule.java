package com.belsavik.justride.sdk.ui.configuration;

import android.app.Application;
import android.util.DisplayMetrics;

import com.belsavik.justride.sdk.helpers.PriceFormatter;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.service_locator.ServiceLocatorException;
import com.belsavik.justride.sdk.ui.base.ScreenCapturePreventer;

/**
 * Registers the helpers that the screens use to apply their configuration, sized for the
 * application's display.
 */
public class UiConfigurationModule implements Module {

    private final Application application;

    public UiConfigurationModule(final Application application) {
        this.application = application;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator)
            throws ServiceLocatorException {
        final DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        final DrawableFactory drawableFactory = new DrawableFactory(displayMetrics);
        final DrawableHelper drawableHelper = new DrawableHelper();
        serviceLocator.addService(drawableFactory);
        serviceLocator.addService(drawableHelper);
        serviceLocator.addService(new UiConfigurationHelper(drawableFactory, drawableHelper));
        serviceLocator.addService(new DimensionsHelper(displayMetrics));
        serviceLocator.addService(new PriceFormatter());
        serviceLocator.addService(new ScreenCapturePreventer());
    }
}
