package rules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One version of the fare block rules: when it takes effect ("yyyy/MM/dd HH:mm" in the brand's
 * time zone), whether the retail SDK uses it, its rules and its selectable fare blocks.
 */
public final class VersionedFareBlockRules {

    public String validFrom;
    public boolean enabledForRetailSdk;
    public final List<FareBlockRule> rules = new ArrayList<>();
    public final Set<SelectableFareBlockRule> selectableFareBlockRules = new HashSet<>();
}
