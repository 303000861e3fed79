package com.belsavik.justride.sdk.internal.models.brand_data;

/**
 * When the stored ticket faces bundle was last changed on the server (its Last-Modified header)
 * and when the server was last asked. Read and written by TicketFaceMetadataConverter.
 */
public class TicketFaceMetadata {

    private final String lastModified;
    private final long lastChecked;

    public TicketFaceMetadata(final String lastModified, final long lastChecked) {
        this.lastModified = lastModified;
        this.lastChecked = lastChecked;
    }

    public String getLastModified() {
        return lastModified;
    }

    public long getLastChecked() {
        return lastChecked;
    }
}
