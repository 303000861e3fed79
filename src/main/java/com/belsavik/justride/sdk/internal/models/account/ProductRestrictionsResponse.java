package com.belsavik.justride.sdk.internal.models.account;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;

import java.util.List;

/**
 * The broker's answer with the product restrictions (concessions) a user may be entitled to.
 */
public class ProductRestrictionsResponse extends BrokerResponse {

    private final List<ProductRestrictionInternal> productRestrictions;

    public ProductRestrictionsResponse(final List<ProductRestrictionInternal> productRestrictions) {
        this.productRestrictions = productRestrictions;
    }

    public List<ProductRestrictionInternal> getProductRestrictions() {
        return productRestrictions;
    }
}
