package com.belsavik.justride.sdk.crypto;

import com.belsavik.justride.sdk.jobs.config.PrependBrandFunction;

import java.security.KeyStore;

/**
 * Opens the Android Keystore on first use and hands out one branded proxy for it.
 */
public class KeyStoreProvider {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private final PrependBrandFunction prependBrandFunction;
    private KeyStoreProxy keyStoreProxy;

    public KeyStoreProvider(final PrependBrandFunction prependBrandFunction) {
        this.prependBrandFunction = prependBrandFunction;
    }

    /**
     * Throws when the device offers no Android Keystore.
     */
    public final synchronized KeyStoreProxy get() throws CryptoException {
        if (keyStoreProxy == null) {
            try {
                final KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                keyStore.load(null);
                keyStoreProxy = new KeyStoreProxy(keyStore, prependBrandFunction);
            } catch (final Exception exception) {
                throw new CryptoException("Failed opening the Android Keystore", exception);
            }
        }
        return keyStoreProxy;
    }
}
