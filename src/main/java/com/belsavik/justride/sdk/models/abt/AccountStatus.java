package com.belsavik.justride.sdk.models.abt;

import java.util.List;

/**
 * Model read and written by AccountStatusConverter; fields in the order of its JSON reading.
 */
public class AccountStatus {

    private final List<String> availableHierarchyTypes;
    private final List<String> usedLabels;
    private final Boolean enrolBarcode;
    private final Boolean labelRequired;
    private final Integer remainingSecondaryTokens;
    private final Integer maximumSecondaryTokens;

    public AccountStatus(
            final List<String> availableHierarchyTypes,
            final List<String> usedLabels,
            final Boolean enrolBarcode,
            final Boolean labelRequired,
            final Integer remainingSecondaryTokens,
            final Integer maximumSecondaryTokens) {
        this.availableHierarchyTypes = availableHierarchyTypes;
        this.usedLabels = usedLabels;
        this.enrolBarcode = enrolBarcode;
        this.labelRequired = labelRequired;
        this.remainingSecondaryTokens = remainingSecondaryTokens;
        this.maximumSecondaryTokens = maximumSecondaryTokens;
    }

    public List<String> getAvailableHierarchyTypes() {
        return availableHierarchyTypes;
    }

    public List<String> getUsedLabels() {
        return usedLabels;
    }

    public Boolean canEnrolBarcode() {
        return enrolBarcode;
    }

    public Boolean isLabelRequired() {
        return labelRequired;
    }

    public Integer getRemainingSecondaryTokens() {
        return remainingSecondaryTokens;
    }

    public Integer getMaximumSecondaryTokens() {
        return maximumSecondaryTokens;
    }
}
