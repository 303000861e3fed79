package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.barcode.BarcodeGenerator;
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeGeneratorUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketDetailsUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketSummaryUseCase;
import com.belsavik.justride.sdk.jobs.ticket.receipt.ResendReceiptUseCase;
import com.belsavik.justride.sdk.jobs.ticket.refund.RefundPreviewUseCase;
import com.belsavik.justride.sdk.jobs.ticket.refund.RefundUseCase;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ActivateTicketUseCase;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ConfirmTicketActivationUseCase;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.RequestTicketActivationPreviewUseCase;
import com.belsavik.justride.sdk.jobs.visval.GetVisualValidationColoursUseCase;
import com.belsavik.justride.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.justride.sdk.models.ticket.RefundPreview;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;
import com.belsavik.justride.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Ticket-related use cases.
 * <p>
 * This class provides a collection of ticket-related use cases that can be requested for retrieving
 * or updating ticket information in the user's wallet.
 */
public class TicketUseCases {
    /**
     * Supplies the use cases and factories. Factory-built use cases get the ticket ID bound in
     * when they are created.
     */
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    TicketUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Activates a ticket.
     *
     * @param ticketId The unique ID of the ticket to activate.
     * @param callback Notifies that the ticket was activated.
     */
    public void activateTicket(final String ticketId, final UseCaseCallback<Void> callback) {
        // A new activation use case is created for each call, with the ticket ID fixed in it.
        final ActivateTicketUseCase.Factory factory =
                serviceLocator.get(ActivateTicketUseCase.Factory.class);
        // With a null callback the ticket is still activated, but the result is dropped.
        useCaseExecutor.execute(factory.create(ticketId), callback);
    }

    /**
     * Confirms activating a ticket.
     *
     * @param activationPreview Ticket activation details from {@link #requestTicketActivationPreview(String, UseCaseCallback)}.
     * @param callback          Notifies that the ticket was activated.
     */
    public void confirmTicketActivation(
            final TicketActivationPreview activationPreview,
            final UseCaseCallback<Void> callback
    ) {
        // The preview must come from requestTicketActivationPreview. It is handed to the factory
        // unchanged.
        final ConfirmTicketActivationUseCase.Factory factory =
                serviceLocator.get(ConfirmTicketActivationUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(activationPreview), callback);
    }

    /**
     * Confirms a ticket refund.
     *
     * @param refundPreview Refund details from {@link #requestTicketRefundPreview(String, UseCaseCallback)}.
     * @param callback      Notifies that the ticket was refunded.
     */
    public void confirmTicketRefund(
            final RefundPreview refundPreview,
            final UseCaseCallback<Void> callback
    ) {
        // Refund takes the preview as a method argument, so it is wrapped in a lambda instead of
        // being built by a factory.
        final RefundUseCase refundUseCase = serviceLocator.get(RefundUseCase.class);
        // The preview is captured now. The refund itself runs later, on the job executor.
        final UseCase<Void> useCase = () -> refundUseCase.refund(refundPreview);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * A ticket barcode generator.
     *
     * @param ticketId The unique ID of the ticket.
     * @param callback Notifies that the barcode generator was initialized.
     */
    public void getBarcodeGenerator(
            final String ticketId,
            final UseCaseCallback<BarcodeGenerator> callback
    ) {
        // The generator is delivered to the callback on the main thread once the job has
        // initialised it.
        final GetBarcodeGeneratorUseCase.Factory factory =
                serviceLocator.get(GetBarcodeGeneratorUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(ticketId), callback);
    }

    /**
     * Gets ticket details.
     *
     * @param ticketId The ID of the ticket.
     * @param callback Notifies that the ticket details are available.
     */
    public void getTicketDetails(final String ticketId, final UseCaseCallback<TicketDetails> callback) {
        final GetTicketDetailsUseCase getTicketDetailsUseCase =
                serviceLocator.get(GetTicketDetailsUseCase.class);
        // The lambda defers the lookup by ticket ID to the job executor.
        final UseCase<TicketDetails> useCase = () -> getTicketDetailsUseCase.execute(ticketId);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Gets a ticket summary synchronously.
     *
     * @param ticketId The ID of the ticket.
     * @return result holding the ticket summary.
     */
    public UseCaseResult<TicketSummary> getTicketSummary(final String ticketId) {
        // This class offers the summary only in synchronous form. It blocks the calling thread.
        final GetTicketSummaryUseCase getTicketSummaryUseCase = serviceLocator.get(GetTicketSummaryUseCase.class);
        return new UseCaseResult<>(getTicketSummaryUseCase.getTicketSummary(ticketId));
    }

    /**
     * Gets a visual validation colours generator.
     *
     * @param ticketId The ID of the ticket.
     * @param isEmbedded The value of storage type of the ticket.
     * @param callback Notifies that the {@link VisualValidationColoursGenerator} is available.
     */
    public void getVisualValidationColoursGenerator(
            final String ticketId,
            final boolean isEmbedded,
            final UseCaseCallback<VisualValidationColoursGenerator> callback) {
        final GetVisualValidationColoursUseCase.Factory factory =
                serviceLocator.get(GetVisualValidationColoursUseCase.Factory.class);
        // isEmbedded is bound into the use case together with the ticket ID.
        useCaseExecutor.execute(factory.create(ticketId, isEmbedded), callback);
    }

    /**
     * Requests a ticket activation preview.
     *
     * @param ticketId The ID of the ticket.
     * @param callback Notifies that the ticket activation preview is available.
     */
    public void requestTicketActivationPreview(
            final String ticketId,
            final UseCaseCallback<TicketActivationPreview> callback
    ) {
        final RequestTicketActivationPreviewUseCase.Factory factory =
                serviceLocator.get(RequestTicketActivationPreviewUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(ticketId), callback);
    }

    /**
     * Requests a ticket receipt.
     *
     * @param ticketId The ID of the ticket.
     * @param callback Notifies that the ticket receipt was requested.
     */
    public void requestTicketReceipt(final String ticketId, final UseCaseCallback<Void> callback) {
        final ResendReceiptUseCase.Factory factory =
                serviceLocator.get(ResendReceiptUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(ticketId), callback);
    }

    /**
     * Requests a ticket refund preview.
     *
     * @param ticketId The ID of the ticket.
     * @param callback Notifies that the refund preview is available.
     */
    public void requestTicketRefundPreview(final String ticketId, final UseCaseCallback<RefundPreview> callback) {
        final RefundPreviewUseCase refundPreviewUseCase = serviceLocator.get(RefundPreviewUseCase.class);
        // The ticket ID is captured now. The preview is fetched when the job runs.
        final UseCase<RefundPreview> useCase = () -> refundPreviewUseCase.getRefundPreview(ticketId);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Activates a ticket.
     *
     * @param ticketId The unique ID of the ticket to activate.
     */
    public UseCaseResult<Void> activateTicket(final String ticketId) {
        // Builds the same use case as the callback overload, but runs it on the calling thread and
        // blocks until activation ends.
        ActivateTicketUseCase activateTicketUseCase =
                serviceLocator.get(ActivateTicketUseCase.Factory.class).create(ticketId);

        return new UseCaseResult<>(activateTicketUseCase.execute());
    }

    /**
     * Confirms activating a ticket.
     *
     * @param activationPreview Ticket activation details from {@link #requestTicketActivationPreview(String, UseCaseCallback)}.
     */
    public UseCaseResult<Void> confirmTicketActivation(final TicketActivationPreview activationPreview) {
        final ConfirmTicketActivationUseCase.Factory factory =
                serviceLocator.get(ConfirmTicketActivationUseCase.Factory.class);

        // Runs the confirmation synchronously. The preview should come from
        // requestTicketActivationPreview.
        return new UseCaseResult<>(factory.create(activationPreview).execute());
    }

    /**
     * A ticket barcode generator.
     *
     * @param ticketId The unique ID of the ticket.
     */
    public UseCaseResult<BarcodeGenerator> getBarcodeGenerator(final String ticketId) {
        final GetBarcodeGeneratorUseCase.Factory factory =
                serviceLocator.get(GetBarcodeGeneratorUseCase.Factory.class);

        // Blocks until the barcode generator is ready.
        return new UseCaseResult<>(factory.create(ticketId).execute());
    }

    /**
     * Gets a visual validation colours generator.
     *
     * @param ticketId The ID of the ticket.
     * @param isMediaTypeEmbedded   value that determines if the backing media type of this ticket is specific for
     * this device.
     */
    public UseCaseResult<VisualValidationColoursGenerator> getVisualValidationColoursGenerator(
            final String ticketId,
            final boolean isMediaTypeEmbedded
    ) {
        final GetVisualValidationColoursUseCase.Factory factory =
                serviceLocator.get(GetVisualValidationColoursUseCase.Factory.class);

        // The media type flag is passed through unchanged with the ticket ID.
        return new UseCaseResult<>(
                factory.create(ticketId, isMediaTypeEmbedded).execute());
    }

    /**
     * Requests a ticket activation preview.
     *
     * @param ticketId The ID of the ticket.
     */
    public UseCaseResult<TicketActivationPreview> requestTicketActivationPreview(final String ticketId) {
        final RequestTicketActivationPreviewUseCase.Factory factory =
                serviceLocator.get(RequestTicketActivationPreviewUseCase.Factory.class);

        return new UseCaseResult<>(factory.create(ticketId).execute());
    }

    /**
     * Requests a ticket receipt.
     *
     * @param ticketId The ID of the ticket.
     */
    public UseCaseResult<Void> requestTicketReceipt(final String ticketId) {
        ResendReceiptUseCase resendReceiptUseCase =
                serviceLocator.get(ResendReceiptUseCase.Factory.class).create(ticketId);

        // Blocks until the receipt request completes. A successful Void result leaves the response
        // null.
        return new UseCaseResult<>(resendReceiptUseCase.execute());
    }

    /**
     * Confirms a ticket refund.
     *
     * @param refundPreview Refund details from {@link #requestTicketRefundPreview(String)}.
     */
    public UseCaseResult<Void> confirmTicketRefund(final RefundPreview refundPreview) {
        RefundUseCase refundUseCase = serviceLocator.get(RefundUseCase.class);
        // Runs the refund on the calling thread. The preview should come from
        // requestTicketRefundPreview.
        return new UseCaseResult<>(refundUseCase.refund(refundPreview));
    }

    /**
     * Gets ticket details.
     *
     * @param ticketId The ID of the ticket.
     */
    public UseCaseResult<TicketDetails> getTicketDetails(final String ticketId) {
        // The service is fetched and run in one step, on the calling thread.
        JobResult<TicketDetails> jobResult =
                serviceLocator.get(GetTicketDetailsUseCase.class).execute(ticketId);
        return new UseCaseResult<>(jobResult);
    }

    /**
     * Requests a ticket refund preview.
     *
     * @param ticketId The ID of the ticket.
     */
    public UseCaseResult<RefundPreview> requestTicketRefundPreview(final String ticketId) {
        RefundPreviewUseCase refundPreviewUseCase = serviceLocator.get(RefundPreviewUseCase.class);
        // Blocks until the refund preview is available.
        return new UseCaseResult<>(refundPreviewUseCase.getRefundPreview(ticketId));
    }
}
