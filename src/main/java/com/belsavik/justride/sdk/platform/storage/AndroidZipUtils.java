package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip held in memory into a directory. Entries that would land outside the directory
 * are refused.
 */
public class AndroidZipUtils implements PlatformZipUtils {

    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public AndroidZipUtils(final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Override
    public final Result<Void> unzip(final byte[] zipFile, final String targetDirectory) {
        final File target = new File(targetDirectory);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipFile))) {
            final String targetPath = target.getCanonicalPath() + File.separator;
            final byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                final File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return new Result<>(null, null);
        } catch (final IOException | SecurityException exception) {
            return new Result<>(null, new StorageError(StorageError.CODE_SAVE_DATA_FAILED,
                    "Failed unzipping file.",
                    exceptionToErrorConverter.convertExceptionToError(exception)));
        }
    }
}
