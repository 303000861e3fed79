package com.belsavik.justride.sdk.jobs.fare_blocks;

import builders.FareBlockRulesBuilder;

import com.belsavik.justride.sdk.internal.models.fare_blocks.FareBlocks;
import com.belsavik.justride.sdk.internal.models.fare_blocks.VersionedFareBlock;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;

import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import activation.ActivationRuleSet;
import activation.TicketActivationTime;

import rules.VersionedFareBlockRules;

import rulesets.FareBlockRuleSet;

import checkers.TicketActivationChecker;

/**
 * Decides whether a ticket's fare block IDs allow activation at a timestamp. Every failure path
 * answers true, so errors never block a ticket; only JVM errors propagate.
 */
public class FareBlocksMatcherJob {
    private final FareBlocksTransformations fareBlocksTransformations;
    private final FareBlocksRepository fareBlocksRepository;
    private final TicketActivationChecker ticketActivationChecker;
    private final ErrorLogger errorLogger;
    private final TimeZone timeZone;

    public FareBlocksMatcherJob(
            final FareBlocksTransformations fareBlocksTransformations,
            final FareBlocksRepository fareBlocksRepository,
            final TicketActivationChecker ticketActivationChecker,
            final ErrorLogger errorLogger,
            final String timeZone
            ) {
        this.fareBlocksTransformations = fareBlocksTransformations;
        this.fareBlocksRepository = fareBlocksRepository;
        this.ticketActivationChecker = ticketActivationChecker;
        this.errorLogger = errorLogger;
        // TimeZone.getTimeZone falls back to GMT for an unknown ID. A mistyped zone therefore
        // silently evaluates the rules in GMT.
        this.timeZone = TimeZone.getTimeZone(timeZone);
    }

    private VersionedFareBlockRules[] getVersionedFareBlockRulesArray(final List<VersionedFareBlock> versionedFareBlocks) {
        final List<VersionedFareBlockRules> versionedFareBlockRules =
                fareBlocksTransformations.transformVersionedFareBlockList(versionedFareBlocks);
        return versionedFareBlockRules.toArray(new VersionedFareBlockRules[0]);
    }

    public boolean isTicketInFareBlocks(
            final List<Integer> ticketFareBlockIds,
            final long timestamp) {
        // A ticket without fare blocks is not restricted by them
        if (ticketFareBlockIds == null || ticketFareBlockIds.isEmpty()) {
            return true;
        }

        // Any error while getting the fare blocks lets the ticket through
        final JobResult<FareBlocks> jobResult = fareBlocksRepository.getFareBlocksInstantly();
        // The instant variant only reads memory or storage, never the network, so this check does
        // not wait on a download.
        if (jobResult.hasFailed()) {
            errorLogger.logSDKError(jobResult.getFailure());
            return true;
        }

        final FareBlocks fareBlocks = jobResult.getSuccess();
        final List<VersionedFareBlock> versionedFareBlocks = fareBlocks.getVersionedFareBlocks();

        // Check the ticket against the fare block rules
        try {
            final VersionedFareBlockRules[] versionedFareBlockRulesArray =
                    getVersionedFareBlockRulesArray(versionedFareBlocks);

            // An empty rules array, including one from a null version list, places no restriction
            // on the ticket.
            if (versionedFareBlockRulesArray.length == 0) {
                return true;
            }

            final TicketActivationTime ticketActivationTime = new TicketActivationTime(timestamp);
            final FareBlockRuleSet fareBlockRuleSet = FareBlockRulesBuilder
                    .build(timeZone, versionedFareBlockRulesArray);
            // Duplicate IDs in the ticket's list collapse into one.
            final HashSet<Integer> ticketFareBlocksIdsSet = new HashSet<>(ticketFareBlockIds);

            return ticketActivationChecker.isActive(
                    ticketActivationTime,
                    fareBlockRuleSet.getActivationRules(),
                    ticketFareBlocksIdsSet);
        } catch (Exception e) {
            // A failure in the builder or checker is logged and lets the ticket through; JVM
            // errors propagate.
            errorLogger.logSDKException(e);
            return true;
        }
    }
}
