/*
 * Suspends on the fragment's loadNearbyStations and returns whatever it returns.
 */
package unnamed

suspend fun NearbyStationsFragment.traverseContinuation(): Any? {
    return loadNearbyStations()
}
