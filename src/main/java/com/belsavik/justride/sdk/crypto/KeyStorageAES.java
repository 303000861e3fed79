package com.belsavik.justride.sdk.crypto;

import android.os.Build;

import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.platform.info.AndroidOSVersionSupplier;
import com.belsavik.justride.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.justride.sdk.platform.storage.FileStorageException;
import com.belsavik.justride.sdk.platform.storage.Folder;

import java.security.KeyStore;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the SDK's AES keys by name. From API 23 they live in the Android Keystore; where the OS is
 * older, or the device offers no keystore (the failure is logged once), they are kept in the keys
 * folder of the SDK's file storage.
 */
public class KeyStorageAES {

    private final AESKeyGenerator.Factory aesKeyGeneratorFactory;
    private final BrandedFileStorage brandedFileStorage;
    private final KeyStoreProvider keyStoreProvider;
    private final AndroidOSVersionSupplier androidOSVersionSupplier;
    private final ErrorLogger errorLogger;
    private final InitVectorGenerator initVectorGenerator;
    private boolean keyStoreFailureLogged;

    public KeyStorageAES(
            final AESKeyGenerator.Factory aesKeyGeneratorFactory,
            final BrandedFileStorage brandedFileStorage,
            final KeyStoreProvider keyStoreProvider,
            final AndroidOSVersionSupplier androidOSVersionSupplier,
            final ErrorLogger errorLogger,
            final InitVectorGenerator initVectorGenerator) {
        this.aesKeyGeneratorFactory = aesKeyGeneratorFactory;
        this.brandedFileStorage = brandedFileStorage;
        this.keyStoreProvider = keyStoreProvider;
        this.androidOSVersionSupplier = androidOSVersionSupplier;
        this.errorLogger = errorLogger;
        this.initVectorGenerator = initVectorGenerator;
    }

    /**
     * The keystore proxy, or null where keys are kept in files.
     */
    private synchronized KeyStoreProxy getKeyStore() {
        if (androidOSVersionSupplier.get() < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            return keyStoreProvider.get();
        } catch (final CryptoException exception) {
            if (!keyStoreFailureLogged) {
                keyStoreFailureLogged = true;
                errorLogger.logSDKException(exception);
            }
            return null;
        }
    }

    /**
     * Returns the key saved under the name, or null when there is none.
     */
    public final SecretKey getSecretKeyEntry(final String keyName) throws CryptoException {
        final KeyStoreProxy keyStore = getKeyStore();
        try {
            if (keyStore != null) {
                final KeyStore.Entry entry = keyStore.getEntry(keyName);
                return entry instanceof KeyStore.SecretKeyEntry
                        ? ((KeyStore.SecretKeyEntry) entry).getSecretKey() : null;
            }
            if (!brandedFileStorage.containsFile(Folder.getKeysFolderName(), keyName)) {
                return null;
            }
            return new SecretKeySpec(
                    brandedFileStorage.getFileContents(Folder.getKeysFolderName(), keyName), "AES");
        } catch (final Exception exception) {
            throw new CryptoException("Failed reading key " + keyName, exception);
        }
    }

    public final void saveSecretKeyEntry(final String keyName, final SecretKey secretKey)
            throws CryptoException {
        final KeyStoreProxy keyStore = getKeyStore();
        try {
            if (keyStore != null) {
                keyStore.setEntry(keyName, secretKey);
            } else {
                brandedFileStorage.saveFileContents(
                        Folder.getKeysFolderName(), keyName, secretKey.getEncoded());
            }
        } catch (final Exception exception) {
            throw new CryptoException("Failed saving key " + keyName, exception);
        }
    }

    /**
     * Generates a new key and saves it under the name, replacing any earlier one.
     */
    public final SecretKey createSecretKeyEntry(final String keyName) throws CryptoException {
        final SecretKey secretKey = aesKeyGeneratorFactory.createSecretKeyGenerator()
                .generateSecretKey();
        saveSecretKeyEntry(keyName, secretKey);
        return secretKey;
    }
}
