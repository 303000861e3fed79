package rulesets;

import activation.ActivationRuleSet;

/**
 * The fare block rules as built for the checks made on them: the activation rules.
 */
public final class FareBlockRuleSet {

    private final ActivationRuleSet activationRules;

    public FareBlockRuleSet(final ActivationRuleSet activationRules) {
        this.activationRules = activationRules;
    }

    public ActivationRuleSet getActivationRules() {
        return activationRules;
    }
}
