package com.belsavik.justride.sdk.jobs.ticket.usage_period;

import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Works out a ticket's usage period: a ticket with an activation duration is used in periods of
 * that length from each activation, cut short by the end of its validity. The duration warning is
 * needed when the period is cut short; the use-it-or-lose-it warning when a ticket not in use
 * stops being valid before the end of today in the brand's time zone.
 */
public class UsagePeriodProcessorJob {

    private static final long MILLIS_PER_MINUTE = 60_000L;

    private final CurrentTimeProvider currentTimeProvider;
    private final TimeZone timeZone;

    public UsagePeriodProcessorJob(final CurrentTimeProvider currentTimeProvider,
                                   final String timeZone) {
        this.currentTimeProvider = currentTimeProvider;
        this.timeZone = timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
    }

    public final JobResult<UsagePeriodInfo> execute(final Ticket ticket) {
        final ActivationDetails activation = ticket.getActivationDetails();
        final Long validTo = ticket.getValidityPeriod() == null
                ? null : ticket.getValidityPeriod().getValidToTimestamp();
        if (activation == null || activation.getActivationDurationMinutes() == null) {
            return new JobResult<>(new UsagePeriodInfo(false, false, 0L,
                    validTo == null ? null : new Date(validTo), false, false), null);
        }
        final long now = currentTimeProvider.provide();
        final long duration = activation.getActivationDurationMinutes() * MILLIS_PER_MINUTE;
        final long start = activation.getActivationStartTimestamp() == null
                ? now : activation.getActivationStartTimestamp();
        long end = start + duration;
        boolean truncated = false;
        if (validTo != null && validTo < end) {
            end = validTo;
            truncated = true;
        }
        final boolean inUsagePeriod = ticket.getState() == TicketState.ACTIVE;
        final Calendar endOfDay = Calendar.getInstance(timeZone);
        endOfDay.setTimeInMillis(now);
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        endOfDay.set(Calendar.MILLISECOND, 999);
        final boolean useItOrLoseIt = !inUsagePeriod && validTo != null
                && validTo <= endOfDay.getTimeInMillis();
        return new JobResult<>(new UsagePeriodInfo(true, inUsagePeriod, end - start,
                new Date(end), truncated, useItOrLoseIt), null);
    }
}
