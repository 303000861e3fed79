package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;

/**
 * A product of the brand's catalogue as the product lookup returns it: its id within the order,
 * name, price, sub-brand, the references the payment service knows it by, and the product
 * features it needs from the SDK.
 */
public class Product {

    private final Integer productId;
    private final String name;
    private final Price price;
    private final String subBrandId;
    private final String externalProductReference;
    private final String journeyId;
    private final List<String> requiredFeatures;

    public Product(
            final Integer productId,
            final String name,
            final Price price,
            final String subBrandId,
            final String externalProductReference,
            final String journeyId,
            final List<String> requiredFeatures) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.subBrandId = subBrandId;
        this.externalProductReference = externalProductReference;
        this.journeyId = journeyId;
        this.requiredFeatures = requiredFeatures;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public Price getPrice() {
        return price;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public String getExternalProductReference() {
        return externalProductReference;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public List<String> getRequiredFeatures() {
        return requiredFeatures;
    }
}
