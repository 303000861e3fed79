package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.crypto.CryptoException;
import com.belsavik.justride.sdk.crypto.StringObfuscator;
import com.belsavik.justride.sdk.jobs.config.PrependBrandFunction;

import java.io.File;

/**
 * Moves the brand's SDK folders that an earlier version kept directly in the app's files
 * directory into the SDK's own directory. Nothing moves when both are the same directory or a
 * folder is already in place. Works on the raw files: the file storage waits for this job.
 */
public class MigrateToJustrideFolderJob {

    private final File filesDirectory;
    private final File justrideDirectory;
    private final StringObfuscator stringObfuscator;
    private final PrependBrandFunction prependBrandFunction;

    public MigrateToJustrideFolderJob(
            final File filesDirectory,
            final File justrideDirectory,
            final StringObfuscator stringObfuscator,
            final PrependBrandFunction prependBrandFunction) {
        this.filesDirectory = filesDirectory;
        this.justrideDirectory = justrideDirectory;
        this.stringObfuscator = stringObfuscator;
        this.prependBrandFunction = prependBrandFunction;
    }

    public final void migrate() throws FileStorageException, CryptoException {
        if (filesDirectory.getAbsoluteFile().equals(justrideDirectory.getAbsoluteFile())) {
            return;
        }
        for (final String folder : Folder.getAllDataFolders()) {
            final String folderName = stringObfuscator.obfuscate(prependBrandFunction.apply(folder));
            final File oldFolder = new File(filesDirectory, folderName);
            final File newFolder = new File(justrideDirectory, folderName);
            if (oldFolder.isDirectory() && !newFolder.exists()) {
                justrideDirectory.mkdirs();
                if (!oldFolder.renameTo(newFolder)) {
                    throw new FileStorageException("Couldn't move folder " + folderName);
                }
            }
        }
    }
}
