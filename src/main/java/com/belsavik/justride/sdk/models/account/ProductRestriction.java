package com.belsavik.justride.sdk.models.account;

/**
 * A product restriction (concession) the user can hold as an entitlement.
 */
public class ProductRestriction {

    private final Integer id;
    private final String name;
    private final String displayName;
    private final String description;
    private final Integer entitlementDurationDays;
    private final Boolean proofRequired;
    private final Boolean selfServiceSignUpPermitted;

    public ProductRestriction(
            final Integer id,
            final String name,
            final String displayName,
            final String description,
            final Integer entitlementDurationDays,
            final Boolean proofRequired,
            final Boolean selfServiceSignUpPermitted) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.entitlementDurationDays = entitlementDurationDays;
        this.proofRequired = proofRequired;
        this.selfServiceSignUpPermitted = selfServiceSignUpPermitted;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public Integer getEntitlementDurationDays() {
        return entitlementDurationDays;
    }

    public Boolean isProofRequired() {
        return proofRequired;
    }

    public Boolean isSelfServiceSignUpPermitted() {
        return selfServiceSignUpPermitted;
    }
}
