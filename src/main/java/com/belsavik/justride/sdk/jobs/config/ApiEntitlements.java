package com.belsavik.justride.sdk.jobs.config;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The API entitlements the brand's SDK key grants; each feature checks its own before running.
 */
public class ApiEntitlements {

    public static final String RETAIL_ACCESS = "retail-access";
    public static final String ACCOUNT_BASED_TICKETING = "account-based-ticketing";
    public static final String STORED_VALUE_ACCOUNT = "stored-value-account";
    public static final String UNIVERSAL_TICKET = "universal-ticket";
    public static final String TICKET_VALIDATION = "ticket-validation";
    public static final String GEOLOCATION = "geolocation";
    public static final String EFFECTIVE_PURCHASE_DATE = "effective-purchase-date";

    private final Set<String> entitlements;

    public ApiEntitlements(final Collection<String> entitlements) {
        this.entitlements = new HashSet<>(entitlements);
    }

    public boolean hasRetailAccess() {
        return entitlements.contains(RETAIL_ACCESS);
    }

    public boolean hasAccountBasedTicketing() {
        return entitlements.contains(ACCOUNT_BASED_TICKETING);
    }

    public boolean hasStoredValueAccount() {
        return entitlements.contains(STORED_VALUE_ACCOUNT);
    }

    public boolean hasUniversalTicket() {
        return entitlements.contains(UNIVERSAL_TICKET);
    }

    public boolean hasTicketValidation() {
        return entitlements.contains(TICKET_VALIDATION);
    }

    public boolean hasGeolocation() {
        return entitlements.contains(GEOLOCATION);
    }

    public boolean hasEffectivePurchaseDate() {
        return entitlements.contains(EFFECTIVE_PURCHASE_DATE);
    }
}
