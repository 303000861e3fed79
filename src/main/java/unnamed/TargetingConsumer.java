/*
 * Two-argument callback whose byte kind picks its job. Kind 0 updates a RouteCandidate from a
 * group of candidates; any other kind adds a key-value pair to an AdManagerAdRequest builder.
 */
package unnamed;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

public final class TargetingConsumer implements BiConsumer {
    public final byte kind;
    public final Object target;

    public TargetingConsumer(byte type, Object owner) {
        this.kind = type;
        this.target = owner;
    }

    @Override
    public final void accept(Object object, Object object2) {
        byte type = this.kind;
        Object owner = this.target;
        switch (type) {
            case 0:
                RouteCandidate route = (RouteCandidate) owner;
                Integer transport = (Integer) object;
                Collection candidates = (List) object2;
                // The average of the ScoreMapper values is truncated to int. For example, values
                // 2, 4 and 9 average 5.0, so a route scored 3 is raised to 5.
                int average = (int) candidates.stream().mapToDouble(new ScoreMapper()).average().orElse(0.0);
                if (route.score <= average) {
                    route.score = average;
                    // The copied fields come from the candidate with the largest ScoreKeyExtractor
                    // key. An empty list averages to 0, and a route scored 0 or less then reaches
                    // get() on an empty stream, which throws NoSuchElementException.
                    RouteCandidate best = (RouteCandidate) candidates.stream().max(Comparator.comparingInt(new ScoreKeyExtractor())).get();
                    route.label = best.label;
                    route.amount = best.amount;
                    route.category = best.category;
                    route.detail = best.detail;
                }
                return;
            default:
                ((AdManagerAdRequest.Builder)owner).addCustomTargeting((String)object, (String)object2);
                return;
        }
    }
}
