package com.belsavik.justride.sdk.internal.models.brand_data;

import java.util.Date;

/**
 * A brand data file: its data and when it was downloaded.
 */
public class BrandData {

    private final String data;
    private final Date downloadDate;

    public BrandData(
            final String data,
            final Date downloadDate) {
        this.data = data;
        this.downloadDate = downloadDate;
    }

    public String getData() {
        return data;
    }

    public Date getDownloadDate() {
        return downloadDate;
    }
}
