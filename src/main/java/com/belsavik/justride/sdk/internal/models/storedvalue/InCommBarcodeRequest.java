package com.belsavik.justride.sdk.internal.models.storedvalue;

import com.belsavik.justride.sdk.models.purchase.UserIdentity;

/**
 * Model read and written by InCommBarcodeRequestConverter; fields in the order of its JSON reading.
 */
public class InCommBarcodeRequest {

    private final String brand;
    private final String requestReference;
    private final UserIdentity userIdentity;
    private final String upc;
    private final String billerId;
    private final Restrictions restrictions;
    private final String userEmail;

    public InCommBarcodeRequest(
            final String brand,
            final String requestReference,
            final UserIdentity userIdentity,
            final String upc,
            final String billerId,
            final Restrictions restrictions,
            final String userEmail) {
        this.brand = brand;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
        this.upc = upc;
        this.billerId = billerId;
        this.restrictions = restrictions;
        this.userEmail = userEmail;
    }

    public String getBrand() {
        return brand;
    }

    public String getRequestReference() {
        return requestReference;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public String getUpc() {
        return upc;
    }

    public String getBillerId() {
        return billerId;
    }

    public Restrictions getRestrictions() {
        return restrictions;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
