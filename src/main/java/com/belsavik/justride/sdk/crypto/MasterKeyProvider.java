package com.belsavik.justride.sdk.crypto;

import com.belsavik.justride.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Folder;

import javax.crypto.SecretKey;

/**
 * The master key that wraps the SDK's data key. It is made on first use; a data key written under
 * a master key that is gone can never be read again, so it is deleted then.
 */
public class MasterKeyProvider {

    public static final String MASTER_KEY_NAME = "master_key";

    private final KeyStorageAES keyStorageAES;
    private final BrandedFileStorage brandedFileStorage;

    public MasterKeyProvider(
            final KeyStorageAES keyStorageAES,
            final BrandedFileStorage brandedFileStorage) {
        this.keyStorageAES = keyStorageAES;
        this.brandedFileStorage = brandedFileStorage;
    }

    public final synchronized SecretKey getMasterKey() throws CryptoException {
        final SecretKey masterKey = keyStorageAES.getSecretKeyEntry(MASTER_KEY_NAME);
        if (masterKey != null) {
            return masterKey;
        }
        try {
            if (brandedFileStorage.containsFile(
                    Folder.getKeysFolderName(), SecretKeyProvider.SECRET_KEY_FILENAME)) {
                brandedFileStorage.deleteFile(
                        Folder.getKeysFolderName(), SecretKeyProvider.SECRET_KEY_FILENAME);
            }
        } catch (final Exception exception) {
            throw new CryptoException("Failed removing the unreadable data key", exception);
        }
        return keyStorageAES.createSecretKeyEntry(MASTER_KEY_NAME);
    }
}
