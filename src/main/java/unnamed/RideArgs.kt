package unnamed

import java.io.Serializable

/**
 * The "data" argument of RideOptionsFragment: the taxi route response whose apps and fares the
 * fragment lists, and the location passed on to the taxi company screen (may be null).
 */
class RideArgs() : Serializable {
    lateinit var route: RouteResponseParser

    @JvmField
    var tracker: Any? = null

    constructor(route: RouteResponseParser, tracker: Any?) : this() {
        this.route = route
        this.tracker = tracker
    }
}
