package checkers;

import java.util.Map;
import java.util.Set;

import activation.ActivationRuleSet;
import activation.TicketActivationTime;
import rules.FareBlockRule;

/**
 * Whether a ticket restricted to some fare blocks may be activated at a time: one of its blocks
 * must hold under the rules in force then. Before any version of the rules is in force tickets
 * are not restricted.
 */
public final class TicketActivationChecker {

    public boolean isActive(final TicketActivationTime time, final ActivationRuleSet rules,
                            final Set<Integer> ticketFareBlockIds) {
        final Map<Integer, FareBlockRule> inForce = rules.getRulesAt(time);
        if (inForce == null) {
            return true;
        }
        for (final Integer id : ticketFareBlockIds) {
            final FareBlockRule rule = inForce.get(id);
            if (rule != null && rule.matches(rules.toLocalTime(time), inForce)) {
                return true;
            }
        }
        return false;
    }
}
