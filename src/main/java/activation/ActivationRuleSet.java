package activation;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rules.FareBlockRule;

/**
 * The fare block rules of each version by the time it takes effect, in the brand's time zone.
 * The rules in force at a time are those of the latest version taking effect at or before it.
 */
public final class ActivationRuleSet {

    private final TimeZone timeZone;
    private final List<Long> validFrom;
    private final List<Map<Integer, FareBlockRule>> versions;

    public ActivationRuleSet(final TimeZone timeZone, final List<Long> validFrom,
                             final List<Map<Integer, FareBlockRule>> versions) {
        this.timeZone = timeZone;
        this.validFrom = validFrom;
        this.versions = versions;
    }

    /** The rules by id in force at the time, or null when no version is in force yet. */
    public Map<Integer, FareBlockRule> getRulesAt(final TicketActivationTime time) {
        Map<Integer, FareBlockRule> inForce = null;
        long latest = Long.MIN_VALUE;
        for (int i = 0; i < versions.size(); i++) {
            if (validFrom.get(i) <= time.getTimestamp() && validFrom.get(i) >= latest) {
                latest = validFrom.get(i);
                inForce = versions.get(i);
            }
        }
        return inForce;
    }

    /** The time as a calendar in the brand's time zone. */
    public Calendar toLocalTime(final TicketActivationTime time) {
        final Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time.getTimestamp());
        return calendar;
    }
}
