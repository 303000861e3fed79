package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The launch block that shows a nearby-search answer on [fragment] (FragmentLambda): kind 1 lists
 * the nearby stations ([NearbyStationsFragment.loadNearbyStations]); kinds 0 and 2 list the spot
 * genres or the spots around ([NearbyStationsFragment.loadSpotGenres], which reads either).
 * The completion handed to the constructor is not used; launch supplies the continuation.
 */
class FragmentAction(
    @JvmField val fragment: NearbyStationsFragment,
    completion: Continuation<Any?>?,
    @JvmField val kind: Byte
) : Function2<Any?, Continuation<Unit>, Any?> {
    override fun invoke(scope: Any?, continuation: Continuation<Unit>): Any? =
        suspend {
            if (kind.toInt() == 1) {
                fragment.loadNearbyStations()
            } else {
                fragment.loadSpotGenres()
            }
        }.startCoroutineUninterceptedOrReturn(continuation)
}
