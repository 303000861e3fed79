package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.crypto.AESBytesDecryptor;
import com.belsavik.justride.sdk.crypto.AESBytesEncryptor;
import com.belsavik.justride.sdk.crypto.InitVectorGenerator;
import com.belsavik.justride.sdk.crypto.SecretKeyProvider;
import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;

import java.util.Arrays;
import java.util.Date;

/**
 * The SDK's encrypted files: each is AES-GCM under the data key with its vector in front, kept in
 * the brand's obfuscated folders. Reading a file that is not there gives neither contents nor an
 * error.
 */
public class AndroidEncryptedFileStorage implements PlatformEncryptedFileStorage {

    private final BrandedFileStorage brandedFileStorage;
    private final AESBytesDecryptor.Factory aesBytesDecryptorFactory;
    private final AESBytesEncryptor.Factory aesBytesEncryptorFactory;
    private final SecretKeyProvider secretKeyProvider;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final InitVectorGenerator initVectorGenerator;

    public AndroidEncryptedFileStorage(
            final BrandedFileStorage brandedFileStorage,
            final AESBytesDecryptor.Factory aesBytesDecryptorFactory,
            final AESBytesEncryptor.Factory aesBytesEncryptorFactory,
            final SecretKeyProvider secretKeyProvider,
            final ExceptionToErrorConverter exceptionToErrorConverter,
            final InitVectorGenerator initVectorGenerator) {
        this.brandedFileStorage = brandedFileStorage;
        this.aesBytesDecryptorFactory = aesBytesDecryptorFactory;
        this.aesBytesEncryptorFactory = aesBytesEncryptorFactory;
        this.secretKeyProvider = secretKeyProvider;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.initVectorGenerator = initVectorGenerator;
    }

    private <S> Result<S> failure(final Integer code, final String message, final Exception e) {
        return new Result<>(null, new StorageError(code, message,
                exceptionToErrorConverter.convertExceptionToError(e)));
    }

    @Override
    public final Result<byte[]> getFileContents(final String folder, final String filename) {
        try {
            if (!brandedFileStorage.containsFile(folder, filename)) {
                return new Result<>(null, null);
            }
            final byte[] stored = brandedFileStorage.getFileContents(folder, filename);
            final int ivLength = initVectorGenerator.getInitVectorLengthInBytes();
            return new Result<>(aesBytesDecryptorFactory.create(secretKeyProvider.getSecretKey())
                    .decrypt(Arrays.copyOfRange(stored, ivLength, stored.length),
                            Arrays.copyOf(stored, ivLength)), null);
        } catch (final Exception e) {
            return failure(StorageError.CODE_GET_DATA_FAILED, "Failed reading encrypted file.", e);
        }
    }

    @Override
    public final Result<Void> saveFileContents(
            final String folder, final String filename, final byte[] contents) {
        try {
            final byte[] initVector = initVectorGenerator.generateInitVector();
            final byte[] encrypted = aesBytesEncryptorFactory
                    .create(secretKeyProvider.getSecretKey()).encrypt(contents, initVector);
            final byte[] stored = Arrays.copyOf(initVector, initVector.length + encrypted.length);
            System.arraycopy(encrypted, 0, stored, initVector.length, encrypted.length);
            brandedFileStorage.saveFileContents(folder, filename, stored);
            return new Result<>(null, null);
        } catch (final Exception e) {
            return failure(StorageError.CODE_SAVE_DATA_FAILED, "Failed saving encrypted file.", e);
        }
    }

    @Override
    public final Result<Void> deleteFile(final String folder, final String filename) {
        try {
            brandedFileStorage.deleteFile(folder, filename);
            return new Result<>(null, null);
        } catch (final Exception e) {
            return failure(StorageError.CODE_DELETE_DATA_FAILED, "Failed deleting file.", e);
        }
    }

    @Override
    public final Result<Boolean> containsFile(final String folder, final String filename) {
        try {
            return new Result<>(brandedFileStorage.containsFile(folder, filename), null);
        } catch (final Exception e) {
            return failure(StorageError.CODE_GET_DATA_FAILED, "Failed checking file.", e);
        }
    }

    @Override
    public final Result<Date> getLastModifiedDate(final String folder, final String filename) {
        try {
            return new Result<>(brandedFileStorage.getLastModifiedDate(folder, filename), null);
        } catch (final Exception e) {
            return failure(StorageError.CODE_GET_DATA_FAILED, "Failed reading file date.", e);
        }
    }
}
