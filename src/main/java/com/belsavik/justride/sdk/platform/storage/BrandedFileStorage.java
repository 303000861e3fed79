package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.jobs.config.PrependBrandFunction;

import java.util.Date;
import java.util.List;

public class BrandedFileStorage {
    private final ObfuscatedFileStorage fileStorage;
    private final PrependBrandFunction prependBrandFunction;

    /**
     * Package-private, so only code in this package can construct one.
     */
    BrandedFileStorage(
            final ObfuscatedFileStorage fileStorage,
            final PrependBrandFunction prependBrandFunction) {
        this.fileStorage = fileStorage;
        this.prependBrandFunction = prependBrandFunction;
    }

    /**
     * The one place where folder names are branded. Every operation goes through it, so the same
     * folder argument always resolves to the same branded folder across reads, writes, listings
     * and deletes.
     */
    private String getBrandedFolder(final String folderName) {
        return prependBrandFunction.apply(folderName);
    }

    /**
     * @see com.belsavik.justride.sdk.platform.storage.ObfuscatedFileStorage#containsFile(String, String)
     */
    public boolean containsFile(
            final String pathToFile,
            final String filename) throws FileStorageException {
        final String brandedFolder = getBrandedFolder(pathToFile);
        // Only the folder is branded; the filename is passed through as is.
        return fileStorage.containsFile(brandedFolder, filename);
    }

    /**
     * @see com.belsavik.justride.sdk.platform.storage.ObfuscatedFileStorage#deleteFile(String, String)
     */
    public void deleteFile(
            final String pathToFile,
            final String filename) throws FileStorageException {
        final String brandedFolder = getBrandedFolder(pathToFile);
        fileStorage.deleteFile(brandedFolder, filename);
    }

    /**
     * @see com.belsavik.justride.sdk.platform.storage.ObfuscatedFileStorage#deleteFiles(String)
     */
    public void deleteFiles(String pathToFolder) throws FileStorageException {
        final String brandedFolder = getBrandedFolder(pathToFolder);
        // Targets the branded folder, not the raw pathToFolder given by the caller.
        fileStorage.deleteFiles(brandedFolder);
    }

    /**
     * @see com.belsavik.justride.sdk.platform.storage.ObfuscatedFileStorage#getFileContents(String, String)
     */
    public byte[] getFileContents(
            final String pathToFile,
            final String filename) throws FileStorageException {
        final String brandedFolder = getBrandedFolder(pathToFile);
        return  fileStorage.getFileContents(brandedFolder, filename);
    }

    /**
     * @see com.belsavik.justride.sdk.platform.storage.ObfuscatedFileStorage#getLastModifiedDate(String, String)
     */
    public Date getLastModifiedDate(
            final String pathToFile,
            final String fileName) throws FileStorageException {
        final String brandedFolder = getBrandedFolder(pathToFile);
        return fileStorage.getLastModifiedDate(brandedFolder, fileName);
    }

    /**
     * @see com.belsavik.justride.sdk.platform.storage.ObfuscatedFileStorage#listFiles(String)
     */
    public List<String> listFiles(String pathToFolder) throws FileStorageException {
        final String brandedFolder = getBrandedFolder(pathToFolder);
        // Names are listed from the branded folder, so the files written by saveFileContents with
        // the same folder argument are the ones that appear here.
        return fileStorage.listFiles(brandedFolder);
    }

    /**
     * @see com.belsavik.justride.sdk.platform.storage.ObfuscatedFileStorage#saveFileContents(String, String, byte[])
     */
    public void saveFileContents(
            final String pathToFolder,
            final String filename,
            final byte[] contents) throws FileStorageException {
        final String brandedFolder = getBrandedFolder(pathToFolder);
        // The write goes to the branded folder, so reading it back needs the same folder argument
        // passed through this class.
        fileStorage.saveFileContents(brandedFolder, filename, contents);
    }
}
