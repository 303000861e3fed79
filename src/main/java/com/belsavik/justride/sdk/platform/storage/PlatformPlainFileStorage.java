package com.belsavik.justride.sdk.platform.storage;

/**
 * Unencrypted files of the SDK (those it unpacks from brand data), addressed by absolute path.
 */
public interface PlatformPlainFileStorage {

    Result<Boolean> containsFile(String filePath);

    Result<byte[]> getFileContents(String filePath);
}
