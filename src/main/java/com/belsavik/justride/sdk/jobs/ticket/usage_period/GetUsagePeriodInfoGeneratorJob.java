package com.belsavik.justride.sdk.jobs.ticket.usage_period;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.ticket.UsagePeriodInfo;

/**
 * Hands the ticket display a generator of a ticket's usage period, worked out anew at each call.
 */
public class GetUsagePeriodInfoGeneratorJob {

    private final UsagePeriodProcessorJob usagePeriodProcessorJob;

    public GetUsagePeriodInfoGeneratorJob(final UsagePeriodProcessorJob usagePeriodProcessorJob) {
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
    }

    public final JobResult<UsagePeriodInfo> getUsagePeriodInfo(final Ticket ticket) {
        return usagePeriodProcessorJob.execute(ticket);
    }
}
