/*
 * Orders kotlin Pairs by their Float second value, ascending, using compareValues, which sorts a
 * null before any number.
 */
package jp.co.evvetro.ppsdk.geo.geodetect;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class FloatPairComparator implements Comparator<Pair<?, ? extends Float>> {
    @Override
    public int compare(Pair<?, ? extends Float> p1, Pair<?, ? extends Float> p2) {
        return ComparisonsKt.compareValues((Float)p1.getSecond(), (Float)p2.getSecond());
    }
}
