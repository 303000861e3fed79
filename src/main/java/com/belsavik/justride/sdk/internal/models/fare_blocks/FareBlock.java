package com.belsavik.justride.sdk.internal.models.fare_blocks;

import java.util.List;

/**
 * One fare block rule: the lines, directions, stations, sub-brands, dates, days and times it
 * covers, and the fare blocks it combines.
 */
public class FareBlock {

    private final Integer id;
    private final String name;
    private final String externalId;
    private final boolean invert;
    private final List<String> lines;
    private final List<String> directions;
    private final List<String> stations;
    private final List<String> subBrands;
    private final List dateRanges;
    private final List daysOfWeek;
    private final List timeRanges;
    private final List<List<Integer>> fareBlocks;

    public FareBlock(
            final Integer id,
            final String name,
            final String externalId,
            final boolean invert,
            final List<String> lines,
            final List<String> directions,
            final List<String> stations,
            final List<String> subBrands,
            final List dateRanges,
            final List daysOfWeek,
            final List timeRanges,
            final List<List<Integer>> fareBlocks) {
        this.id = id;
        this.name = name;
        this.externalId = externalId;
        this.invert = invert;
        this.lines = lines;
        this.directions = directions;
        this.stations = stations;
        this.subBrands = subBrands;
        this.dateRanges = dateRanges;
        this.daysOfWeek = daysOfWeek;
        this.timeRanges = timeRanges;
        this.fareBlocks = fareBlocks;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExternalId() {
        return externalId;
    }

    public boolean isInvert() {
        return invert;
    }

    public List<String> getLines() {
        return lines;
    }

    public List<String> getDirections() {
        return directions;
    }

    public List<String> getStations() {
        return stations;
    }

    public List<String> getSubBrands() {
        return subBrands;
    }

    public List getDateRanges() {
        return dateRanges;
    }

    public List getDaysOfWeek() {
        return daysOfWeek;
    }

    public List getTimeRanges() {
        return timeRanges;
    }

    public List<List<Integer>> getFareBlocks() {
        return fareBlocks;
    }
}
