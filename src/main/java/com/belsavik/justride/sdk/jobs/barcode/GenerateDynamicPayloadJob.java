package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.helpers.Base64;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import payload.DynamicPayloads;
import payloadkeys.PayloadKeys;

/**
 * Makes the dynamic payload of a ticket's barcode (Base64, as payloads are stored): only an
 * active ticket has one (else ticket validation code 101). A payload made less than
 * {@link #REFRESH_MILLIS} ago is given again unless a fresh one is asked for.
 */
public class GenerateDynamicPayloadJob {

    /** A dynamic payload is remade at least this often. */
    static final long REFRESH_MILLIS = 30_000L;

    private final CurrentTimeProvider currentTimeProvider;
    private final Base64.Decoder decoder;
    private final DynamicPayloads.PayloadFactory payloadFactory;
    private final PayloadKeys payloadKeys;
    private final GetTicketStateFunction getTicketStateFunction;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final int extraFieldSchemaVersion;
    private final Map<String, String> lastPayloads = new HashMap<>();
    private final Map<String, Long> lastTimes = new HashMap<>();

    public GenerateDynamicPayloadJob(final CurrentTimeProvider currentTimeProvider,
                                     final Base64.Decoder decoder,
                                     final DynamicPayloads.PayloadFactory payloadFactory,
                                     final PayloadKeys payloadKeys,
                                     final GetTicketStateFunction getTicketStateFunction,
                                     final ExceptionToErrorConverter exceptionToErrorConverter,
                                     final int extraFieldSchemaVersion) {
        this.currentTimeProvider = currentTimeProvider;
        this.decoder = decoder;
        this.payloadFactory = payloadFactory;
        this.payloadKeys = payloadKeys;
        this.getTicketStateFunction = getTicketStateFunction;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.extraFieldSchemaVersion = extraFieldSchemaVersion;
    }

    public final synchronized JobResult<String> generatePayload(final TypedPayload payload,
                                                                final Ticket ticket,
                                                                final boolean requestFresh) {
        final TicketState state = getTicketStateFunction.apply(ticket);
        if (state != TicketState.ACTIVE) {
            return new JobResult<>(null, new TicketValidationError(101,
                    "A dynamic barcode is shown only while the ticket is active"));
        }
        final String key = ticket.getId() + "/" + payload.getName();
        final long now = currentTimeProvider.provide();
        final Long last = lastTimes.get(key);
        if (!requestFresh && last != null && now - last < REFRESH_MILLIS) {
            return new JobResult<>(lastPayloads.get(key), null);
        }
        try {
            final byte[] staticPayload = decoder.decode(payload.getPayload());
            final String dynamicPayload = new Base64.Encoder().encode(payloadFactory.create(
                    staticPayload, extraFieldSchemaVersion, now, state.ordinal(), payloadKeys));
            lastPayloads.put(key, dynamicPayload);
            lastTimes.put(key, now);
            return new JobResult<>(dynamicPayload, null);
        } catch (final GeneralSecurityException | IllegalArgumentException exception) {
            return new JobResult<>(null, new TicketValidationError(900, "Unexpected error",
                    exceptionToErrorConverter.convertExceptionToError(exception)));
        }
    }
}
