/*
 * Holds one displayed piece of a commuter pass route, either a station or a ridden line, with the
 * colors at its ends and per-line pass prices.
 */
package jp.co.draralor.wnavimodule.libs.norikae

class CommuterPassRouteBlock {
    var dashedLine: Boolean = false
    var arriveLineColors: ArrayList<Int> = ArrayList()
    var departLineColors: ArrayList<Int> = ArrayList()
    var arriveName: String = ""
    var departName: String = ""
    var lineName: String = ""
    var lineType: String = ""
    var costs: ArrayList<Int> = ArrayList()

    constructor() {
    }


    /**
     * Maps 1, 3, 6 and 12 months to list positions 0 to 3, and any other value falls back to the
     * 1-month price. Station blocks built by the parsers have an empty costs list, so only line
     * blocks can answer.
     */
    fun getCosts(months: Int): Int {
        return when (months) {
            1 -> this.costs.get(0)
            3 -> this.costs.get(1)
            6 -> this.costs.get(2)
            12 -> this.costs.get(3)
            else -> this.costs.get(0)
        }
    }
}
