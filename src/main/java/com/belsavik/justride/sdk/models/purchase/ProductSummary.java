package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.Objects;

/**
 * A product the app can add to an order: its id within the order, name and price, and the
 * sub-brand and references the payment takes from it.
 */
public class ProductSummary {

    private final Integer productId;
    private final String name;
    private final Price price;
    private final String subBrandId;
    private final String externalProductReference;
    private final String journeyId;

    public ProductSummary(
            final Integer productId,
            final String name,
            final Price price,
            final String subBrandId,
            final String externalProductReference,
            final String journeyId) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.subBrandId = subBrandId;
        this.externalProductReference = externalProductReference;
        this.journeyId = journeyId;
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

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ProductSummary that = (ProductSummary) o;
        return Objects.equals(productId, that.productId) && Objects.equals(name, that.name)
                && Objects.equals(subBrandId, that.subBrandId)
                && Objects.equals(externalProductReference, that.externalProductReference)
                && Objects.equals(journeyId, that.journeyId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, name, subBrandId, externalProductReference, journeyId);
    }

    /**
     * Summarises the products of an order. A journey's stations travel with the order itself, so
     * nothing is looked up in the brand's station repository that the module hands over.
     */
    public static class Factory {

        public Factory(final StationsRepository stationsRepository) {
        }

        public ProductSummary create(final Product product) {
            return new ProductSummary(product.getProductId(), product.getName(), product.getPrice(),
                    product.getSubBrandId(), product.getExternalProductReference(),
                    product.getJourneyId());
        }
    }
}
