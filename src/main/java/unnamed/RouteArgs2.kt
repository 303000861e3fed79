package unnamed

import java.io.Serializable

/** RouteFragment2's arguments (key "data"): the screen that takes the saved route picked. */
class RouteArgs2(@JvmField val route: RouteSearchHost?) : Serializable
