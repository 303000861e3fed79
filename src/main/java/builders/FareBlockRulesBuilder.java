package builders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import activation.ActivationRuleSet;
import rules.FareBlockRule;
import rules.VersionedFareBlockRules;
import rulesets.FareBlockRuleSet;

/**
 * Builds the rule set from the versions of the fare block rules that the retail SDK uses; their
 * start ("yyyy/MM/dd HH:mm") is read in the brand's time zone. A start that can't be read throws
 * IllegalArgumentException.
 */
public final class FareBlockRulesBuilder {

    private FareBlockRulesBuilder() {
    }

    public static FareBlockRuleSet build(final TimeZone timeZone,
                                         final VersionedFareBlockRules[] versionedRules) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
        format.setTimeZone(timeZone);
        final List<Long> validFrom = new ArrayList<>();
        final List<Map<Integer, FareBlockRule>> versions = new ArrayList<>();
        for (final VersionedFareBlockRules version : versionedRules) {
            if (!version.enabledForRetailSdk) {
                continue;
            }
            try {
                validFrom.add(format.parse(version.validFrom).getTime());
            } catch (final ParseException e) {
                throw new IllegalArgumentException("Bad validFrom " + version.validFrom, e);
            }
            final Map<Integer, FareBlockRule> rules = new HashMap<>();
            for (final FareBlockRule rule : version.rules) {
                rules.put(rule.getId(), rule);
            }
            versions.add(rules);
        }
        return new FareBlockRuleSet(new ActivationRuleSet(timeZone, validFrom, versions));
    }
}
