package com.belsavik.justride.sdk.platform.storage;

/**
 * Unpacks zip archives held in memory.
 */
public interface PlatformZipUtils {

    /**
     * Writes every entry of the archive below the target directory.
     */
    Result<Void> unzip(byte[] zipFile, String targetDirectory);
}
