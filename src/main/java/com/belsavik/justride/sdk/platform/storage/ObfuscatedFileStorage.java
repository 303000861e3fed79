package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.crypto.CryptoException;
import com.belsavik.justride.sdk.crypto.StringObfuscator;

import java.io.File;
import java.util.Date;
import java.util.List;

public class ObfuscatedFileStorage {
    private final SimpleFileStorage fileStorage;
    private final StringObfuscator stringObfuscator;
    private final String pathToJustrideDirectory;

    ObfuscatedFileStorage(
            final SimpleFileStorage fileStorage,
            final StringObfuscator stringObfuscator,
            final String pathToJustrideDirectory) {
        this.fileStorage = fileStorage;
        this.stringObfuscator = stringObfuscator;
        this.pathToJustrideDirectory = pathToJustrideDirectory;
    }

    /** Returns an obfuscated filename based on the filename that's passed in. */
    private String getObfuscatedFilename(final String filename) throws FileStorageException {
        // CryptoException is wrapped so that callers only handle FileStorageException. The plain
        // name goes into the message.
        try {
            return stringObfuscator.obfuscate(filename);
        } catch (CryptoException e) {
            throw new FileStorageException(
                    String.format("Obfuscation failed for file %s", filename), e);
        }
    }

    /** Returns an obfuscated folder name based on the folder name that's passed in. */
    private String getObfuscatedFolderName(final String folderName) throws FileStorageException {
        try {
            return stringObfuscator.obfuscate(folderName);
        } catch (CryptoException e) {
            throw new FileStorageException(
                    String.format("Obfuscation failed for folder %s", folderName), e);
        }
    }

    /** Returns the path of the obfuscated file within the obfuscated folder. */
    private String getPathToFile(final String folderName, final String filename)
            throws FileStorageException {
        final String obfuscatedFolderName = getObfuscatedFolderName(folderName);
        final File folder = new File(pathToJustrideDirectory, obfuscatedFolderName);
        final String obfuscatedFilename = getObfuscatedFilename(filename);
        return new File(folder, obfuscatedFilename).getPath();
    }

    /** Returns the path of the obfuscated folder. */
    private String getPathToFolder(final String folderName) throws FileStorageException {
        final String obfuscatedFolderName = getObfuscatedFolderName(folderName);
        return new File(pathToJustrideDirectory, obfuscatedFolderName).getPath();
    }

    /**
     * Checks if there is a file with name corresponding to the filename within the obfuscated
     * folder corresponding to the folderName.
     */
    public boolean containsFile(final String folderName, final String filename)
            throws FileStorageException {
        final String pathToFile = getPathToFile(folderName, filename);
        return fileStorage.containsFile(pathToFile);
    }

    /**
     * Deletes a file with name corresponding to the filename within the obfuscated folder
     * corresponding to the folderName.
     */
    public void deleteFile(final String folderName, final String filename)
            throws FileStorageException {
        final String pathToFile = getPathToFile(folderName, filename);
        fileStorage.deleteFile(pathToFile);
    }

    /**
     * Deletes all files within the obfuscated folder corresponding to the folderName.
     */
    public void deleteFiles(final String folderName) throws FileStorageException {
        // SimpleFileStorage treats a missing folder as empty, so this does not fail for a folder
        // that was never written.
        final String pathToFolder = getPathToFolder(folderName);
        fileStorage.deleteFiles(pathToFolder);
    }

    /**
     * Returns file contents of a file with name corresponding to the filename parsed from within
     * the obfuscated folder corresponding to the folderName.
     */
    public byte[] getFileContents(final String folderName, final String filename) throws FileStorageException {
        final String pathToFile = getPathToFile(folderName, filename);
        return fileStorage.getFileContents(pathToFile);
    }

    /**
     * Gets the last modified date of a file specified by the filename parsed from within
     * the obfuscated folder corresponding to the folderName.
     */
    public Date getLastModifiedDate(final String folderName, final String filename)
            throws FileStorageException {
        final String pathToFile = getPathToFile(folderName, filename);
        return fileStorage.getLastModifiedDate(pathToFile);
    }

    /**
     * Lists the filenames of the files in the obfuscated folder corresponding to the folderName.
     */
    public List<String> listFiles(final String folderName) throws FileStorageException {
        final String pathToFolder = getPathToFolder(folderName);
        return fileStorage.listFiles(pathToFolder);
    }

    /** Creates a file if one didn't exist before with the contents set to the passed in ones. */
    public void saveFileContents(final String folderName, final String filename, final byte[] contents)
            throws FileStorageException {
        final String pathToFile = getPathToFile(folderName, filename);
        fileStorage.saveFileContents(pathToFile, contents);
    }

}
