package com.elvovia.ad.internal;

import java.io.File;

/**
 * An image resource of an ad, stored in the SDK's cache directory.
 */
public final class ImageFile {
    public final String name;
    public final File file;

    public ImageFile(File file) {
        this.file = file;
        this.name = file.getName();
    }

    public final String getPath() {
        return file.getPath();
    }

    /** The stored size in bytes. */
    public final long getSize() {
        return file.length();
    }
}
