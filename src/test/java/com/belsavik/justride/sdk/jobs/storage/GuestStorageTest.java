package com.belsavik.justride.sdk.jobs.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belsavik.justride.sdk.MemoryFileStorage;
import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.guest_storage.delete.DeleteGuestDataUseCase;
import com.belsavik.justride.sdk.jobs.guest_storage.get.GetGuestDataUseCase;
import com.belsavik.justride.sdk.jobs.guest_storage.save.SaveGuestDataUseCase;
import com.belsavik.justride.sdk.platform.PlatformModule1;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Guest user storage as StorageJobsModule registers it: data saved for a guest reads back, and
 * reads as nothing once deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuestStorageTest {

    @Test
    public void guestDataSavedReadsBackUntilDeleted() {
        final ServiceLocator locator = new ServiceLocator() { };
        locator.addService(new MemoryFileStorage(), PlatformEncryptedFileStorage.class);
        locator.addService(RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                String.class, PlatformModule1.PATH_TO_JUSTRIDE_DIRECTORY);
        locator.addService(new SdkConfiguration("brand", "Brand", "uat", "127.0.0.1",
                Collections.<String>emptyList(), "", "rc", "GB", "Europe/London"));
        new StorageJobsModule().populateDependencies(locator);

        final byte[] data = {1, 2, 3};
        assertNull(locator.get(SaveGuestDataUseCase.Factory.class).create("guest-1", data)
                .execute().getFailure());
        assertArrayEquals(data, locator.get(GetGuestDataUseCase.Factory.class).create("guest-1")
                .execute().getSuccess());
        assertNull(locator.get(DeleteGuestDataUseCase.Factory.class).create("guest-1")
                .execute().getFailure());
        assertEquals(StorageError.CODE_NO_DATA_FOR_KEY, locator.get(GetGuestDataUseCase.Factory.class)
                .create("guest-1").execute().getFailure().getCode());
    }
}
