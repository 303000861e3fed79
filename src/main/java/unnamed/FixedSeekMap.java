/*
 * Fixed list of seek points returned for any non-negative time, with an empty list for negative
 * times.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FixedSeekMap implements SampleIndex {

    public final List seekPoints;

    /**
     * An ArrayList argument is wrapped in an unmodifiable view; the List overload stores whatever
     * list it is given.
     */
    public FixedSeekMap(ArrayList seekPoints) {
        this.seekPoints = Collections.unmodifiableList(seekPoints);
    }

    public FixedSeekMap(List seekPoints) {
        this.seekPoints = seekPoints;
    }

    @Override
    public int getTrackCount() {
        return 1;
    }

    @Override
    public int getIndexForTime(long time) {
        return time < 0 ? 0 : -1;
    }

    @Override
    public long getDurationForIndex(int index) {
        Checks.checkArgument(index == 0);
        return 0;
    }

    @Override
    public List getSeekPoints(long timeUs) {
        return timeUs >= 0 ? seekPoints : Collections.emptyList();
    }
}
