package com.belsavik.justride.sdk.helpers;

import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the helpers that need nothing else: the exception converter, Base64, Base32, hex,
 * the Luhn check and the providers of the current calendar, date and locale.
 */
public class HelperModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new ExceptionToErrorConverter());
        serviceLocator.addService(new Base64.Encoder());
        serviceLocator.addService(new Base64.Decoder());
        serviceLocator.addService(new Hex.Encoder());
        serviceLocator.addService(new Base32());
        serviceLocator.addService(new LuhnAlgorithm());
        serviceLocator.addService(new CurrentCalendarProvider());
        serviceLocator.addService(new CurrentDateProvider());
        serviceLocator.addService(new LocaleProvider());
    }
}
