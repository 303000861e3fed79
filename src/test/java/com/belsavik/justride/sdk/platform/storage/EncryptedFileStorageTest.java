package com.belsavik.justride.sdk.platform.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.crypto.AndroidCryptoModule;
import com.belsavik.justride.sdk.crypto.AndroidKeyStoreModule;
import com.belsavik.justride.sdk.crypto.AndroidObfuscationModule;
import com.belsavik.justride.sdk.helpers.HelperModule;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.config.ConfigModule;
import com.belsavik.justride.sdk.platform.AndroidPlatformModule1;
import com.belsavik.justride.sdk.platform.AndroidPlatformModule2;
import com.belsavik.justride.sdk.platform.info.AndroidInfoModule;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's encrypted files as its platform modules wire them (in the order the locators add
 * them). Robolectric offers no Android Keystore, so the master key is kept in the keys folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedFileStorageTest {

    @Test
    public void savedContentsReadBackAndAreNotStoredInClear() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final ServiceLocator locator = new ServiceLocator() { };
        final SdkConfiguration configuration = new SdkConfiguration("brand", "Brand", "test",
                "127.0.0.1:1", Collections.<String>emptyList(), "", "app", "GB", "Europe/London");
        for (final Module module : new Module[] {new AndroidPlatformModule1(application),
                new ConfigModule(configuration),
                new HelperModule(), new AndroidInfoModule(application), new AndroidObfuscationModule(),
                new AndroidKeyStoreModule(), new AndroidStorageModule(application),
                new AndroidCryptoModule(), new AndroidPlatformModule2(configuration, application)}) {
            module.populateDependencies(locator);
        }
        locator.get(FileStorageMigrationExecutor.class).startAsyncMigration();
        final PlatformEncryptedFileStorage storage =
                locator.get(PlatformEncryptedFileStorage.class);
        final byte[] secret = "the rider's session".getBytes(StandardCharsets.UTF_8);

        assertFalse(storage.saveFileContents("tickets", "t1.json", secret).hasFailed());

        assertArrayEquals(secret, storage.getFileContents("tickets", "t1.json").getSuccess());
        assertNull(storage.getFileContents("tickets", "absent.json").getSuccess());
        for (final File file : Files.walk(application.getFilesDir().toPath())
                .map(java.nio.file.Path::toFile).filter(File::isFile)
                .toArray(File[]::new)) {
            assertFalse(file.getName().contains("t1"));
            assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1)
                    .contains("session"));
        }
        assertTrue(storage.containsFile("tickets", "t1.json").getSuccess());
    }
}
