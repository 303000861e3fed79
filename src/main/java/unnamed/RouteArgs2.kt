package unnamed

import java.io.Serializable

/**
 * RouteFragment2's arguments (key "data"): the screen that takes the saved route picked. The host
 * lives only as long as the process; it is not written when the arguments are saved.
 */
class RouteArgs2(@Transient @JvmField val route: RouteSearchHost?) : Serializable
