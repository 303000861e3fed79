/*
 * Converts the parsed fare block model into the rule objects that FareBlocksMatcherJob feeds to
 * the rule set builder. The public entry walks each versioned block, copying its start time and
 * retail flag and converting its rules and selectable blocks. Each rule's list fields become
 * HashSets, which drops duplicates and order. Null lists are skipped, so the matching setter is
 * never called.
 */
package com.belsavik.justride.sdk.jobs.fare_blocks;

import com.belsavik.justride.sdk.internal.models.fare_blocks.FareBlock;
import com.belsavik.justride.sdk.internal.models.fare_blocks.SelectableFareBlock;
import com.belsavik.justride.sdk.internal.models.fare_blocks.VersionedFareBlock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rules.FareBlockRule;
import rules.SelectableFareBlockRule;
import rules.VersionedFareBlockRules;

public class FareBlocksTransformations {

    /**
     * Each optional list is copied into a new set only when present; for example, lines ["A", "B",
     * "A"] becomes the set {A, B}.
     */
    private FareBlockRule transformFareBlock(final FareBlock fareBlock) {
        final FareBlockRule fareBlockRule = FareBlockRule.create(
                fareBlock.getId(),
                fareBlock.getName(),
                fareBlock.getExternalId()
        );

        // invert is copied unconditionally, unlike the list fields below.
        fareBlockRule.setInvert(fareBlock.isInvert());

        final List<String> lines = fareBlock.getLines();
        if (lines != null) {
            final Set<String> linesSet = new HashSet<>(lines);
            fareBlockRule.setLines(linesSet);
        }

        final List<String> directions = fareBlock.getDirections();
        if (directions != null) {
            final Set<String> directionsSet = new HashSet<>(directions);
            fareBlockRule.setDirections(directionsSet);
        }

        final List<String> stations = fareBlock.getStations();
        if (stations != null) {
            final Set<String> stationsSet = new HashSet<>(stations);
            fareBlockRule.setStations(stationsSet);
        }

        final List<String> subBrands = fareBlock.getSubBrands();
        if (subBrands != null) {
            final Set<String> subBrandsSet = new HashSet<>(subBrands);
            fareBlockRule.setSubBrands(subBrandsSet);
        }

        // Date ranges, days of week and time ranges use raw types, so their elements pass through
        // as the model holds them, and set membership depends on those elements' equals and
        // hashCode.
        final List dateRanges = fareBlock.getDateRanges();
        if (dateRanges != null) {
            final Set dateRangesSet = new HashSet<>(dateRanges);
            fareBlockRule.setDateRanges(dateRangesSet);
        }

        final List daysOfWeek = fareBlock.getDaysOfWeek();
        if (daysOfWeek != null) {
            final Set daysOfWeekSet = new HashSet<>(daysOfWeek);
            fareBlockRule.setDaysOfWeek(daysOfWeekSet);
        }

        final List timeRanges = fareBlock.getTimeRanges();
        if (timeRanges != null) {
            final Set timeRangesSet = new HashSet<>(timeRanges);
            fareBlockRule.setTimeRanges(timeRangesSet);
        }

        // Nested ID groups keep their structure as a set of sets; transformRulesFareBlocks decides
        // how groups merge.
        final List<List<Integer>> fareBlocksRules = fareBlock.getFareBlocks();
        if (fareBlocksRules != null) {
            final Set<Set<Integer>> fareBlocksSets = transformRulesFareBlocks(fareBlocksRules);
            // A second copy of the set just built, with the same contents.
            final Set<java.util.Set<Integer>> fareBlocksSet = new HashSet<>(fareBlocksSets);
            fareBlockRule.setFareBlocks(fareBlocksSet);
        }

        return fareBlockRule;
    }

    private List<FareBlockRule> transformFareBlockList(final List<FareBlock> fareBlocks) {
        final List<FareBlockRule> fareBlockList = new ArrayList<>();

        for (final FareBlock fareBlock: fareBlocks) {
            final FareBlockRule fareBlockRule = transformFareBlock(fareBlock);
            fareBlockList.add(fareBlockRule);
        }

        return fareBlockList;
    }

    /**
     * Each inner list becomes a set, and null inner lists are skipped. Because groups compare as
     * sets, [[1, 2], [2, 1, 1], [3]] yields two groups, {1, 2} and {3}.
     */
    private Set<Set<Integer>> transformRulesFareBlocks(final List<List<Integer>> fareBlocksRules) {
        final Set<Set<Integer>> fareBlocksSets = new HashSet<>();

        for (final List<Integer> integerList: fareBlocksRules) {
            if (integerList == null) {
                continue;
            }

            final Set<Integer> integerSet = new HashSet<>(integerList);
            fareBlocksSets.add(integerSet);
        }

        return fareBlocksSets;
    }

    /**
     * deviceType is always copied; fareBlockIds is set only when the list is non-null, with
     * duplicates removed.
     */
    private SelectableFareBlockRule transformSelectableFareBlock(final SelectableFareBlock selectableFareBlock) {
        final SelectableFareBlockRule result = new SelectableFareBlockRule();

        result.setDeviceType(selectableFareBlock.getDeviceType());

        final List<Integer> fareBlockIds = selectableFareBlock.getFareBlockIds();

        if (fareBlockIds != null) {
            result.setFareBlockIds(new HashSet<>(fareBlockIds));
        }

        return result;
    }

    private List<SelectableFareBlockRule> transformSelectableFareBlockList(final List<SelectableFareBlock> selectableFareBlocks) {
        final List<SelectableFareBlockRule> result = new ArrayList<>();

        for (final SelectableFareBlock selectableFareBlock: selectableFareBlocks) {
            final SelectableFareBlockRule selectableFareBlockRule =
                    transformSelectableFareBlock(selectableFareBlock);

            result.add(selectableFareBlockRule);
        }

        return result;
    }

    /**
     * A missing validFrom is replaced by a fixed default start string, so every converted block
     * carries a start time. Rules keep their source order. Selectable rules pass through a HashSet
     * first, so entries equal under SelectableFareBlockRule's equals collapse and their order is
     * not kept.
     */
    private VersionedFareBlockRules transformVersionedFareBlock(final VersionedFareBlock versionedFareBlock) {
        final VersionedFareBlockRules result;
        final String versionedFareBlocksValidFrom = versionedFareBlock.getValidFrom();

        if (versionedFareBlocksValidFrom != null) {
            result = new VersionedFareBlockRules();
            result.validFrom = versionedFareBlocksValidFrom;
        } else {
            result = new VersionedFareBlockRules();
            result.validFrom = "2000/01/01 00:00";
        }

        final boolean versionedFareBlockEnabledForRetailSDK = versionedFareBlock.isEnabledForRetailSdk();
        result.enabledForRetailSdk = versionedFareBlockEnabledForRetailSDK;

        final List<FareBlock> fareBlocks = versionedFareBlock.getRules();

        if (fareBlocks != null) {
            final List<FareBlockRule> rules = transformFareBlockList(fareBlocks);
            result.rules.addAll(rules);
        }

        final List<SelectableFareBlock> selectableFareBlocks = versionedFareBlock.getSelectableFareBlocks();

        if (selectableFareBlocks != null) {
            final List<SelectableFareBlockRule> selectableFareBlockRules =
                    transformSelectableFareBlockList(selectableFareBlocks);

            final Set<SelectableFareBlockRule> selectableFareBlockRuleSet = new HashSet<>(selectableFareBlockRules);

            result.selectableFareBlockRules.addAll(selectableFareBlockRuleSet);
        }

        return result;
    }

    /**
     * Null input yields an empty list rather than an error, and FareBlocksMatcherJob treats an
     * empty result as no restriction and lets the ticket through. Output order matches input
     * order.
     */
    public List<VersionedFareBlockRules> transformVersionedFareBlockList(final List<VersionedFareBlock> versionedFareBlocks) {
        final List<VersionedFareBlockRules> versionedFareBlockRules = new ArrayList<>();

        if (versionedFareBlocks == null) {
            return versionedFareBlockRules;
        }

        for (final VersionedFareBlock versionedFareBlock: versionedFareBlocks) {
            final VersionedFareBlockRules versionedFareBlockRule = transformVersionedFareBlock(versionedFareBlock);
            versionedFareBlockRules.add(versionedFareBlockRule);
        }

        return versionedFareBlockRules;
    }
}
