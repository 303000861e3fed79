/*
 * Runs path-based file operations for callers that have already built the full path. Every public
 * method first calls waitForMigrationToFinish on the migration executor before touching the path.
 * Deletes, reads, writes and directory listings go through a FullyAtomicFile built by the factory,
 * while the existence and modification-time checks use a plain File. IOException and
 * SecurityException from these calls are rethrown as FileStorageException. deleteFiles is built
 * from listFiles and deleteFile, so it waits on the executor again for each step.
 */
package com.belsavik.justride.sdk.platform.storage;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SimpleFileStorage {
    private final FullyAtomicFile.Factory fullyAtomicFileFactory;
    private final FileStorageMigrationExecutor fileStorageMigrationExecutor;

    SimpleFileStorage(
            final FullyAtomicFile.Factory fullyAtomicFileFactory,
            final FileStorageMigrationExecutor fileStorageMigrationExecutor) {
        this.fullyAtomicFileFactory = fullyAtomicFileFactory;
        this.fileStorageMigrationExecutor = fileStorageMigrationExecutor;
    }

    /**
     * Makes a new FullyAtomicFile on each call, and nothing is cached between operations.
     */
    private FullyAtomicFile getAtomicFile(final String path) {
        return fullyAtomicFileFactory.create(new File(path));
    }

    private File getFile(final String path, final String fileName) {
        return new File(path, fileName);
    }

    /**
     * Checks if there is a file with filePath
     */
    public boolean containsFile(final String filePath) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Deletes a file at filePath
     */
    public void deleteFile(final String filePath) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        final FullyAtomicFile atomicFile = getAtomicFile(filePath);
        try {
            // A false return from delete is treated as a failure and reported with the path, just
            // like a thrown IOException.
            if (!atomicFile.delete()) {
                throw new FileStorageException(
                        String.format("Couldn't delete file %s.", filePath));
            }
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed deleting file", e);
        }
    }

    /**
     * Deletes all files in directory at folderPath
     */
    public void deleteFiles(final String folderPath) throws FileStorageException {
        // Only the names returned by listFiles are passed to deleteFile, not the folder itself.
        // The first failure throws and leaves the remaining files in place.
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        final List<String> filenames = listFiles(folderPath);
        for (String fileName : filenames) {
            final File file = getFile(folderPath, fileName);
            // Joins the folder path and the listed name, then passes the absolute form so that
            // deleteFile gets a complete path.
            deleteFile(file.getAbsolutePath());
        }
    }

    /**
     * Gets file contents of a file at filePath
     */
    public byte[] getFileContents(final String filePath) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        final FullyAtomicFile atomicFile = getAtomicFile(filePath);
        try {
            return atomicFile.readFully();
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed reading file", e);
        }
    }

    /**
     * Gets the last modified date of a file at filePath
     */
    public Date getLastModifiedDate(final String filePath) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        final File file = new File(filePath);
        try {
            // A missing file raises an error instead of returning a date.
            if (file.exists()) {
                return new Date(file.lastModified());
            }
            // The catch below handles only SecurityException, so this exception reaches the caller
            // unchanged.
            throw new FileStorageException("File does not exist");
        } catch (SecurityException e) {
            throw new FileStorageException("Failed to get file data", e);
        }
    }

    /**
     * Lists the filenames of the files in the directory at folderPath
     */
    public List<String> listFiles(final String folderPath) throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        final File filePath = new File(folderPath);
        final FullyAtomicFile atomicFile = fullyAtomicFileFactory.create(filePath);

        // A missing folder gives a new empty list instead of an error, so deleteFiles on a folder
        // that does not exist does nothing.
        if (atomicFile.exists()) {
            try {
                return atomicFile.listFiles();
            } catch (IOException | SecurityException e) {
                throw new FileStorageException("Failed listing files in directory", e);
            }
        }
        return new LinkedList<String>();
    }

    /**
     * Creates a file at filePath with the contents set to the passed in ones. If there is already
     * a file at filePath with different contents its contents will be updated.
     */
    public void saveFileContents(final String filePath, final byte[] contents)
            throws FileStorageException {
        fileStorageMigrationExecutor.waitForMigrationToFinish();
        final FullyAtomicFile atomicFile = getAtomicFile(filePath);
        // The parent is null when the path has no directory part, as with "a.bin". In that case no
        // directories are created.
        final File parentDirectory = atomicFile.getParentFile();
        if (parentDirectory != null) {
            // The return value of mkdirs is not checked, so a directory that already exists does
            // not stop the write.
            parentDirectory.mkdirs();
        }
        try {
            atomicFile.writeFully(contents);
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed writing to file", e);
        }
    }

}
