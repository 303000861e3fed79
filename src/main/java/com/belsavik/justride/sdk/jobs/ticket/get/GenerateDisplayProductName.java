package com.belsavik.justride.sdk.jobs.ticket.get;

/**
 * The name a ticket screen shows for a product: the fare type before the product name, e.g.
 * "Adult" and "Day Pass" give "Adult Day Pass". A missing or empty part is left out.
 */
public final class GenerateDisplayProductName {

    private GenerateDisplayProductName() {
    }

    public static String generateDisplayProductName(final String fareType, final String productName) {
        final boolean hasFareType = fareType != null && !fareType.isEmpty();
        final boolean hasProductName = productName != null && !productName.isEmpty();
        if (hasFareType && hasProductName) {
            return fareType + " " + productName;
        }
        if (hasProductName) {
            return productName;
        }
        return hasFareType ? fareType : "";
    }
}
