package com.belsavik.justride.sdk.platform.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file that is replaced whole or not at all: new contents go to a sibling ".new" file that is
 * synced and then renamed over the file. A ".new" file left by an interrupted write is ignored
 * and removed on the next write.
 */
public class FullyAtomicFile {

    private final File baseFile;
    private final File newFile;

    /**
     * Creates the atomic view of a path.
     */
    public static class Factory {

        public final FullyAtomicFile create(final File file) {
            return new FullyAtomicFile(file);
        }
    }

    FullyAtomicFile(final File baseFile) {
        this.baseFile = baseFile;
        this.newFile = new File(baseFile.getPath() + ".new");
    }

    public final boolean exists() {
        return baseFile.exists();
    }

    public final File getParentFile() {
        return baseFile.getParentFile();
    }

    public final byte[] readFully() throws IOException {
        return Files.readAllBytes(baseFile.toPath());
    }

    public final void writeFully(final byte[] contents) throws IOException {
        try (FileOutputStream out = new FileOutputStream(newFile)) {
            out.write(contents);
            out.getFD().sync();
        }
        if (!newFile.renameTo(baseFile)) {
            newFile.delete();
            throw new IOException("Couldn't replace " + baseFile);
        }
    }

    /**
     * Deletes the file and any unfinished write of it; true when nothing is left.
     */
    public final boolean delete() throws IOException {
        newFile.delete();
        return !baseFile.exists() || baseFile.delete();
    }

    /**
     * Names of the files of this directory, unfinished writes left out.
     */
    public final List<String> listFiles() throws IOException {
        final String[] names = baseFile.list();
        if (names == null) {
            throw new IOException("Couldn't list " + baseFile);
        }
        final List<String> files = new ArrayList<>();
        for (final String name : Arrays.asList(names)) {
            if (!name.endsWith(".new") && new File(baseFile, name).isFile()) {
                files.add(name);
            }
        }
        return files;
    }
}
