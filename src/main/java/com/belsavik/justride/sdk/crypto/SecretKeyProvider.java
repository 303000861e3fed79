package com.belsavik.justride.sdk.crypto;

import com.belsavik.justride.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Folder;

import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The data key that encrypts the SDK's files. It is kept in the keys folder encrypted under the
 * master key (its vector in front) and held in memory once read.
 */
public class SecretKeyProvider {

    static final String SECRET_KEY_FILENAME = "secret_key";

    private final BrandedFileStorage brandedFileStorage;
    private final MasterKeyProvider masterKeyProvider;
    private final AESKeyGenerator.Factory aesKeyGeneratorFactory;
    private final AESBytesDecryptor.Factory aesBytesDecryptorFactory;
    private final AESBytesEncryptor.Factory aesBytesEncryptorFactory;
    private final InitVectorGenerator initVectorGenerator;
    private SecretKey secretKey;

    public SecretKeyProvider(
            final BrandedFileStorage brandedFileStorage,
            final MasterKeyProvider masterKeyProvider,
            final AESKeyGenerator.Factory aesKeyGeneratorFactory,
            final AESBytesDecryptor.Factory aesBytesDecryptorFactory,
            final AESBytesEncryptor.Factory aesBytesEncryptorFactory,
            final InitVectorGenerator initVectorGenerator) {
        this.brandedFileStorage = brandedFileStorage;
        this.masterKeyProvider = masterKeyProvider;
        this.aesKeyGeneratorFactory = aesKeyGeneratorFactory;
        this.aesBytesDecryptorFactory = aesBytesDecryptorFactory;
        this.aesBytesEncryptorFactory = aesBytesEncryptorFactory;
        this.initVectorGenerator = initVectorGenerator;
    }

    public final synchronized SecretKey getSecretKey() throws CryptoException {
        if (secretKey != null) {
            return secretKey;
        }
        final SecretKey masterKey = masterKeyProvider.getMasterKey();
        final String folder = Folder.getKeysFolderName();
        try {
            if (brandedFileStorage.containsFile(folder, SECRET_KEY_FILENAME)) {
                final byte[] stored = brandedFileStorage.getFileContents(folder, SECRET_KEY_FILENAME);
                final int ivLength = initVectorGenerator.getInitVectorLengthInBytes();
                final byte[] keyBytes = aesBytesDecryptorFactory.create(masterKey).decrypt(
                        Arrays.copyOfRange(stored, ivLength, stored.length),
                        Arrays.copyOf(stored, ivLength));
                secretKey = new SecretKeySpec(keyBytes, "AES");
                return secretKey;
            }
            final SecretKey newKey = aesKeyGeneratorFactory.createSecretKeyGenerator()
                    .generateSecretKey();
            final byte[] initVector = initVectorGenerator.generateInitVector();
            final byte[] encrypted = aesBytesEncryptorFactory.create(masterKey)
                    .encrypt(newKey.getEncoded(), initVector);
            final byte[] stored = Arrays.copyOf(initVector, initVector.length + encrypted.length);
            System.arraycopy(encrypted, 0, stored, initVector.length, encrypted.length);
            brandedFileStorage.saveFileContents(folder, SECRET_KEY_FILENAME, stored);
            secretKey = newKey;
            return secretKey;
        } catch (final CryptoException exception) {
            throw exception;
        } catch (final Exception exception) {
            throw new CryptoException("Failed reading the data key", exception);
        }
    }
}
