package com.belsavik.justride.sdk.jobs.storage;

import com.belsavik.justride.sdk.jobs.JobResult;

import java.io.File;

/**
 * Deletes the ticket faces bundles unzipped for other brands (the templates folder of the SDK's
 * directory keeps one folder per brand id); the current brand's bundle stays.
 */
public class DeleteOldCachedFilesJob {

    private final String pathToJustrideDirectory;
    private final String brandId;

    public DeleteOldCachedFilesJob(final String pathToJustrideDirectory, final String brandId) {
        this.pathToJustrideDirectory = pathToJustrideDirectory;
        this.brandId = brandId;
    }

    public final JobResult<Void> deleteOldCachedFiles() {
        final File[] brandFolders = new File(pathToJustrideDirectory, "templates").listFiles();
        if (brandFolders != null) {
            for (final File folder : brandFolders) {
                if (!folder.getName().equals(brandId)) {
                    delete(folder);
                }
            }
        }
        return new JobResult<>(null, null);
    }

    private static void delete(final File file) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (final File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
