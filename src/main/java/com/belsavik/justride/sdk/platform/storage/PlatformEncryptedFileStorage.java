package com.belsavik.justride.sdk.platform.storage;

import java.util.Date;

/**
 * Files of the SDK kept encrypted on the device, addressed by folder and file name.
 */
public interface PlatformEncryptedFileStorage {

    Result<byte[]> getFileContents(String folder, String filename);

    Result<Void> saveFileContents(String folder, String filename, byte[] contents);

    Result<Void> deleteFile(String folder, String filename);

    Result<Boolean> containsFile(String folder, String filename);

    Result<Date> getLastModifiedDate(String folder, String filename);
}
