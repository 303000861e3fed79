package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * A product of the brand's catalogue as the product lookup returns it.
 */
public class Product {

    private final String externalProductReference;
    private final String journeyId;

    public Product(
            final String externalProductReference,
            final String journeyId) {
        this.externalProductReference = externalProductReference;
        this.journeyId = journeyId;
    }

    public String getExternalProductReference() {
        return externalProductReference;
    }

    public String getJourneyId() {
        return journeyId;
    }
}
