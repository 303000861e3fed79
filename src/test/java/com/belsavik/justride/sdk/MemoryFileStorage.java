package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Test fixture: the device's encrypted file storage held in memory. */
public final class MemoryFileStorage implements PlatformEncryptedFileStorage {
    private final Map<String, byte[]> files = new HashMap<>();

    @Override
    public Result<byte[]> getFileContents(final String folder, final String filename) {
        return new Result<>(files.get(folder + "/" + filename), null);
    }

    @Override
    public Result<Void> saveFileContents(final String folder, final String filename,
            final byte[] contents) {
        files.put(folder + "/" + filename, contents);
        return new Result<>(null, null);
    }

    @Override
    public Result<Void> deleteFile(final String folder, final String filename) {
        files.remove(folder + "/" + filename);
        return new Result<>(null, null);
    }

    @Override
    public Result<Boolean> containsFile(final String folder, final String filename) {
        return new Result<>(files.containsKey(folder + "/" + filename), null);
    }

    @Override
    public Result<Date> getLastModifiedDate(final String folder, final String filename) {
        return new Result<>(null, null);
    }
}
