package com.belsavik.justride.sdk.platform.storage;

import java.io.File;

/**
 * Last step of the storage migration. Every file this SDK version writes is AES-GCM encrypted
 * with its vector in front; no earlier cipher layout is described anywhere in the SDK, so the
 * only files it can find in another layout are the unfinished ".new" writes that an interrupted
 * save left behind, and those are removed.
 */
public class MigrateToGcmEncryptionJob {

    private final File justrideDirectory;

    public MigrateToGcmEncryptionJob(final File justrideDirectory) {
        this.justrideDirectory = justrideDirectory;
    }

    public final void migrate() {
        final File[] folders = justrideDirectory.listFiles(File::isDirectory);
        if (folders == null) {
            return;
        }
        for (final File folder : folders) {
            final File[] unfinished = folder.listFiles((dir, name) -> name.endsWith(".new"));
            if (unfinished != null) {
                for (final File file : unfinished) {
                    file.delete();
                }
            }
        }
    }
}
