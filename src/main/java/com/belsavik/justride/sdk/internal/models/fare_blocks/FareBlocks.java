package com.belsavik.justride.sdk.internal.models.fare_blocks;

import java.util.List;

/**
 * Model read and written by FareBlocksResponseConverter; fields in the order of its JSON reading.
 */
public class FareBlocks {

    private final List<VersionedFareBlock> versionedFareBlocks;

    public FareBlocks(
            final List<VersionedFareBlock> versionedFareBlocks) {
        this.versionedFareBlocks = versionedFareBlocks;
    }

    public final List<VersionedFareBlock> getVersionedFareBlocks() {
        return versionedFareBlocks;
    }
}
