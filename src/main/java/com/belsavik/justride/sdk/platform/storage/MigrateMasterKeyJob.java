package com.belsavik.justride.sdk.platform.storage;

import android.os.Build;

import com.belsavik.justride.sdk.crypto.CryptoException;
import com.belsavik.justride.sdk.crypto.KeyStoreProvider;
import com.belsavik.justride.sdk.crypto.MasterKeyProvider;
import com.belsavik.justride.sdk.crypto.StringObfuscator;
import com.belsavik.justride.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.justride.sdk.platform.info.AndroidOSVersionSupplier;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.spec.SecretKeySpec;

/**
 * Moves a master key that was kept in the keys folder (the OS had no keystore for AES keys then)
 * into the Android Keystore once the OS has one. Where no keystore opens, the key stays in its
 * file. Works on the raw files: the file storage waits for this job.
 */
public class MigrateMasterKeyJob {

    private final File justrideDirectory;
    private final StringObfuscator stringObfuscator;
    private final PrependBrandFunction prependBrandFunction;
    private final KeyStoreProvider keyStoreProvider;
    private final AndroidOSVersionSupplier androidOSVersionSupplier;

    public MigrateMasterKeyJob(
            final File justrideDirectory,
            final StringObfuscator stringObfuscator,
            final PrependBrandFunction prependBrandFunction,
            final KeyStoreProvider keyStoreProvider,
            final AndroidOSVersionSupplier androidOSVersionSupplier) {
        this.justrideDirectory = justrideDirectory;
        this.stringObfuscator = stringObfuscator;
        this.prependBrandFunction = prependBrandFunction;
        this.keyStoreProvider = keyStoreProvider;
        this.androidOSVersionSupplier = androidOSVersionSupplier;
    }

    public final void migrate() throws Exception {
        if (androidOSVersionSupplier.get() < Build.VERSION_CODES.M) {
            return;
        }
        final File keyFile = new File(new File(justrideDirectory,
                stringObfuscator.obfuscate(prependBrandFunction.apply(Folder.getKeysFolderName()))),
                stringObfuscator.obfuscate(MasterKeyProvider.MASTER_KEY_NAME));
        if (!keyFile.isFile()) {
            return;
        }
        try {
            keyStoreProvider.get().setEntry(MasterKeyProvider.MASTER_KEY_NAME,
                    new SecretKeySpec(Files.readAllBytes(keyFile.toPath()), "AES"));
        } catch (final CryptoException noKeyStore) {
            return;
        }
        if (!keyFile.delete()) {
            throw new FileStorageException("Couldn't delete the migrated master key file");
        }
    }
}
