/*
 * Turns comma-separated route text into a CommuterPassRoute. A header line gives the route index,
 * the segment count and four pass prices, and each following line describes one ridden segment.
 * Two formats are handled: a commuter listing, and a search result that adds an alert flag and a
 * line type. Both parsers look up each segment's line in a list of color entries through
 * findColors. They then build one flat list of blocks that alternates station, line, station in
 * travel order.
 */
package jp.co.draralor.wnavimodule.libs.norikae

import android.graphics.Color

/**
 * Only the alert text can change after construction; neither parser sets alertTitle or
 * alertMessage, so both stay empty until a caller assigns them.
 */
class CommuterPassRoute {
    val index: Int
    val hasAlert: Boolean
    /**
     * Whole-route prices read from the header line, in the order 1, 3, 6 and 12 months.
     */
    val costs: IntArray
    /**
     * For n segments the parsers produce 2n+1 blocks, or an empty list when n is 0.
     */
    val blocks: ArrayList<CommuterPassRouteBlock>
    var alertTitle: String = ""
    var alertMessage: String = ""

    constructor(index: Int, hasAlert: Boolean, costs: IntArray, blocks: ArrayList<CommuterPassRouteBlock>) {
        this.index = index
        this.hasAlert = hasAlert
        this.costs = costs
        this.blocks = blocks
    }

    companion object {
        /**
         * Header fields are [0] index, [1] segment count and [2..5] prices. A non-numeric index or
         * count returns null, while a non-numeric price becomes 0. lines must hold at least
         * count+1 entries, and each segment line at least 9 fields, or indexing throws.
         */
        fun parseCommuter(lines: ArrayList<String>, colors: ArrayList<String>): CommuterPassRoute? {
            val costs: IntArray
            val blocks: ArrayList<CommuterPassRouteBlock>
            var departLineColors: ArrayList<Int>

            val values: List<String> = lines[0].split(",")
            val index: Int = values[0].toIntOrNull() ?: return null
            val count: Int = values[1].toIntOrNull() ?: return null
            val costs1monthly: Int = values[2].toIntOrNull() ?: 0
            val costs3monthly: Int = values[3].toIntOrNull() ?: 0
            val costs6monthly: Int = values[4].toIntOrNull() ?: 0
            val costs12monthly: Int = values[5].toIntOrNull() ?: 0
            costs = intArrayOf(costs1monthly, costs3monthly, costs6monthly, costs12monthly)
            blocks = ArrayList()
            // Segment fields are [1] departure, [3] line name, [4] arrival and [5..8] the four
            // prices. Example with segments A to B on L1 and B to C on L2: the first pass gives
            // [A, L1, B]. The second pass reuses B as its departure block, giving [A, L1, B, L2,
            // C].
            for (i in 1..count) {
                val values1: List<String> = lines[i].split(",")
                val departName: String = values1[1]
                val arriveName: String = values1[4]
                val lineName: String = values1[3]
                val costs1: Int = values1[5].toIntOrNull() ?: 0
                val costs3: Int = values1[6].toIntOrNull() ?: 0
                val costs6: Int = values1[7].toIntOrNull() ?: 0
                val costs12: Int = values1[8].toIntOrNull() ?: 0
                val costs: ArrayList<Int> = ArrayList()
                costs.add(costs1)
                costs.add(costs3)
                costs.add(costs6)
                costs.add(costs12)
                // A single line missing from colors discards the whole route with null, not just
                // that segment.
                departLineColors = findColors(colors, lineName) ?: return null
                // The first segment needs a fresh departure block. Later segments write onto the
                // previous arrival block, so a transfer station appears once, with the arriving
                // line's colors in arriveLineColors and the next line's colors in
                // departLineColors.
                if (blocks!!.size == 0) {
                    val block: CommuterPassRouteBlock = CommuterPassRouteBlock()
                    block.departName = departName
                    block.departLineColors = departLineColors
                    blocks!!.add(block)
                } else {
                    val block: CommuterPassRouteBlock = blocks!!.last()
                    block.departName = departName
                    block.departLineColors = departLineColors
                }
                run {
                    val block: CommuterPassRouteBlock = CommuterPassRouteBlock()
                    block.lineName = lineName
                    block.costs = costs
                    block.arriveLineColors = departLineColors
                    // Index 0 of the color list is the type field of the color entry; type 1 marks
                    // this line block dashed.
                    if (departLineColors[0] == 1) {
                        block.dashedLine = true
                    }
                    blocks!!.add(block)
                }
                run {
                    val block: CommuterPassRouteBlock = CommuterPassRouteBlock()
                    block.arriveName = arriveName
                    block.arriveLineColors = departLineColors
                    blocks!!.add(block)
                }
            }
            // The commuter header has no alert field, so this format always builds the route with
            // hasAlert false.
            return CommuterPassRoute(index, false, costs, blocks)
        }

        /**
         * Builds blocks the same way as parseCommuter, but the fields shift. Header [2] is the
         * alert flag: only 1 means true, and a non-numeric value returns null. Prices move to
         * [3..6]. Segment lines need 11 fields: [3] line type, [5] line name, [6] arrival and
         * [7..10] prices.
         */
        fun parseSearch(lines: ArrayList<String>, colors: ArrayList<String>): CommuterPassRoute? {
            val costs: IntArray
            val blocks: ArrayList<CommuterPassRouteBlock>
            var departLineColors: ArrayList<Int>

            val values: List<String> = lines[0].split(",")
            val index: Int = values[0].toIntOrNull() ?: return null
            val count: Int = values[1].toIntOrNull() ?: return null
            val hasAlert: Boolean = (values[2].toIntOrNull() ?: return null) == 1
            val costs1monthly: Int = values[3].toIntOrNull() ?: 0
            val costs3monthly: Int = values[4].toIntOrNull() ?: 0
            val costs6monthly: Int = values[5].toIntOrNull() ?: 0
            val costs12monthly: Int = values[6].toIntOrNull() ?: 0
            costs = intArrayOf(costs1monthly, costs3monthly, costs6monthly, costs12monthly)
            blocks = ArrayList()
            for (i in 1..count) {
                val values1: List<String> = lines[i].split(",")
                val departName: String = values1[1]
                val arriveName: String = values1[6]
                val lineName: String = values1[5]
                val lineType: String = values1[3]
                val costs1: Int = values1[7].toIntOrNull() ?: 0
                val costs3: Int = values1[8].toIntOrNull() ?: 0
                val costs6: Int = values1[9].toIntOrNull() ?: 0
                val costs12: Int = values1[10].toIntOrNull() ?: 0
                val costs: ArrayList<Int> = ArrayList()
                costs.add(costs1)
                costs.add(costs3)
                costs.add(costs6)
                costs.add(costs12)
                departLineColors = findColors(colors, lineName) ?: return null
                if (blocks!!.size == 0) {
                    val block: CommuterPassRouteBlock = CommuterPassRouteBlock()
                    block.departName = departName
                    block.departLineColors = departLineColors
                    blocks!!.add(block)
                } else {
                    val block: CommuterPassRouteBlock = blocks!!.last()
                    block.departName = departName
                    block.departLineColors = departLineColors
                }
                run {
                    val block: CommuterPassRouteBlock = CommuterPassRouteBlock()
                    block.lineName = lineName
                    // Only this format sets lineType; blocks from parseCommuter keep the empty
                    // default.
                    block.lineType = lineType
                    block.costs = costs
                    block.arriveLineColors = departLineColors
                    if (departLineColors[0] == 1) {
                        block.dashedLine = true
                    }
                    blocks!!.add(block)
                }
                run {
                    val block: CommuterPassRouteBlock = CommuterPassRouteBlock()
                    block.arriveName = arriveName
                    block.arriveLineColors = departLineColors
                    blocks!!.add(block)
                }
            }
            return CommuterPassRoute(index, hasAlert, costs, blocks)
        }

        /**
         * Entries look like {name},{type},{count},{hex}... The first entry whose name equals the
         * line name wins. A non-numeric type or
         * count ends the search with null. Color.parseColor throws on bad hex.
         */
        private fun findColors(colorStrings: ArrayList<String>, line: String): ArrayList<Int>? {
            for (s: String in colorStrings) {
                if (s.startsWith("$line,")) {
                    val colors: ArrayList<Int> = ArrayList()
                    val values: List<String> = s.split(",")
                    val type: Int = values[1].toIntOrNull() ?: break
                    val count: Int = values[2].toIntOrNull() ?: break
                    // The result is laid out as [type, count, colors...]. Every non-empty field
                    // from index 3 onward is parsed whatever count says, and empty fields are
                    // skipped.
                    colors.add(type)
                    colors.add(count)
                    // Example: "L1,0,1,112233" gives [0, 1, parsed 112233, 0], since the padding
                    // keeps at least two color slots after type and count. A count of 0 or less
                    // ignores any hex fields and fills both slots with one fixed fallback color.
                    if (count > 0) {
                        for (i in 3..<values.size) {
                            if (values[i].isNotEmpty()) {
                                colors.add(Color.parseColor("#" + values[i]))
                            }
                        }
                        while (colors.size < 4) {
                            colors.add(0)
                        }
                    } else {
                        colors.add(Color.parseColor("#808080"))
                        colors.add(Color.parseColor("#808080"))
                    }
                    return colors
                }
            }
            return null
        }
    }
}
