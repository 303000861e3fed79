package jp.co.evvetro.ppsdk.geo.geodetect

/**
 * A polygon vertex; [distance] is its order key (vertices are sorted by it).
 */
class GeoDistanceEntity(@JvmField val latitude: Double, @JvmField val longitude: Double, @JvmField val distance: Int)
