/*
 * Turns a ticket's typed payloads into Barcode values, either by exact payload name or by picking
 * the primary payload. Static payloads use their stored content. Dynamic ones go through
 * GenerateDynamicPayloadJob with the ticket and a requestFresh flag, and the generated string
 * becomes the barcode content. Errors come back inside BarcodeGenerationResult as
 * TicketValidationError: 105 when no payload has the requested name, and 104 when dynamic
 * generation fails, with that failure as the cause. The public overloads without a flag pass
 * requestFresh as false.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.ticket.Barcode;

import java.util.List;

public class BarcodeInternalGenerator {

    private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    private final Ticket ticket;

    /* package */ BarcodeInternalGenerator(
        GenerateDynamicPayloadJob generateDynamicPayloadJob,
        Ticket ticket
    ) {
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.ticket = ticket;
    }

    public BarcodeGenerationResult getBarcode(String barcodeName) {
        return getBarcode(barcodeName, false);
    }

    public BarcodeGenerationResult getPrimaryBarcode() {
        return getPrimaryBarcode(false);
    }

    private BarcodeGenerationResult notifyError(Integer errorCode, String message) {
        return notifyError(errorCode, message, null);
    }

    private BarcodeGenerationResult notifyError(Integer errorCode, String message,
            com.belsavik.justride.sdk.error.Error cause) {
        TicketValidationError validationError = new TicketValidationError(errorCode, message, cause);
        return new BarcodeGenerationResult(null, validationError);
    }


    /**
     * Name matching is exact and case-sensitive, and the first matching payload wins if names
     * repeat. An empty payload list falls through to error 105, and a null barcodeName throws when
     * equals is called on it.
     */
    public BarcodeGenerationResult getBarcode(String barcodeName, boolean requestFresh) {
        List<TypedPayload> payloads = ticket.getPayloads();
        for (TypedPayload payload : payloads) {
            String payloadName = payload.getName();
            if (barcodeName.equals(payloadName)) {
                return getBarcodePayload(payload, requestFresh);
            }
        }
        return notifyError(Integer.valueOf(105),
            "No Barcode found with name: " + barcodeName);
    }

    /**
     * With no payload flagged primary, the first payload is used. This relies on a non-empty list,
     * which GetBarcodeGeneratorJob checks before it constructs this class.
     */
    public BarcodeGenerationResult getPrimaryBarcode(boolean requestFresh) {
        List<TypedPayload> payloads = ticket.getPayloads();
        for (TypedPayload payload : payloads) {
            // Boolean.TRUE.equals treats a null isPrimary as not primary.
            if (Boolean.TRUE.equals(payload.isPrimary())) {
                return getBarcodePayload(payload, requestFresh);
            }
        }
        // If no selected barcode found, we assume the first one in the list is the primary one
        return getBarcodePayload(payloads.get(0), requestFresh);
    }

    private BarcodeGenerationResult getBarcodePayload(TypedPayload payload, boolean requestFresh) {
        // A null isDynamic counts as static, so the stored payload is used as it is.
        if (Boolean.TRUE.equals(payload.isDynamic())) {
            JobResult<String> payloadFromJobResult =
                generateDynamicPayloadJob.generatePayload(payload, ticket, requestFresh);
            if (payloadFromJobResult.hasFailed()) {
                return notifyError(
                    Integer.valueOf(104),
                    "Failed to generate barcode",
                    payloadFromJobResult.getFailure()
                );
            } else {
                // The barcode content is the generated string, but the encoding, symbology, name
                // and flags still come from the payload.
                Barcode barcode = getBarcode(payload, payloadFromJobResult.getSuccess());
                return new BarcodeGenerationResult(barcode, null);
            }
        } else {
            return new BarcodeGenerationResult(getBarcode(payload), null);
        }
    }

    /**
     * Static case: the payload's own stored string is the content.
     */
    private Barcode getBarcode(TypedPayload payload) {
        return getBarcode(payload, payload.getPayload());
    }

    /**
     * Both flags are reduced to plain booleans, with null becoming false, so Barcode never sees a
     * null flag.
     */
    private Barcode getBarcode(TypedPayload payload, String dynamicPayload) {
        return new Barcode(
            dynamicPayload,
            payload.getEncodingType(),
            payload.getEncodingFormat(),
            payload.getSymbology(),
            payload.getName(),
            Boolean.TRUE.equals(payload.isPrimary()),
            Boolean.TRUE.equals(payload.isDynamic())
        );
    }

}
