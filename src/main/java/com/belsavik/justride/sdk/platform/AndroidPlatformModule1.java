/*
 * Supplies the Android time provider, UUID generator and storage directory for the PlatformModule1
 * base class. The generator and time provider are built once in the constructor, so every call
 * returns the same instance. The directory path is not cached: each call rebuilds it from the
 * application's private files directory.
 */
package com.belsavik.justride.sdk.platform;

import android.app.Application;

import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.crypto.UUIDGenerator;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.time.AndroidTimeProvider;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.io.File;

public class AndroidPlatformModule1 extends PlatformModule1 {

    private final Application application;

    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final CurrentTimeProvider currentTimeProvider;

    public AndroidPlatformModule1(final Application application) {
        this.application = application;

        platformUUIDGenerator = new UUIDGenerator();
        currentTimeProvider = new AndroidTimeProvider();
    }

    @Override
    protected CurrentTimeProvider getCurrentTimeProvider() {
        return currentTimeProvider;
    }

    @Override
    protected String getPathToJustrideDirectory() {
        // getFilesDir is app-private internal storage, so nothing outside this app's sandbox is
        // written.
        File path = application.getApplicationContext().getFilesDir();
        return new File(path, Folder.getJustrideFolderName()).getAbsolutePath();
    }

    @Override
    protected PlatformUUIDGenerator getPlatformUUIDGenerator() {
        return platformUUIDGenerator;
    }
}
