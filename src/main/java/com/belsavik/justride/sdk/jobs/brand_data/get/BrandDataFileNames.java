package com.belsavik.justride.sdk.jobs.brand_data.get;

/**
 * Names of the brand data files: the stations and fare blocks data and the ticket faces bundle in
 * the brand data folder of encrypted storage, and the universal ticket configuration inside the
 * unzipped bundle.
 */
public final class BrandDataFileNames {

    private BrandDataFileNames() {
    }

    public static String getStationsFileName() {
        return "stations.json";
    }

    public static String getFareBlocksFileName() {
        return "fareBlocks.json";
    }

    public static String getTicketFaceZipFileName() {
        return "ticketFaces.zip";
    }

    public static String getUniversalTicketBrandConfigurationFilename() {
        return "universalTicketBrandConfiguration.json";
    }
}
