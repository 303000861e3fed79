package unnamed

import java.io.Serializable

/**
 * The "data" argument of TaxiMapFragment: the taxi fare response of a route result and the route
 * it belongs to, set together by RouteSummaryAction.
 */
class TaxiArgs : Serializable {
    @JvmField
    var fareData: RouteResponseParser? = null

    @JvmField
    var route: RouteItem? = null
}
