package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.justride.sdk.jobs.purchase.finalise.FinaliseOrderUseCase;
import com.belsavik.justride.sdk.jobs.purchase.finalise.GetFinalisedOrderByIdUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalOrderRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalPaymentRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetOrderSummaryByIdUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompleteExternalOrderRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompleteExternalPaymentRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.purchase.Card;
import com.belsavik.justride.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.models.purchase.PaymentData;
import com.belsavik.justride.sdk.models.purchase.PaymentResponse;
import com.belsavik.justride.sdk.models.purchase.ProductSummary;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;
import com.belsavik.justride.sdk.models.purchase.StoredValuePaymentResponse;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Facade over the purchase flow. Most operations come in two forms. The callback form hands a use
 * case to the UseCaseExecutor and reports through UseCaseCallback. The other form returns
 * UseCaseResult: it runs the job on the calling thread and wraps its JobResult. Both forms reach
 * the same service-locator entries, so a change to one should be mirrored in its twin.
 */
public class PurchaseUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so only code in com.belsavik.justride.sdk can build this. Every call on the
     * instance shares both dependencies.
     */
    PurchaseUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Adds a product to an order.
     */
    public void addProductToOrder(
            final OrderSummary orderSummary,
            final ProductSummary productSummary,
            final Integer quantity,
            final UseCaseCallback<OrderSummary> callback
    ) {
        // The factory lookup and orderSummary.getOrderId() are evaluated here, on the calling
        // thread, before anything is handed to the executor. A null orderSummary therefore throws
        // to the caller instead of reaching the callback.
        final AddProductToOrderUseCase addProductToOrderUseCase = serviceLocator
                .get(AddProductToOrderUseCase.Factory.class).create(
                        productSummary, orderSummary.getOrderId(), quantity);

        useCaseExecutor.execute(addProductToOrderUseCase, callback);
    }

    public void complete3DSPurchase(
            final FinalisedOrder finalisedOrder,
            final PaymentData dsInitParams,
            final PurchaseOptions purchaseOptions,
            final UseCaseCallback<PaymentResponse> callback
    ) {

        final Complete3DSPurchaseUseCase complete3DSPurchaseUseCase = serviceLocator
                .get(Complete3DSPurchaseUseCase.class);

        // The finalised order id is read inside the lambda, so it is taken when the executor runs
        // the use case, not when this method is called. A null finalisedOrder fails inside the
        // executed use case rather than here. Only the Complete3DSPurchaseUseCase lookup happens
        // up front.
        final UseCase<PaymentResponse> useCase = () -> complete3DSPurchaseUseCase
                .complete3DSPurchase(
                        finalisedOrder.getFinalisedOrderId(), dsInitParams, purchaseOptions);

        useCaseExecutor.execute(useCase, callback);
    }

    public void completeExternalOrderRequest(
            final ExternalOrderRequest externalOrderRequest,
            final UseCaseCallback<Void> callback
    ) {
        // The factory binds this request to the use case here; the executor then runs that use
        // case as built.
        final CompleteExternalOrderRequestUseCase completeExternalOrderRequestUseCase =
                serviceLocator.get(CompleteExternalOrderRequestUseCase.Factory.class)
                        .create(externalOrderRequest);

        useCaseExecutor.execute(completeExternalOrderRequestUseCase, callback);
    }

    public void completeExternalPaymentRequest(
            final ExternalPaymentRequest externalPaymentRequest,
            final UseCaseCallback<Void> callback
    ) {
        final CompleteExternalPaymentRequestUseCase completeExternalPaymentRequestUseCase =
                serviceLocator.get(CompleteExternalPaymentRequestUseCase.Factory.class)
                        .create(externalPaymentRequest);

        useCaseExecutor.execute(completeExternalPaymentRequestUseCase, callback);
    }

    public void completePaymentWithStoredValue(
            final FinalisedOrder finalisedOrder,
            final PurchaseOptions purchaseOptions,
            final UseCaseCallback<StoredValuePaymentResponse> callback
    ) {

        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase =
                serviceLocator.get(CompletePaymentWithStoredValueUseCase.class);

        // As on the 3DS path, the finalised order id is read only when the use case runs.
        final UseCase<StoredValuePaymentResponse> useCase =
                () -> completePaymentWithStoredValueUseCase.completePaymentWithStoredValue(
                        finalisedOrder.getFinalisedOrderId(), purchaseOptions);

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Completes a purchase.
     */
    public void completePurchase(
            final FinalisedOrder finalisedOrder,
            final PaymentData externalPaymentData,
            final PurchaseOptions purchaseOptions,
            final UseCaseCallback<Void> callback
    ) {

        final CompletePurchaseUseCase completePurchaseUseCase =
                serviceLocator.get(CompletePurchaseUseCase.class);

        // The order id is read when the use case runs; the PaymentData and PurchaseOptions are
        // captured as given.
        final UseCase<Void> useCase = () -> completePurchaseUseCase.completePurchase(
                finalisedOrder.getFinalisedOrderId(), externalPaymentData, purchaseOptions);

        useCaseExecutor.execute(useCase, callback);
    }

    public UseCaseResult<OrderSummary> createFlatFareOrder() {
        // Synchronous: calls the job's no-argument createOrder() on the calling thread and wraps
        // its JobResult.
        final JobResult<OrderSummary> jobResult = serviceLocator.get(CreateOrderJob.class)
                .createOrder();

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Creates a new flat fare order. Use {@link #createOrder(List)}, {@link
     * #createFlatFareOrder(List, String, String, String)}, {@link #createFlatFareOrder(String,
     * String, String)}, or a product-based ticketing implementation to create other types of
     * orders.
     *
     * @deprecated Use {@link #createFlatFareOrder} instead
     */
    @Deprecated
    public void createOrder(final UseCaseCallback<OrderSummary> callback) {
        // The method reference fixes the CreateOrderJob instance now, but createOrder() itself
        // runs only when the executor invokes the use case.
        final UseCase<OrderSummary> useCase = serviceLocator.get(CreateOrderJob.class)::createOrder;
        useCaseExecutor.execute(useCase, callback);
    }

    public void finaliseOrder(
            final OrderSummary orderSummary,
            final UseCaseCallback<FinalisedOrder> callback
    ) {
        final FinaliseOrderUseCase jobProvider = serviceLocator.get(FinaliseOrderUseCase.class);
        // The whole OrderSummary is captured, not just its id, because FinaliseOrderUseCase takes
        // the summary.
        final UseCase<FinalisedOrder> useCase = () -> jobProvider.getFinalisedOrder(orderSummary);

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Gets an external order request using the SDK's default reference.
     */
    public void getExternalOrderRequest(
            final OrderSummary orderSummary,
            final UseCaseCallback<ExternalOrderRequest> callback
    ) {
        // A null headerReference selects the SDK's default reference, as documented on the
        // three-argument overload.
        getExternalOrderRequest(orderSummary, null, callback);
    }

    /**
     * Gets an external payment request using the SDK's default reference.
     */
    public void getExternalPaymentRequest(
            final FinalisedOrder finalisedOrder,
            final UseCaseCallback<ExternalPaymentRequest> callback
    ) {
        getExternalPaymentRequest(finalisedOrder, null, callback);
    }

    public void getFinalisedOrderById(
            final String orderId,
            final UseCaseCallback<FinalisedOrder> callback
    ) {

        final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase = serviceLocator.get(
                GetFinalisedOrderByIdUseCase.class);

        // orderId is captured exactly as passed; null or empty values go to the use case
        // unchanged.
        final UseCase<FinalisedOrder> useCase = () -> getFinalisedOrderByIdUseCase
                .getFinalisedOrderById(orderId);

        useCaseExecutor.execute(useCase, callback);
    }

    public void getOrderSummaryById(
            final String orderId,
            final UseCaseCallback<OrderSummary> callback
    ) {
        // The order id is bound by the factory at creation, on the calling thread.
        final GetOrderSummaryByIdUseCase getOrderSummaryByReferenceUseCase = serviceLocator
                .get(GetOrderSummaryByIdUseCase.Factory.class).create(orderId);

        useCaseExecutor.execute(getOrderSummaryByReferenceUseCase, callback);
    }

    public UseCaseResult<String> getPayzoneBarcode() {
        final GeneratePayzonePayloadUseCase getPayzonePayloadUseCase =
                serviceLocator.get(GeneratePayzonePayloadUseCase.class);

        // Generates the payload on the calling thread; nothing is scheduled.
        return new UseCaseResult<>(getPayzonePayloadUseCase.generatePayzonePayload());
    }

    public void getSavedCards(final UseCaseCallback<List<Card>> callback) {
        // GetSavedCardsUseCase is itself a UseCase, so it goes to the executor directly. The
        // synchronous twin calls its execute().
        final GetSavedCardsUseCase getSavedCardsUseCase =
                serviceLocator.get(GetSavedCardsUseCase.class);

        useCaseExecutor.execute(getSavedCardsUseCase, callback);
    }

    /**
     * Removes a product from an order.
     */
    public void removeProductFromOrder(
            final OrderSummary orderSummary,
            final ProductSummary productSummary,
            final Integer quantity,
            final UseCaseCallback<OrderSummary> callback
    ) {
        final RemoveProductFromOrderUseCase removeProductFromOrderUseCase = serviceLocator
                .get(RemoveProductFromOrderUseCase.Factory.class).create(
                        productSummary, orderSummary.getOrderId(), quantity);

        useCaseExecutor.execute(removeProductFromOrderUseCase, callback);
    }

    public void removeSavedCard(final Card card, final UseCaseCallback<Void> callback) {
        final RemoveSavedCardUseCase removeSavedCardUseCase =
                serviceLocator.get(RemoveSavedCardUseCase.class);

        // The saved token is read when the use case runs, whereas the synchronous removeSavedCard
        // reads it immediately.
        final UseCase<Void> useCase = () -> removeSavedCardUseCase
                .removeSavedCard(card.getSavedToken());

        useCaseExecutor.execute(useCase, callback);
    }


    public UseCaseResult<ExternalOrderRequest> getExternalOrderRequest(
            final OrderSummary orderSummary
    ) {
        // Passing null gives the same default reference as the callback overload without a header
        // reference.
        final GetExternalOrderRequestUseCase getExternalOrderRequestUseCase =
                serviceLocator.get(GetExternalOrderRequestUseCase.Factory.class).create(orderSummary,
                        null);

        return new UseCaseResult<>(getExternalOrderRequestUseCase.execute());
    }

    public UseCaseResult<ExternalPaymentRequest> getExternalPaymentRequest(
            final FinalisedOrder finalisedOrder
    ) {
        // Only the finalised order id reaches the use case, not the order itself; the null header
        // reference selects the default.
        final GetExternalPaymentRequestUseCase getExternalPaymentRequestUseCase =
                serviceLocator.get(GetExternalPaymentRequestUseCase.Factory.class)
                        .create(finalisedOrder.getFinalisedOrderId(), null);

        return new UseCaseResult<>(getExternalPaymentRequestUseCase.execute());
    }

    public void getPayzoneBarcode(final UseCaseCallback<String> callback) {
        // The locator lookup happens now; generatePayzonePayload runs only when the executor
        // invokes the method reference.
        final UseCase<String> useCase =
                serviceLocator.get(
                        GeneratePayzonePayloadUseCase.class)::generatePayzonePayload;
        useCaseExecutor.execute(useCase, callback);
    }

    public UseCaseResult<List<Card>> getSavedCards() {
        final GetSavedCardsUseCase getSavedCardsUseCase =
                serviceLocator.get(GetSavedCardsUseCase.class);

        return new UseCaseResult<>(getSavedCardsUseCase.execute());
    }

    public UseCaseResult<OrderSummary> addProductToOrder(
            final OrderSummary orderSummary,
            final ProductSummary productSummary,
            final Integer quantity
    ) {
        // Same construction as the callback form, but the use case executes immediately on the
        // calling thread.
        final AddProductToOrderUseCase addProductToOrderUseCase = serviceLocator
                .get(AddProductToOrderUseCase.Factory.class).create(
                        productSummary, orderSummary.getOrderId(), quantity);

        return new UseCaseResult<>(addProductToOrderUseCase.execute());
    }

    public UseCaseResult<PaymentResponse> complete3DSPurchase(
            final FinalisedOrder finalisedOrder,
            final PaymentData dsInitParams,
            final PurchaseOptions purchaseOptions
    ) {


        final Complete3DSPurchaseUseCase complete3DSPurchaseUseCase = serviceLocator
                .get(Complete3DSPurchaseUseCase.class);

        // Unlike the callback form, the order id is read here and the payment runs before this
        // method returns.
        final JobResult<PaymentResponse> response = complete3DSPurchaseUseCase
                .complete3DSPurchase(
                        finalisedOrder.getFinalisedOrderId(), dsInitParams, purchaseOptions);

        return new UseCaseResult<>(response);
    }

    public UseCaseResult<Void> completeExternalOrderRequest(
            final ExternalOrderRequest externalOrderRequest
    ) {
        final CompleteExternalOrderRequestUseCase completeExternalOrderRequestUseCase =
                serviceLocator.get(CompleteExternalOrderRequestUseCase.Factory.class)
                        .create(externalOrderRequest);

        return new UseCaseResult<>(completeExternalOrderRequestUseCase.execute());
    }

    public UseCaseResult<Void> completeExternalPaymentRequest(
            final ExternalPaymentRequest externalPaymentRequest
    ) {
        final CompleteExternalPaymentRequestUseCase completeExternalPaymentRequestUseCase =
                serviceLocator.get(CompleteExternalPaymentRequestUseCase.Factory.class)
                        .create(externalPaymentRequest);

        return new UseCaseResult<>(completeExternalPaymentRequestUseCase.execute());
    }

    public UseCaseResult<StoredValuePaymentResponse> completePaymentWithStoredValue(
            final FinalisedOrder finalisedOrder,
            final PurchaseOptions purchaseOptions
    ) {

        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase =
                serviceLocator.get(CompletePaymentWithStoredValueUseCase.class);

        // Runs the stored-value payment on the calling thread, with the order id read immediately.
        final JobResult<StoredValuePaymentResponse> response =
                completePaymentWithStoredValueUseCase.completePaymentWithStoredValue(
                        finalisedOrder.getFinalisedOrderId(), purchaseOptions);

        return new UseCaseResult<>(response);
    }

    public UseCaseResult<Void> completePurchase(
            final FinalisedOrder finalisedOrder,
            final PaymentData externalPaymentData,
            final PurchaseOptions purchaseOptions
    ) {
        final CompletePurchaseUseCase completePurchaseUseCase = serviceLocator
                .get(CompletePurchaseUseCase.class);

        // The result of completePurchase is wrapped directly, so the caller sees the JobResult's
        // success or error unchanged.
        return new UseCaseResult<>(completePurchaseUseCase.completePurchase(
                finalisedOrder.getFinalisedOrderId(), externalPaymentData, purchaseOptions));
    }

    /**
     * Creates a new flat fare order with passCode, concession and fareClass set. Use {@link
     * #createFlatFareOrder()}, {@link #createOrder(List)}, {@link
     * #createFlatFareOrder(List, String, String, String)} or a product-based ticketing
     * implementation to create other types of orders.
     */
    public UseCaseResult<OrderSummary> createFlatFareOrder(
            final String passCode,
            final String concession,
            final String fareClass
    ) {
        // passCode, concession and fareClass are forwarded unchanged to CreateOrderJob.
        final JobResult<OrderSummary> jobResult = serviceLocator.get(CreateOrderJob.class)
                .createOrder(passCode, concession, fareClass);

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Creates a new flat fare order. Use {@link #createFlatFareOrder(String, String, String)},
     * {@link #createOrder(List)}, {@link #createFlatFareOrder(List, String, String,
     * String)} or a product-based ticketing implementation to create other types of orders.
     *
     * @deprecated Use {@link #createFlatFareOrder} instead
     */
    @Deprecated
    public UseCaseResult<OrderSummary> createOrder() {
        // Delegates to createFlatFareOrder(), so the deprecated and current forms always produce
        // the same result.
        return createFlatFareOrder();
    }

    public UseCaseResult<FinalisedOrder> finaliseOrder(final OrderSummary orderSummary) {
        final FinaliseOrderUseCase jobProvider = serviceLocator.get(FinaliseOrderUseCase.class);

        // Synchronous finalisation: the summary goes to FinaliseOrderUseCase as passed.
        return new UseCaseResult<>(jobProvider.getFinalisedOrder(orderSummary));
    }

    public UseCaseResult<FinalisedOrder> getFinalisedOrderById(final String orderId) {
        final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase = serviceLocator.get(
                GetFinalisedOrderByIdUseCase.class);

        return new UseCaseResult<>(getFinalisedOrderByIdUseCase.getFinalisedOrderById(orderId));
    }

    public UseCaseResult<OrderSummary> getOrderSummaryById(final String orderId) {
        final GetOrderSummaryByIdUseCase getOrderSummaryByReferenceUseCase = serviceLocator
                .get(GetOrderSummaryByIdUseCase.Factory.class).create(orderId);

        return new UseCaseResult<>(getOrderSummaryByReferenceUseCase.execute());
    }

    /**
     * Removes a product from an order.
     */
    public UseCaseResult<OrderSummary> removeProductFromOrder(
            final OrderSummary orderSummary,
            final ProductSummary productSummary,
            final Integer quantity
    ) {
        final RemoveProductFromOrderUseCase removeProductFromOrderUseCase = serviceLocator
                .get(RemoveProductFromOrderUseCase.Factory.class).create(
                        productSummary, orderSummary.getOrderId(), quantity);

        return new UseCaseResult<>(removeProductFromOrderUseCase.execute());
    }

    public UseCaseResult<Void> removeSavedCard(final Card card) {

        final RemoveSavedCardUseCase removeSavedCardUseCase =
                serviceLocator.get(RemoveSavedCardUseCase.class);

        final JobResult<Void> jobResult = removeSavedCardUseCase.removeSavedCard(
                card.getSavedToken());

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Creates an order for a bookable product.
     *
     * @param startStation the station you're travelling from.
     * @param endStation the station you're travelling to.
     */
    public void createOrder(
            final Station startStation,
            final Station endStation,
            final UseCaseCallback<OrderSummary> callback
    ) {
        // The job is looked up now; the stations reach createOrder only when the use case runs.
        final CreateOrderJob createOrderJob = serviceLocator.get(CreateOrderJob.class);
        final UseCase<OrderSummary> useCase = () -> createOrderJob
                .createOrder(startStation, endStation);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Gets an external order request.
     *
     * @param orderSummary the order summary to complete.
     * @param headerReference the reference to use in headers. Pass null to use the SDK's default
     * reference.
     */
    public void getExternalOrderRequest(
            final OrderSummary orderSummary,
            final String headerReference,
            final UseCaseCallback<ExternalOrderRequest> callback
    ) {
        final GetExternalOrderRequestUseCase getExternalOrderRequestUseCase =
                serviceLocator.get(GetExternalOrderRequestUseCase.Factory.class).create(orderSummary,
                        headerReference);

        useCaseExecutor.execute(getExternalOrderRequestUseCase, callback);
    }

    /**
     * Gets an external payment request.
     *
     * @param finalisedOrder the order to complete.
     * @param headerReference the reference to use in headers. Pass null to use the SDK's default
     * reference.
     */
    public void getExternalPaymentRequest(
            final FinalisedOrder finalisedOrder,
            final String headerReference,
            final UseCaseCallback<ExternalPaymentRequest> callback
    ) {
        final GetExternalPaymentRequestUseCase getExternalPaymentRequestUseCase =
                serviceLocator.get(GetExternalPaymentRequestUseCase.Factory.class)
                        .create(finalisedOrder.getFinalisedOrderId(), headerReference);

        useCaseExecutor.execute(getExternalPaymentRequestUseCase, callback);
    }

    /**
     * Creates a new flat fare order with org types, passCode, concession and fareClass set. Use
     * {@link #createOrder(List)}, {@link #createFlatFareOrder(String, String, String)}, {@link
     * #createFlatFareOrder()} or a product-based ticketing implementation to
     * create other types of orders.
     */
    public UseCaseResult<OrderSummary> createFlatFareOrder(
            final List<String> orgTypes,
            final String passCode,
            final String concession,
            final String fareClass
    ) {
        // This overload calls the job's createFlatFareOrder, whereas createOrder(List) calls the
        // job's createOrder(orgTypes). The two are separate paths and may differ in what they
        // send.
        final JobResult<OrderSummary> jobResult = serviceLocator.get(CreateOrderJob.class)
                .createFlatFareOrder(orgTypes, passCode, concession, fareClass);

        return new UseCaseResult<>(jobResult);

    }

    /**
     * Completes a purchase.
     *
     * @param finalisedOrder the finalised order to complete.
     * @param card1PaymentData the first card payment information.
     * @param card1Amount the amount in minor units of currency to be paid with the first card.
     * @param card2PaymentData the second card payment information.
     * @param card2Amount the amount in minor units of currency to be paid with the second card.
     * @param purchaseOptions the purchase options.
     */
    public void completePurchase(
            final FinalisedOrder finalisedOrder,
            final PaymentData card1PaymentData,
            final long card1Amount,
            final PaymentData card2PaymentData,
            final long card2Amount,
            final PurchaseOptions purchaseOptions,
            final UseCaseCallback<Void> callback
    ) {
        final CompletePurchaseUseCase completePurchaseUseCase =
                serviceLocator.get(CompletePurchaseUseCase.class);

        // Both amounts are in minor units and pass through unchanged. For example, 1500 and 250
        // pay 15.00 and 2.50 of a 17.50 order in a two-decimal currency.
        final UseCase<Void> useCase = () -> completePurchaseUseCase.completePurchase(
                finalisedOrder.getFinalisedOrderId(),
                card1PaymentData,
                card1Amount,
                card2PaymentData,
                card2Amount,
                purchaseOptions);

        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Creates an order for a bookable product.
     *
     * @param startStation the station you're travelling from.
     * @param endStation the station you're travelling to.
     */
    public UseCaseResult<OrderSummary> createOrder(
            final Station startStation,
            final Station endStation
    ) {
        final JobResult<OrderSummary> jobResult = serviceLocator.get(CreateOrderJob.class)
                .createOrder(startStation, endStation);

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Gets an external order request.
     *
     * @param orderSummary the order summary to complete.
     * @param headerReference the reference to use in headers. Pass null to use the SDK's default
     * reference.
     */
    public UseCaseResult<ExternalOrderRequest> getExternalOrderRequest(
            final OrderSummary orderSummary,
            final String headerReference
    ) {
        final GetExternalOrderRequestUseCase getExternalOrderRequestUseCase =
                serviceLocator.get(GetExternalOrderRequestUseCase.Factory.class).create(orderSummary,
                        headerReference);

        return new UseCaseResult<>(getExternalOrderRequestUseCase.execute());
    }

    /**
     * Gets an external payment request.
     *
     * @param finalisedOrder the order to complete.
     * @param headerReference the reference to use in headers. Pass null to use the SDK's default
     * reference.
     */
    public UseCaseResult<ExternalPaymentRequest> getExternalPaymentRequest(
            final FinalisedOrder finalisedOrder,
            final String headerReference
    ) {
        final GetExternalPaymentRequestUseCase getExternalPaymentRequestUseCase =
                serviceLocator.get(GetExternalPaymentRequestUseCase.Factory.class)
                        .create(finalisedOrder.getFinalisedOrderId(), headerReference);

        return new UseCaseResult<>(getExternalPaymentRequestUseCase.execute());
    }

    /**
     * Completes a purchase.
     *
     * @param finalisedOrder the finalised order to complete.
     * @param card1PaymentData the first card payment information.
     * @param card1Amount the amount in minor units of currency to be paid with the first card.
     * @param card2PaymentData the second card payment information.
     * @param card2Amount the amount in minor units of currency to be paid with the second card.
     * @param purchaseOptions the purchase options.
     */
    public UseCaseResult<Void> completePurchase(
            final FinalisedOrder finalisedOrder,
            final PaymentData card1PaymentData,
            final long card1Amount,
            final PaymentData card2PaymentData,
            final long card2Amount,
            final PurchaseOptions purchaseOptions
    ) {
        final CompletePurchaseUseCase completePurchaseUseCase =
                serviceLocator.get(CompletePurchaseUseCase.class);

        // Same two-card split as the callback form, executed on the calling thread. For example,
        // 1000 and 500 pay 10.00 and 5.00.
        return new UseCaseResult<>(completePurchaseUseCase.completePurchase(
                finalisedOrder.getFinalisedOrderId(), card1PaymentData, card1Amount,
                card2PaymentData, card2Amount, purchaseOptions));
    }

    /**
     * Creates an order for a bookable product.
     *
     * @param startStation the station you're travelling from.
     * @param endStation the station you're travelling to.
     */
    public UseCaseResult<OrderSummary> createOrder(
            final Station startStation,
            final Station endStation,
            final String passCode,
            final String concession,
            final String fareClass
    ) {
        // Station-based order with passCode, concession and fareClass forwarded unchanged.
        final JobResult<OrderSummary> jobResult = serviceLocator.get(CreateOrderJob.class)
                .createOrder(startStation, endStation, passCode, concession, fareClass);

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Creates a new flat fare order with org types from list. Use {@link #createFlatFareOrder()},
     * {@link #createFlatFareOrder(String, String, String)}, {@link #createFlatFareOrder(List,
     * String, String, String)} or a product-based ticketing implementation to create other types of
     * orders.
     */
    public void createOrder(
            final List<String> orgTypes,
            final UseCaseCallback<OrderSummary> callback
    ) {
        final CreateOrderJob createOrderJob = serviceLocator.get(CreateOrderJob.class);
        // The lambda captures the orgTypes reference, not a copy. Changes to the list made before
        // the executor runs the use case are therefore seen by the job.
        final UseCase<OrderSummary> useCase = () -> createOrderJob.createOrder(orgTypes);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Creates a new flat fare order with org types from list. Use {@link #createFlatFareOrder()},
     * {@link #createFlatFareOrder(String, String, String)}, {@link #createFlatFareOrder(List,
     * String, String, String)} or a product-based ticketing implementation to create other types of
     * orders.
     */
    public UseCaseResult<OrderSummary> createOrder(final List<String> orgTypes) {
        // Synchronous twin of the callback createOrder(List): the list is read immediately.
        final JobResult<OrderSummary> jobResult = serviceLocator.get(CreateOrderJob.class)
                .createOrder(orgTypes);

        return new UseCaseResult<>(jobResult);
    }

}
