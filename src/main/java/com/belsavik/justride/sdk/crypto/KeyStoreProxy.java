/*
 * Every public method passes the caller's alias through the brand function before touching the
 * underlying KeyStore, so callers always work with unbranded aliases. setEntry stores secret keys
 * with protection that allows encryption and decryption in GCM mode without padding. getKeyStore
 * hands back the raw store, and aliases used on it directly are not branded.
 */
package com.belsavik.justride.sdk.crypto;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import com.belsavik.justride.sdk.jobs.config.PrependBrandFunction;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.SecretKey;

/**
 * Wrapper around the Android Keystore.
 * Automatically applies a brand to each key alias to prevent clashes
 */
public class KeyStoreProxy {

    private final KeyStore keyStore;
    private final PrependBrandFunction prependBrandFunction;

    KeyStoreProxy(
            final KeyStore keyStore,
            final PrependBrandFunction prependBrandFunction
    ) {
        this.keyStore = keyStore;
        this.prependBrandFunction = prependBrandFunction;
    }

    /**
     * The exact form of the branded alias is decided entirely by PrependBrandFunction.
     */
    private String getBrandedAlias(final String keyAlias) {
        return prependBrandFunction.apply(keyAlias);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private KeyStore.ProtectionParameter getSecretKeyProtectionParameter() {
        // KeyProtection needs API 23, so callers must check the OS version first. Randomized
        // encryption is turned off, which lets callers supply their own IV for GCM. No user
        // authentication is required to use the key.
        return new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .setUserAuthenticationRequired(false)
                .build();
    }

    /**
     * Only the branded alias is deleted. Aliases with another brand are left alone.
     */
    public void deleteEntry(final String keyAlias) throws KeyStoreException {
        final String brandedKeyAlias = getBrandedAlias(keyAlias);

        keyStore.deleteEntry(brandedKeyAlias);
    }

    public KeyStore.Entry getEntry(final String keyAlias) throws Exception {
        final String brandedKeyAlias = getBrandedAlias(keyAlias);

        // A null protection parameter is passed because Android Keystore entries are read without
        // a password.
        return keyStore.getEntry(brandedKeyAlias, null);
    }

    public Key getKey(final String keyAlias) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        final String brandedKeyAlias = getBrandedAlias(keyAlias);

        return keyStore.getKey(brandedKeyAlias, null);
    }

    /**
     * Package-private access to the unwrapped store. Any alias used on it bypasses branding.
     */
    KeyStore getKeyStore() {
        return keyStore;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void setEntry(final String keyAlias, final SecretKey secretKey) throws KeyStoreException {
        final String brandedKeyAlias = getBrandedAlias(keyAlias);

        // The key is stored under the branded alias, so later calls to getKey or getEntry with the
        // same unbranded alias find it.
        final KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(secretKey);
        final KeyStore.ProtectionParameter protectionParameter = getSecretKeyProtectionParameter();

        keyStore.setEntry(brandedKeyAlias, secretKeyEntry, protectionParameter);
    }
}
