package unnamed

import java.io.Serializable
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity

/**
 * What RouteResultDialog is opened with, under "data" in its arguments: the result screen, its
 * search response and the index of the route the menu acts on.
 */
class ResultDialogArgs : Serializable {
    @JvmField
    var activity: RouteSearchResultActivity? = null

    @JvmField
    var response: RouteSearchResponse? = null

    @JvmField
    var position: Int = 0
}
