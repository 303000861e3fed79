/*
 * Builds the object graph for ordering, payment, saved cards and refunds from services the locator
 * already holds, then adds the finished instances back to it. populateDependencies first reads
 * shared infrastructure, then creates local collaborators in dependency order. Many instances are
 * handed to several consumers: one OrderProgressStore, MakePurchaseJob, PrepareForPaymentJob and
 * PaymentDataFactory serve all the payment use cases. The product lookup factory and the finalise
 * job are created lazily by memoizing helpers and cached in fields, so the order-creation job and
 * the locator receive the very same lookup factory. Every serviceLocator.get here relies on that
 * service being registered before this method runs.
 */
package com.belsavik.justride.sdk.jobs.purchase;

import com.belsavik.justride.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.justride.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.LuhnAlgorithm;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.justride.sdk.jobs.purchase.create.SelectionKeysQueryProvider;
import com.belsavik.justride.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.justride.sdk.jobs.purchase.finalise.FinaliseOrderJob;
import com.belsavik.justride.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.justride.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalOrderRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalPaymentRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.justride.sdk.jobs.purchase.finalise.GetFinalisedOrderByIdUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetOrderSummaryByIdUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.LineItemSummaryListFactory;
import com.belsavik.justride.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.justride.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompleteExternalOrderRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompleteExternalPaymentRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.GetPaymentVariablesJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.MakePurchaseJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentOptionsInternalFactory;
import com.belsavik.justride.sdk.jobs.purchase.payment.PrepareForPaymentJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.PurchaseResponseV2Transformer;
import com.belsavik.justride.sdk.jobs.purchase.payment.VerifyPaymentCardJob;
import com.belsavik.justride.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.UpdateOrderJob;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.refund.GetRefundDetailsJob;
import com.belsavik.justride.sdk.jobs.ticket.refund.RefundJob;
import com.belsavik.justride.sdk.jobs.ticket.refund.RefundPreviewUseCase;
import com.belsavik.justride.sdk.jobs.ticket.refund.RefundUseCase;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.models.purchase.ProductSummary;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.state.FinalisedOrdersCache;
import com.belsavik.justride.sdk.state.OrdersCache;

import java.util.List;

/**
 * Wires the order, payment, saved-card and refund jobs for a single brand, and registers them with
 * the service locator.
 */
public class PurchaseJobsModule implements Module {

    /**
     * Brand identifier passed unchanged to the jobs that build backend calls: MakePurchaseJob, the
     * saved-card and refund jobs, GetPaymentOptionsJob and the external payment request factory.
     */
    private final String brandId;
    /**
     * Filled on the first call of getFinaliseOrderJob. It is non-final because it is assigned
     * after construction, and it keeps its value across later calls of populateDependencies on
     * this module.
     */
    private FinaliseOrderJob finaliseOrderJob;
    /**
     * Filled on the first call of getProductLookupJobFactory, so the CreateOrderJob wiring and the
     * registration both receive one shared factory.
     */
    private ProductLookupJob.Factory productLookupJobFactory;

    /**
     * Stores only the brand; no locator lookups happen until populateDependencies is called.
     */
    public PurchaseJobsModule(final String brandId) {
        this.brandId = brandId;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // One ProductSummary.Factory feeds both the line-item list factory and the order summary
        // factory, so both resolve stations through the same repository instance.
        final ProductSummary.Factory productSummaryFactory = new ProductSummary.Factory(serviceLocator.get(StationsRepository.class));
        final LineItemListFactory lineItemListFactory = new LineItemListFactory(productSummaryFactory);

        // The create, add-product, remove-product and get-summary-by-id paths all reuse this order
        // summary factory, so every path builds summaries with the same instance.
        final OrderSummary.Factory orderSummaryFactory = new OrderSummary.Factory(
            lineItemListFactory,
            productSummaryFactory
        );
        final OrderItemListFactory orderItemListFactory = new OrderItemListFactory();
        // A single OrderProgressStore is handed to the external-payment completion and to the
        // stored-value, card and 3DS purchase use cases, and it is also registered, so all of them
        // work on the same progress state.
        final OrderProgressStore orderProgressStore = new OrderProgressStore();
        // The feature list is fetched as a raw List under the name key "supportedFeatureList".
        // Whichever list was registered under that name therefore drives this filter, and the same
        // filter instance goes into CreateOrderJob and into the locator.
        final FilterSupportedProductsFunction filterSupportedProductsFunction = new FilterSupportedProductsFunction(
            serviceLocator.get(List.class, "supportedFeatureList")
        );
        final SelectionKeysQueryProvider selectionKeysQueryProvider = new SelectionKeysQueryProvider();
        // CreateOrderJob gets its lookup factory from the memoizing helper. This is the helper's
        // first call, so it creates the instance that is registered again at the end of this
        // method.
        final CreateOrderJob createOrderJob = new CreateOrderJob(
            serviceLocator.get(CurrentTimeProvider.class),
            serviceLocator.get(OrdersCache.class),
            getProductLookupJobFactory(serviceLocator),
            filterSupportedProductsFunction,
            serviceLocator.get(GetDestinationStationsUseCase.Factory.class),
            serviceLocator.get(PlatformUUIDGenerator.class),
            selectionKeysQueryProvider,
            orderSummaryFactory
        );
        // One UpdateOrderJob.Factory is shared by the add-product and remove-product factories.
        final UpdateOrderJob.Factory updateOrderJobFactory = new UpdateOrderJob.Factory();
        final AddProductToOrderUseCase.Factory addProductToOrderUseCaseFactory = new AddProductToOrderUseCase.Factory(
            orderSummaryFactory,
            updateOrderJobFactory,
            serviceLocator.get(OrdersCache.class)
        );
        final RemoveProductFromOrderUseCase.Factory removeProductFromOrderUseCaseFactory = new RemoveProductFromOrderUseCase.Factory(
            serviceLocator.get(OrdersCache.class),
            updateOrderJobFactory,
            orderSummaryFactory
        );
        // Reads finalised orders from the shared cache. This instance is both injected into the
        // external payment request factory and registered on its own.
        final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase = new GetFinalisedOrderByIdUseCase(
            serviceLocator.get(FinalisedOrdersCache.class)
        );
        final GetOrderSummaryByIdUseCase.Factory getOrderSummaryByIdUseCaseFactory = new GetOrderSummaryByIdUseCase.Factory(
            serviceLocator.get(OrdersCache.class),
            orderSummaryFactory
        );
        // Built from the common headers provider and shared between the external payment request
        // factory and the locator.
        final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob = new GetExternalFOrcHeadersJob(
            serviceLocator.get(CommonHeadersProvider.class)
        );
        // Combines the finalised-order lookup with the token, login, wallet and header sources,
        // plus the purchase modes and the brand id.
        final GetExternalPaymentRequestUseCase.Factory getExternalPaymentRequestUseCaseFactory = new GetExternalPaymentRequestUseCase.Factory(
            getFinalisedOrderByIdUseCase,
            serviceLocator.get(GetTokenJob.class),
            serviceLocator.get(PurchaseModes.class),
            brandId,
            serviceLocator.get(GetLoginStatusUseCase.class),
            serviceLocator.get(GetWalletIdUseCase.class),
            getExternalFOrcHeadersJob
        );
        final GetExternalOrderRequestUseCase.Factory getExternalOrderRequestUseCaseFactory = new GetExternalOrderRequestUseCase.Factory(
            serviceLocator.get(OrdersCache.class),
            serviceLocator.get(GetLoginStatusUseCase.class),
            orderItemListFactory,
            serviceLocator.get(PurchaseModes.class),
            serviceLocator.get(GetWalletIdUseCase.class)
        );
        // The only MakePurchaseJob in this graph. The stored-value, card and 3DS purchase use
        // cases all receive this instance, and it carries the brand id and the geolocation
        // service.
        final MakePurchaseJob makePurchaseJob = new MakePurchaseJob(
            serviceLocator.get(JsonConverter.class),
            serviceLocator.get(SyncTicketsJobExecutor.class),
            serviceLocator.get(FOrcHttpJob.class),
            serviceLocator.get(PlatformGeolocationService.class),
            brandId
        );
        // Not registered itself; it is reachable only through PrepareForPaymentJob, which receives
        // it below.
        final GetPaymentVariablesJob getPaymentVariablesJob = new GetPaymentVariablesJob(
            serviceLocator.get(ApiEntitlements.class),
            serviceLocator.get(FinalisedOrdersCache.class),
            serviceLocator.get(GetLoginStatusUseCase.class),
            serviceLocator.get(GetWalletIdUseCase.class),
            serviceLocator.get(PurchaseModes.class)
        );
        // Card verification is built on the locator's LuhnAlgorithm. The same verifier is wrapped
        // by PrepareForPaymentJob and is also registered directly.
        final VerifyPaymentCardJob verifyPaymentCardJob = new VerifyPaymentCardJob(serviceLocator.get(LuhnAlgorithm.class));
        // Combines entitlements, payment variables and card verification. The single instance is
        // shared by the stored-value, card and 3DS use cases and is also registered.
        final PrepareForPaymentJob prepareForPaymentJob = new PrepareForPaymentJob(
            serviceLocator.get(ApiEntitlements.class),
            getPaymentVariablesJob,
            verifyPaymentCardJob
        );
        // Only the 3DS purchase use case receives this transformer; it is never registered.
        final PurchaseResponseV2Transformer transformer = new PurchaseResponseV2Transformer();
        // The external-payment completion shares the order progress store with the in-app purchase
        // use cases. Like the external-order completion below, it also receives the ticket sync
        // executor.
        final CompleteExternalPaymentRequestUseCase.Factory completeExternalPaymentRequestUseCaseFactory = new CompleteExternalPaymentRequestUseCase.Factory(
            serviceLocator.get(FinalisedOrdersCache.class),
            orderProgressStore,
            serviceLocator.get(PurchaseModes.class),
            serviceLocator.get(SyncTicketsJobExecutor.class)
        );
        final CompleteExternalOrderRequestUseCase.Factory completeExternalOrderRequestUseCaseFactory = new CompleteExternalOrderRequestUseCase.Factory(
            serviceLocator.get(PurchaseModes.class),
            serviceLocator.get(SyncTicketsJobExecutor.class)
        );
        // Saved-card listing and removal both resolve the payments account through
        // GetAccountIdForPaymentsJob and go through the FOrc HTTP job with this brand id.
        final GetSavedCardsUseCase getSavedCardsUseCase = new GetSavedCardsUseCase(
            serviceLocator.get(PurchaseModes.class),
            serviceLocator.get(GetAccountIdForPaymentsJob.class),
            serviceLocator.get(JsonConverter.class),
            serviceLocator.get(FOrcHttpJob.class),
            brandId
        );
        final RemoveSavedCardUseCase removeSavedCardUseCase = new RemoveSavedCardUseCase(
            serviceLocator.get(PurchaseModes.class),
            serviceLocator.get(GetAccountIdForPaymentsJob.class),
            serviceLocator.get(FOrcHttpJob.class),
            brandId
        );
        // Refunds go through the payment service too, which is registered after the ticket
        // modules, so their jobs are built here.
        final GetRefundDetailsJob getRefundDetailsJob = new GetRefundDetailsJob(
            serviceLocator.get(FOrcHttpJob.class),
            serviceLocator.get(GetAccountIdForPaymentsJob.class),
            serviceLocator.get(JsonConverter.class),
            brandId
        );
        // The preview reads encrypted file storage and wraps the refund details job, which is not
        // registered on its own.
        final RefundPreviewUseCase refundPreviewUseCase = new RefundPreviewUseCase(
            serviceLocator.get(PlatformEncryptedFileStorage.class),
            serviceLocator.get(JsonConverter.class),
            getRefundDetailsJob
        );
        // RefundJob is created inline and is reachable only through RefundUseCase. It needs the
        // delete-ticket and save-ticket jobs, which must already be in the locator.
        final RefundUseCase refundUseCase = new RefundUseCase(
            new RefundJob(
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(DeleteTicketsJob.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(SaveTicketsJob.class),
                serviceLocator.get(ErrorLogger.class),
                brandId
            ),
            serviceLocator.get(GetWalletIdUseCase.class),
            serviceLocator.get(GetLoginStatusUseCase.class),
            serviceLocator.get(PlatformUUIDGenerator.class)
        );
        // Shared between the finalise job and the locator, so the registered factory and the one
        // the finalise job uses are the same object.
        final PaymentOptionsInternalFactory paymentOptionsInternalFactory = new PaymentOptionsInternalFactory();

        // Stored-value payment is built only from the preparation job, the purchase job and the
        // progress store. Unlike the card and 3DS paths, it takes no PaymentDataFactory, UUID
        // generator or error converter.
        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase = new CompletePaymentWithStoredValueUseCase(
            prepareForPaymentJob, makePurchaseJob, orderProgressStore);
        // Wraps the encrypted memory storage. The same storage instance is also passed straight to
        // the card and 3DS use cases.
        final PaymentDataFactory paymentDataFactory = new PaymentDataFactory(
            serviceLocator.get(PlatformEncryptedMemoryStorage.class)
        );
        // Takes the same collaborators as the 3DS use case below, except for the response
        // transformer.
        final CompletePurchaseUseCase completePurchaseUseCase = new CompletePurchaseUseCase(
            makePurchaseJob,
            orderProgressStore,
            serviceLocator.get(PlatformUUIDGenerator.class),
            prepareForPaymentJob,
            paymentDataFactory,
            serviceLocator.get(ExceptionToErrorConverter.class),
            serviceLocator.get(PlatformEncryptedMemoryStorage.class)
        );

        // Same collaborators as the card purchase use case, in a different parameter order, plus
        // the V2 response transformer.
        final Complete3DSPurchaseUseCase complete3dsPurchaseUseCase = new Complete3DSPurchaseUseCase(
            makePurchaseJob, orderProgressStore,
            serviceLocator.get(PlatformUUIDGenerator.class), prepareForPaymentJob,
            paymentDataFactory,
            serviceLocator.get(ExceptionToErrorConverter.class),
            serviceLocator.get(PlatformEncryptedMemoryStorage.class), transformer
        );

        // Everything below is already constructed. The summary and line-item factories, the
        // payment variables job, the update job factory and the transformer are not added, so they
        // stay reachable only through the objects that hold them.
        serviceLocator.addService(addProductToOrderUseCaseFactory);
        serviceLocator.addService(completeExternalOrderRequestUseCaseFactory);
        serviceLocator.addService(completeExternalPaymentRequestUseCaseFactory);
        serviceLocator.addService(createOrderJob);
        serviceLocator.addService(getExternalOrderRequestUseCaseFactory);
        serviceLocator.addService(getExternalPaymentRequestUseCaseFactory);
        serviceLocator.addService(getFinalisedOrderByIdUseCase);
        serviceLocator.addService(getOrderSummaryByIdUseCaseFactory);
        serviceLocator.addService(removeProductFromOrderUseCaseFactory);
        // The finalise job is built here on first use, reusing the line-item list factory and the
        // payment options factory created above.
        serviceLocator.addService(getFinaliseOrderJob(serviceLocator, lineItemListFactory, paymentOptionsInternalFactory));
        // The second call of the helper returns the factory already created for CreateOrderJob, so
        // the registered factory is that same instance.
        serviceLocator.addService(getProductLookupJobFactory(serviceLocator));
        serviceLocator.addService(filterSupportedProductsFunction);
        serviceLocator.addService(getSavedCardsUseCase);
        serviceLocator.addService(removeSavedCardUseCase);
        serviceLocator.addService(verifyPaymentCardJob);
        serviceLocator.addService(prepareForPaymentJob);
        serviceLocator.addService(makePurchaseJob);
        serviceLocator.addService(orderProgressStore);
        serviceLocator.addService(paymentOptionsInternalFactory);
        serviceLocator.addService(completePaymentWithStoredValueUseCase);
        serviceLocator.addService(completePurchaseUseCase);
        serviceLocator.addService(complete3dsPurchaseUseCase);
        serviceLocator.addService(getExternalFOrcHeadersJob);
        serviceLocator.addService(paymentDataFactory);
        serviceLocator.addService(refundPreviewUseCase);
        serviceLocator.addService(refundUseCase);
    }

    /**
     * Lazily builds the finalise job and its fee and payment-options helpers, then caches the
     * result in the field. Once the field is set, later calls ignore their arguments, so a second
     * populateDependencies reuses the job wired with the first call's locator and factories.
     */
    private FinaliseOrderJob getFinaliseOrderJob(final ServiceLocator serviceLocator, final LineItemListFactory lineItemListFactory,
                                                 final PaymentOptionsInternalFactory paymentOptionsInternalFactory) {
        if (finaliseOrderJob == null) {
            final LineItemSummaryListFactory lineItemSummaryListFactory = new LineItemSummaryListFactory();
            // Fee calculation uses the broker fee client with a fresh request factory and
            // line-item summary factory, and neither is shared outside this job.
            final GetFeeJob.Factory getFeeJobFactory = new GetFeeJob.Factory(
                serviceLocator.get(CalculateFeeClient.class),
                new CalculateFeeRequest.Factory(),
                lineItemSummaryListFactory
            );
            // Payment options are fetched through the FOrc HTTP job and JSON converter for this
            // brand.
            final GetPaymentOptionsJob getPaymentOptionsJob = new GetPaymentOptionsJob(
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                brandId
            );

            // Joins fees, login status, payment account, payment options, both order caches,
            // purchase modes, UUIDs and geolocation. The caches come from the locator, like those
            // given to the create and payment jobs above.
            finaliseOrderJob = new FinaliseOrderJob(
                getFeeJobFactory,
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetAccountIdForPaymentsJob.class),
                getPaymentOptionsJob,
                serviceLocator.get(FinalisedOrdersCache.class),
                lineItemListFactory,
                serviceLocator.get(OrdersCache.class),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                paymentOptionsInternalFactory,
                serviceLocator.get(PlatformGeolocationService.class)
            );
        }
        // Returns the cached instance on every call after the first.
        return finaliseOrderJob;
    }

    /**
     * Same memoizing pattern for the product lookup factory. The first caller creates it with a
     * fresh request factory and the locator's lookup client, and later callers get that object
     * back even if they pass another locator.
     */
    private ProductLookupJob.Factory getProductLookupJobFactory(final ServiceLocator serviceLocator) {
        if (productLookupJobFactory == null) {
            productLookupJobFactory = new ProductLookupJob.Factory(
                new ProductLookupRequest.Factory(),
                serviceLocator.get(ProductLookupClient.class)
            );
        }
        return productLookupJobFactory;
    }
}
