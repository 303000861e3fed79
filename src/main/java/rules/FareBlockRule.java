package rules;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

/**
 * A fare block: when a ticket restricted to it may be activated. Each criterion that is set must
 * hold (date ranges "yyyy/MM/dd-yyyy/MM/dd", days "MON" … "SUN", time ranges "HH:mm-HH:mm" with
 * the end excluded and ranges past midnight allowed); a composite block holds when all blocks of
 * one of its sets hold. Inverting gives the opposite. Lines, directions, stations and sub-brands
 * say where the block applies; activation time does not depend on them.
 */
public final class FareBlockRule {

    private static final String[] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    private final Integer id;
    private final String name;
    private final String externalId;
    private boolean invert;
    private Set<String> lines;
    private Set<String> directions;
    private Set<String> stations;
    private Set<String> subBrands;
    private Set<?> dateRanges;
    private Set<?> daysOfWeek;
    private Set<?> timeRanges;
    private Set<Set<Integer>> fareBlocks;

    private FareBlockRule(final Integer id, final String name, final String externalId) {
        this.id = id;
        this.name = name;
        this.externalId = externalId;
    }

    public static FareBlockRule create(final Integer id, final String name, final String externalId) {
        return new FareBlockRule(id, name, externalId);
    }

    public Integer getId() {
        return id;
    }

    public void setInvert(final boolean invert) {
        this.invert = invert;
    }

    public void setLines(final Set<String> lines) {
        this.lines = lines;
    }

    public void setDirections(final Set<String> directions) {
        this.directions = directions;
    }

    public void setStations(final Set<String> stations) {
        this.stations = stations;
    }

    public void setSubBrands(final Set<String> subBrands) {
        this.subBrands = subBrands;
    }

    public void setDateRanges(final Set<?> dateRanges) {
        this.dateRanges = dateRanges;
    }

    public void setDaysOfWeek(final Set<?> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setTimeRanges(final Set<?> timeRanges) {
        this.timeRanges = timeRanges;
    }

    public void setFareBlocks(final Set<Set<Integer>> fareBlocks) {
        this.fareBlocks = fareBlocks;
    }

    /**
     * Whether the block holds at the given local time; other blocks of the same version are
     * looked up by id for composite blocks.
     */
    public boolean matches(final Calendar time, final Map<Integer, FareBlockRule> version) {
        return matches(time, version, 0) != invert;
    }

    private boolean matches(final Calendar time, final Map<Integer, FareBlockRule> version,
                            final int depth) {
        if (dateRanges != null && !anyRange(dateRanges, dateOf(time), true)) {
            return false;
        }
        if (daysOfWeek != null
                && !daysOfWeek.contains(DAYS[time.get(Calendar.DAY_OF_WEEK) - 1])) {
            return false;
        }
        if (timeRanges != null && !anyRange(timeRanges,
                time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE), false)) {
            return false;
        }
        if (fareBlocks != null && depth < version.size()) {
            for (final Set<Integer> all : fareBlocks) {
                boolean holds = true;
                for (final Integer blockId : all) {
                    final FareBlockRule block = version.get(blockId);
                    holds &= block != null && block.matches(time, version, depth + 1) != block.invert;
                }
                if (holds) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private static int dateOf(final Calendar time) {
        return time.get(Calendar.YEAR) * 10000 + (time.get(Calendar.MONTH) + 1) * 100
                + time.get(Calendar.DAY_OF_MONTH);
    }

    /** Dates compare as yyyyMMdd (end included), times as minutes of the day (end excluded). */
    private static boolean anyRange(final Set<?> ranges, final int value, final boolean dates) {
        for (final Object range : ranges) {
            final String[] ends = String.valueOf(range).split("-");
            if (ends.length != 2) {
                continue;
            }
            final int start = dates ? parseDate(ends[0]) : parseTime(ends[0]);
            final int end = dates ? parseDate(ends[1]) : parseTime(ends[1]);
            if (dates ? value >= start && value <= end
                    : start <= end ? value >= start && value < end : value >= start || value < end) {
                return true;
            }
        }
        return false;
    }

    private static int parseDate(final String date) {
        return Integer.parseInt(date.trim().replace("/", ""));
    }

    private static int parseTime(final String time) {
        final String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
