/*
 * Registers the crypto services in a ServiceLocator: AES encryptor and decryptor factories, AES
 * key storage, a master key provider and a secret key provider. Each service is created lazily
 * once per module instance and cached in a field, so repeated getter calls return the same object.
 * The file storage, key store provider, key generator factory, OS version supplier, error logger
 * and IV generator must already be in the locator when populateDependencies runs. The cached
 * instances are shared, so the same factory objects that are registered are also injected into
 * SecretKeyProvider.
 */
package com.belsavik.justride.sdk.crypto;

import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.platform.info.AndroidOSVersionSupplier;
import com.belsavik.justride.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

public class AndroidCryptoModule implements Module {

    /**
     * Lazy-cached instances. None of the getters synchronize, so creation assumes a
     * single-threaded setup.
     */
    private AESBytesDecryptor.Factory aesBytesDecryptorFactory;
    private AESBytesEncryptor.Factory aesBytesEncryptorFactory;
    private KeyStorageAES keyStorageAES;
    private MasterKeyProvider masterKeyProvider;
    private SecretKeyProvider secretKeyProvider;

    private AESBytesDecryptor.Factory getAESBytesDecryptorFactory() {
        if (aesBytesDecryptorFactory == null) {
            aesBytesDecryptorFactory = new AESBytesDecryptor.Factory();
        }
        return aesBytesDecryptorFactory;
    }

    private AESBytesEncryptor.Factory getAESBytesEncryptorFactory() {
        if (aesBytesEncryptorFactory == null) {
            aesBytesEncryptorFactory = new AESBytesEncryptor.Factory();
        }
        return aesBytesEncryptorFactory;
    }

    /**
     * Every collaborator comes from the locator, so this runs only after the modules that register
     * them have populated it.
     */
    private KeyStorageAES getKeyStorageAES(final ServiceLocator serviceLocator) {
        if (keyStorageAES == null) {
            keyStorageAES = new KeyStorageAES(
                    serviceLocator.get(AESKeyGenerator.Factory.class),
                    serviceLocator.get(BrandedFileStorage.class),
                    serviceLocator.get(KeyStoreProvider.class),
                    serviceLocator.get(AndroidOSVersionSupplier.class),
                    serviceLocator.get(ErrorLogger.class),
                    serviceLocator.get(InitVectorGenerator.class)
            );
        }

        return keyStorageAES;
    }

    private MasterKeyProvider getMasterKeyProvider(final ServiceLocator serviceLocator) {
        if (masterKeyProvider == null) {
            // Uses the keyStorageAES field as it stands instead of calling getKeyStorageAES, so it
            // depends on key storage having been created first. populateDependencies guarantees
            // this through its call order.
            masterKeyProvider = new MasterKeyProvider(
                    keyStorageAES,
                    serviceLocator.get(BrandedFileStorage.class)
            );
        }

        return masterKeyProvider;
    }

    private SecretKeyProvider getSecretKeyProvider(final ServiceLocator serviceLocator) {
        if (secretKeyProvider == null) {
            // Getting the master key provider through its getter builds it if needed. The
            // decryptor and encryptor factories passed here are the same cached instances that are
            // registered.
            secretKeyProvider = new SecretKeyProvider(
                    serviceLocator.get(BrandedFileStorage.class),
                    getMasterKeyProvider(serviceLocator),
                    serviceLocator.get(AESKeyGenerator.Factory.class),
                    getAESBytesDecryptorFactory(),
                    getAESBytesEncryptorFactory(),
                    serviceLocator.get(InitVectorGenerator.class)
            );
        }
        return secretKeyProvider;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Order matters: key storage must be registered before the master key provider, because
        // the master key provider reads the cached key storage field.
        serviceLocator.addService(getAESBytesDecryptorFactory());
        serviceLocator.addService(getAESBytesEncryptorFactory());
        serviceLocator.addService(getKeyStorageAES(serviceLocator));
        serviceLocator.addService(getMasterKeyProvider(serviceLocator));
        serviceLocator.addService(getSecretKeyProvider(serviceLocator));
    }
}
