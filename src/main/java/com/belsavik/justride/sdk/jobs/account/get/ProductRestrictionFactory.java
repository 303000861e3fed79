/*
 * Converts internal product-restriction models into the public ProductRestriction type. Each value
 * is copied field for field, and the list overload maps every element through the single-item
 * overload, keeping their order.
 */
package com.belsavik.justride.sdk.jobs.account.get;

import com.belsavik.justride.sdk.internal.models.account.ProductRestrictionInternal;
import com.belsavik.justride.sdk.models.account.ProductRestriction;

import java.util.LinkedList;
import java.util.List;

public class ProductRestrictionFactory {

    /**
     * Passes the seven values straight into the constructor in the order shown, with no checks.
     */
    ProductRestriction create(final ProductRestrictionInternal productRestrictionInternal) {

        return new ProductRestriction(
                productRestrictionInternal.getId(),
                productRestrictionInternal.getName(),
                productRestrictionInternal.getDisplayName(),
                productRestrictionInternal.getDescription(),
                productRestrictionInternal.getEntitlementDurationDays(),
                productRestrictionInternal.isProofRequired(),
                productRestrictionInternal.isSelfServiceSignUpPermitted());
    }

    /**
     * Returns a new list on each call; an empty input gives an empty list, and a null list throws
     * NullPointerException in the loop.
     */
    List<ProductRestriction> create(final List<ProductRestrictionInternal> productRestrictionsInternal) {

        final List<ProductRestriction> productRestrictions = new LinkedList<>();

        for(ProductRestrictionInternal productRestrictionInternal: productRestrictionsInternal) {
            productRestrictions.add(create(productRestrictionInternal));
        }

        return productRestrictions;
    }
}
