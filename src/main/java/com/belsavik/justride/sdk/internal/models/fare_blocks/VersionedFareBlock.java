package com.belsavik.justride.sdk.internal.models.fare_blocks;

import java.util.List;

/**
 * One version of the fare block rules, valid from the given date.
 */
public class VersionedFareBlock {

    private final String validFrom;
    private final boolean enabledForRetailSdk;
    private final List<FareBlock> rules;
    private final List<SelectableFareBlock> selectableFareBlocks;

    public VersionedFareBlock(
            final String validFrom,
            final boolean enabledForRetailSdk,
            final List<FareBlock> rules,
            final List<SelectableFareBlock> selectableFareBlocks) {
        this.validFrom = validFrom;
        this.enabledForRetailSdk = enabledForRetailSdk;
        this.rules = rules;
        this.selectableFareBlocks = selectableFareBlocks;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public boolean isEnabledForRetailSdk() {
        return enabledForRetailSdk;
    }

    public List<FareBlock> getRules() {
        return rules;
    }

    public List<SelectableFareBlock> getSelectableFareBlocks() {
        return selectableFareBlocks;
    }
}
