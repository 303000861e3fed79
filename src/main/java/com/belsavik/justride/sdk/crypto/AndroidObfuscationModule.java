package com.belsavik.justride.sdk.crypto;

import com.belsavik.justride.sdk.helpers.Hex;
import com.belsavik.justride.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

public class AndroidObfuscationModule implements Module {

    private DataDigesterSHA256.Factory dataDigester256Factory;
    private StringObfuscator stringObfuscator;

    private DataDigesterSHA256.Factory getDataDigester256Factory() {
        if (dataDigester256Factory == null) {
            dataDigester256Factory = new DataDigesterSHA256.Factory();
        }
        return dataDigester256Factory;
    }

    private StringObfuscator getStringObfuscator(final ServiceLocator serviceLocator) {
        if (stringObfuscator == null) {
            // Receives the same factory instance that is registered below. The device ID supplier
            // and hex encoder must already be registered.
            stringObfuscator = new StringObfuscator(
                    serviceLocator.get(AndroidDeviceIdSupplier.class),
                    getDataDigester256Factory(),
                    serviceLocator.get(Hex.Encoder.class)
            );
        }

        return stringObfuscator;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(getDataDigester256Factory());
        serviceLocator.addService(getStringObfuscator(serviceLocator));
    }
}
