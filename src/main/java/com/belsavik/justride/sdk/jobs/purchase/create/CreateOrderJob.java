package com.belsavik.justride.sdk.jobs.purchase.create;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.justride.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.justride.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.state.OrdersCache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts an order: looks up the products for the criteria given (none for the brand's flat
 * fares), keeps those this SDK can sell, caches the new empty order under a fresh id and answers
 * its summary. A journey's destination must be one the brand's data connects to its origin.
 */
public class CreateOrderJob {

    private final CurrentTimeProvider currentTimeProvider;
    private final OrdersCache ordersCache;
    private final ProductLookupJob.Factory productLookupJobFactory;
    private final FilterSupportedProductsFunction filterSupportedProductsFunction;
    private final GetDestinationStationsUseCase.Factory getDestinationStationsUseCaseFactory;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final SelectionKeysQueryProvider selectionKeysQueryProvider;
    private final OrderSummary.Factory orderSummaryFactory;

    public CreateOrderJob(
            final CurrentTimeProvider currentTimeProvider,
            final OrdersCache ordersCache,
            final ProductLookupJob.Factory productLookupJobFactory,
            final FilterSupportedProductsFunction filterSupportedProductsFunction,
            final GetDestinationStationsUseCase.Factory getDestinationStationsUseCaseFactory,
            final PlatformUUIDGenerator platformUUIDGenerator,
            final SelectionKeysQueryProvider selectionKeysQueryProvider,
            final OrderSummary.Factory orderSummaryFactory) {
        this.currentTimeProvider = currentTimeProvider;
        this.ordersCache = ordersCache;
        this.productLookupJobFactory = productLookupJobFactory;
        this.filterSupportedProductsFunction = filterSupportedProductsFunction;
        this.getDestinationStationsUseCaseFactory = getDestinationStationsUseCaseFactory;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.selectionKeysQueryProvider = selectionKeysQueryProvider;
        this.orderSummaryFactory = orderSummaryFactory;
    }

    public JobResult<OrderSummary> createOrder() {
        return create(null, null, null, null, null, null);
    }

    public JobResult<OrderSummary> createOrder(
            final String passCode, final String concession, final String fareClass) {
        return create(null, null, null, passCode, concession, fareClass);
    }

    public JobResult<OrderSummary> createOrder(final List<String> orgTypes) {
        return create(null, null, orgTypes, null, null, null);
    }

    public JobResult<OrderSummary> createFlatFareOrder(
            final List<String> orgTypes,
            final String passCode,
            final String concession,
            final String fareClass) {
        return create(null, null, orgTypes, passCode, concession, fareClass);
    }

    public JobResult<OrderSummary> createOrder(
            final Station originStation, final Station destinationStation) {
        return createOrder(originStation, destinationStation, null, null, null);
    }

    public JobResult<OrderSummary> createOrder(
            final Station originStation,
            final Station destinationStation,
            final String passCode,
            final String concession,
            final String fareClass) {
        final JobResult<List<Station>> destinations = getDestinationStationsUseCaseFactory
                .create(originStation.getStationId()).execute();
        if (destinations.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error",
                    destinations.getFailure()));
        }
        boolean connected = false;
        for (final Station station : destinations.getSuccess()) {
            connected |= station.getStationId().equals(destinationStation.getStationId());
        }
        if (!connected) {
            return new JobResult<>(null, new PurchaseError(900,
                    "The destination station is not reachable from the origin station"));
        }
        return create(originStation, destinationStation, null, passCode, concession, fareClass);
    }

    private JobResult<OrderSummary> create(
            final Station originStation,
            final Station destinationStation,
            final List<String> orgTypes,
            final String passCode,
            final String concession,
            final String fareClass) {
        final List<String> selectionKeys = selectionKeysQueryProvider.getSelectionKeys(
                originStation, destinationStation, orgTypes, passCode, concession, fareClass);
        final JobResult<List<Product>> lookup =
                productLookupJobFactory.create(selectionKeys).execute();
        if (lookup.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(200, "Underlying network error.",
                    lookup.getFailure()));
        }
        final List<Product> supported = filterSupportedProductsFunction.apply(lookup.getSuccess());
        final Map<Integer, Product> availableProducts = new LinkedHashMap<>();
        for (final Product product : supported) {
            availableProducts.put(product.getProductId(), product);
        }
        final Order order = new Order.Builder()
                .setOrderId(platformUUIDGenerator.generateUUID())
                .setStartTimeStamp(currentTimeProvider.provide())
                .setSelectionKeys(selectionKeys)
                .setAvailableProducts(availableProducts)
                .setSelectedProducts(Collections.<Integer, Integer>emptyMap())
                .setUnsupportedProductsCount(lookup.getSuccess().size() - supported.size())
                .setOriginStation(originStation)
                .setDestinationStation(destinationStation)
                .build();
        ordersCache.addOrder(order);
        return new JobResult<>(orderSummaryFactory.create(order), null);
    }
}
