/*
 * Sorts GeoDistanceEntity objects by their distance field in ascending order, using compareValues
 * on the two values.
 */
package jp.co.evvetro.ppsdk.geo.geodetect;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class GeoEntityComparator implements Comparator<GeoDistanceEntity> {
    @Override
    public int compare(GeoDistanceEntity entity1, GeoDistanceEntity entity2) {
        return ComparisonsKt.compareValues(entity1.distance, entity2.distance);
    }
}
