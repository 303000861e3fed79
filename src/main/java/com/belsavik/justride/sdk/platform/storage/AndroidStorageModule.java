package com.belsavik.justride.sdk.platform.storage;

import android.app.Application;

import com.belsavik.justride.sdk.crypto.KeyStoreProvider;
import com.belsavik.justride.sdk.crypto.StringObfuscator;
import com.belsavik.justride.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.justride.sdk.platform.PlatformModule1;
import com.belsavik.justride.sdk.platform.info.AndroidOSVersionSupplier;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.io.File;

/**
 * Registers the SDK's file storage layers (atomic files, obfuscated names, the brand's folders)
 * and the migration that they wait for.
 */
public class AndroidStorageModule implements Module {

    private final Application application;

    public AndroidStorageModule(final Application application) {
        this.application = application;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final File justrideDirectory = new File(serviceLocator.get(
                String.class, PlatformModule1.PATH_TO_JUSTRIDE_DIRECTORY));
        final StringObfuscator stringObfuscator = serviceLocator.get(StringObfuscator.class);
        final PrependBrandFunction prependBrandFunction =
                serviceLocator.get(PrependBrandFunction.class);
        final FileStorageMigrationExecutor migrationExecutor = new FileStorageMigrationExecutor(
                new MigrateToJustrideFolderJob(application.getFilesDir(), justrideDirectory,
                        stringObfuscator, prependBrandFunction),
                new MigrateMasterKeyJob(justrideDirectory, stringObfuscator, prependBrandFunction,
                        serviceLocator.get(KeyStoreProvider.class),
                        serviceLocator.get(AndroidOSVersionSupplier.class)),
                new MigrateToGcmEncryptionJob(justrideDirectory));
        final SimpleFileStorage simpleFileStorage =
                new SimpleFileStorage(new FullyAtomicFile.Factory(), migrationExecutor);
        final ObfuscatedFileStorage obfuscatedFileStorage = new ObfuscatedFileStorage(
                simpleFileStorage, stringObfuscator, justrideDirectory.getAbsolutePath());
        serviceLocator.addService(migrationExecutor);
        serviceLocator.addService(simpleFileStorage);
        serviceLocator.addService(obfuscatedFileStorage);
        serviceLocator.addService(new BrandedFileStorage(obfuscatedFileStorage, prependBrandFunction));
    }
}
