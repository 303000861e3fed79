/*
 * Holds candidate commuter-pass routes and the point list parsed from a line-oriented,
 * comma-separated response, and finds which stored route matches a given route. The two companion
 * parsers split the response into lines and read the route count and a shared list of route names
 * from the header. They then cut the remaining lines into one blank-line-terminated group per
 * route and hand each group to CommuterPassRoute; any failure yields null rather than a partial
 * result. The two lookup methods reduce a route to an ordered list of station names and an ordered
 * list of line names, then test those lists for equality against the same reduction of every
 * stored route. hasCostFor reports whether any stored route has a nonzero cost in a given slot.
 */
package jp.co.draralor.wnavimodule.libs.norikae

import jp.co.draralor.wnavimodule.libs.comm.PointInfo

/**
 * points holds up to six entries in the order fields 0, 5, 1, 2, 3, 4 of the response's point
 * line, and any entry may be null; parseCommuter leaves it empty when that line has fewer than six
 * fields.
 */
class CommuterPassResult(
        /**
         * 定期券区間を設定する地点
         */
        val points: ArrayList<PointInfo?>,
        /**
         * 定期券区間
         */
        val routes: ArrayList<CommuterPassRoute>) {

    /**
     * 定期券区間から通勤ルートを抽出する
     *
     * @param route 比較する定期券経路
     * @return 一致した経路の index、見つからない場合は -1
     */
    fun getCommuterPosition(route: CommuterPassRoute): Int {
        // Reduces the given route: blocks at even positions are taken as station blocks and those
        // at odd positions as line blocks, whatever they contain. For example station("", Tokyo),
        // line JR, station(Shinjuku, Shinjuku), line Keio, station(Chofu, "") gives points [Tokyo,
        // Shinjuku, Chofu] and lines [JR, Keio].
        val points: ArrayList<CharSequence> = ArrayList()
        val lines: ArrayList<String> = ArrayList()
        var index = 0
        for (block in route.blocks) {
            if (index++ % 2 == 0) {
                val arriv_name = block.arriveName
                val depart_name = block.departName
                // A station block adds both names, arrival first, when they differ, and one name
                // when they match or only one is set. It adds nothing when both are empty.
                if (arriv_name.length > 0 && depart_name.length > 0) {
                    if (arriv_name != depart_name) {
                        points.add(arriv_name)
                        points.add(depart_name)
                    } else {
                        points.add(depart_name)
                    }
                } else if (arriv_name.length == 0 && depart_name.length > 0) {
                    points.add(depart_name)
                } else if (arriv_name.length > 0 && depart_name.length == 0) {
                    points.add(arriv_name)
                } else {
                    // 不正なデータ
                }
            } else if (block.lineType != "F") {
                lines.add(block.lineName)
            }
        }

        // Stored routes are reduced differently: a block counts as a line block when its lineName
        // is non-empty and as a station block otherwise, with the same name rules as above.
        for (roads in this.routes) {
            val pointList: ArrayList<CharSequence> = ArrayList()
            val lineList: ArrayList<String> = ArrayList()
            for (road in roads.blocks) {
                if (road.lineName.isNotEmpty()) {
                    if (road.lineType != "F") {
                        lineList.add(road.lineName)
                    }
                } else {
                    val arrivName = road.arriveName
                    val departName = road.departName
                    if (arrivName.isNotEmpty() && departName.isNotEmpty()) {
                        if (arrivName != departName) {
                            pointList.add(arrivName)
                            pointList.add(departName)
                        } else {
                            pointList.add(departName)
                        }
                    } else if (arrivName.isEmpty() && departName.isNotEmpty()) {
                        pointList.add(departName)
                    } else if (arrivName.isNotEmpty() && departName.isEmpty()) {
                        pointList.add(arrivName)
                    } else {
                        /* 不正なデータ */
                    }
                }
            }
            // Both lists must match in full and in order; the result is the route's own index
            // field, not its position in routes.
            if (points == pointList && lines == lineList) {
                return roads.index
            }
        }

        /*
		 * 逆順で一致するかもしれない
		 */
        points.reverse()
        lines.reverse()
        for (roads in this.routes) {
            val pointList: ArrayList<CharSequence> = ArrayList()
            val lineList: ArrayList<String> = ArrayList()
            for (road in roads.blocks) {
                if (road.lineName.isNotEmpty()) {
                    if (road.lineType != "F") {
                        lineList.add(road.lineName)
                    }
                } else {
                    val arrivName = road.arriveName
                    val departName = road.departName
                    if (arrivName.isNotEmpty() && departName.isNotEmpty()) {
                        if (arrivName != departName) {
                            pointList.add(arrivName)
                            pointList.add(departName)
                        } else {
                            pointList.add(departName)
                        }
                    } else if (arrivName.isEmpty() && departName.isNotEmpty()) {
                        pointList.add(departName)
                    } else if (arrivName.isNotEmpty() && departName.isEmpty()) {
                        pointList.add(arrivName)
                    } else {
                        /* 不正なデータ */
                    }
                }
            }
            if (points == pointList && lines == lineList) {
                return roads.index
            }
        }
        // -1 when neither direction matches, which includes an empty routes list.
        return -1
    }

    /**
     * 通勤区間から通勤ルートのインデックスを検索する
     *
     * @param route 通勤ルート
     * @return CommuterPassResult内インデックス、見つからない場合は -1
     */
    fun getPosition(route: Route): Int {
        // Builds the same station and line lists from a Route's blocks using block type codes 1 to
        // 4, so they can be compared with the stored routes below.
        val routePoints: ArrayList<CharSequence> = ArrayList()
        val routeLines: ArrayList<String> = ArrayList()
        var blockType: Int
        var block: RouteBlock

        for (position in 0 until route.routeBlocks.size) {
            block = route.routeBlocks[position]
            val blockLineType = block.lineType
            blockType = block.type
            when (blockType) {
                1 -> {
                    val point = block.pointInfo
                    // Type 1 blocks add their point name unless the point is null or the lineType
                    // is E.
                    if (point != null && blockLineType != "E") {
                        routePoints.add(point.name)
                    }
                }
                3, 2 -> {
                    // Types 2 and 3 add names only where the line changes from the previous block.
                    // First comes the previous name, if it is non-null, non-empty, differs from
                    // this name and its line type is not E, then this block's name; consecutive
                    // blocks on the same line add nothing.
                    if (block.previousBlock.lineName != block.lineName) {
                        val previousType = block.previousLineType
                        if (previousType != "E") {
                            val name = block.previousName
                            if (name != null) {
                                if (name.isNotEmpty()) {
                                    if (name != block.name) {
                                        routePoints.add(name)
                                    }
                                }
                            }
                        }
                        routePoints.add(block.name)
                    }
                }
                4 -> {
                    // A type 4 block adds its line name only when the block two back is on a
                    // different line, its type is neither E nor F, and the previous block's line
                    // differs. For positions 0 to 2 the check short-circuits before
                    // previousBlock.previousBlock is read.
                    if ((position - 2 <= 0 || block.previousBlock.previousBlock.lineName != block.lineName)
                            && blockLineType != "E" && blockLineType != "F") {
                        if (block.previousLineName != block.lineName) {
                            routeLines.add(block.lineName)
                        }
                    }
                }
                else -> {}
            }
        }

        // Stored routes use the lineName-based reduction; unlike getCommuterPosition, no reversed
        // pass is made.
        for (roads in routes) {
            val pointList: ArrayList<CharSequence> = ArrayList()
            val lineList: ArrayList<String> = ArrayList()
            for (road in roads.blocks) {
                if (road.lineName.isNotEmpty()) {
                    if (road.lineType != "F") {
                        lineList.add(road.lineName)
                    }
                } else {
                    val arrivName = road.arriveName
                    val departName = road.departName
                    if (arrivName.isNotEmpty() && departName.isNotEmpty()) {
                        if (arrivName != departName) {
                            pointList.add(arrivName)
                            pointList.add(departName)
                        } else {
                            pointList.add(departName)
                        }
                    } else if (arrivName.isEmpty() && departName.isNotEmpty()) {
                        pointList.add(departName)
                    } else if (arrivName.isNotEmpty() && departName.isEmpty()) {
                        pointList.add(arrivName)
                    } else {
                        /* 不正なデータ */
                    }
                }
            }
            if (routePoints == pointList && routeLines == lineList) {
                // Returns the position found by indexOf, which is that of the first element equal
                // to roads.
                return routes.indexOf(roads)
            }
        }
        return -1
    }

    /**
     * 指定したヶ月の有効な時間区間定期代があるかを返す
     *
     * @param months costs のインデックス (0〜3)
     * @return いずれかの経路で costs[months] が 0 でなければ true
     */
    fun hasCostFor(months: Int): Boolean {
        // Indices outside 0 to 3 return false without reading costs.
        if (months < 0 || months > 3) {
            return false
        }
        // Returns true as soon as any route has a nonzero cost at that index, so an empty routes
        // list gives false.
        if (routes.isNotEmpty()) {
            for (road in routes) {
                if (road.costs[months] != 0) {
                    return true
                }
            }
        }
        return false
    }


    companion object {
        /**
         * @param data 定期区間追加のレスポンスを渡す
         * @return 解析結果、不正なデータの場合は null
         */
        @JvmStatic
        fun parseCommuter(data: String): CommuterPassResult? {
            val points: ArrayList<PointInfo?>
            val routes: ArrayList<CommuterPassRoute>
            try {
                val lines = data.split("\n")
                val resultNum = lines[0].split(",")[0].toInt()
                if (resultNum < 0) {
                    return null
                }
                val tokken = lines[2].split(",")
                var transfer = 2
                points = ArrayList(6)
                if (tokken.size >= 6) {
                    /*
                     * tokken の 0, 5, 1, 2, 3, 4 番目の順に格納する
                     */
                    transfer = 4
                    // The six fields are stored as 0, 5, 1, 2, 3, 4, the same order parseSearch
                    // uses for start, goal and the four vias; entries may be null.
                    val subPoints = arrayOfNulls<PointInfo>(6)
                    subPoints[0] = fromNodeString(tokken[0])
                    subPoints[5] = fromNodeString(tokken[5])
                    subPoints[1] = fromNodeString(tokken[1])
                    subPoints[2] = fromNodeString(tokken[2])
                    subPoints[3] = fromNodeString(tokken[3])
                    subPoints[4] = fromNodeString(tokken[4])

                    points.add(subPoints[0])
                    points.add(subPoints[5])
                    points.add(subPoints[1])
                    points.add(subPoints[2])
                    points.add(subPoints[3])
                    points.add(subPoints[4])
                }
                val numOfRoads = lines[transfer].split(",")[0].toInt()
                var offset = transfer + 1
                val roadNames = ArrayList<String>()
                /*
				 * 経路名を列挙する
				 */
                for (i in offset until offset + numOfRoads) {
                    roadNames.add(lines[i])
                }
                offset += numOfRoads + 1
                routes = ArrayList()
                /*
				 * 経路の行数個
				 */
                var i = 0
                while (i < resultNum) {

                    var index = offset
                    // Each route group runs to the next empty line; if none follows, indexing past
                    // the end throws and the whole parse returns null.
                    var line = lines[index]
                    while (line.isNotEmpty()) {
                        index++
                        line = lines[index]
                    }
                    val subList = ArrayList<String>()
                    for (j in offset until index) {
                        subList.add(lines[j])
                    }
                    // Moves past the blank terminator so the next group starts on the following
                    // line.
                    offset = index + 1 //index == 末尾の空行
                    val route = CommuterPassRoute.parseCommuter(subList, roadNames)
                            ?: return null
                    routes.add(route)
                    i++
                }
            } catch (e: NumberFormatException) {
                /* 不正なデータ */
                return null
            } catch (e: Exception) {
                // Any other failure, such as a missing line or field, also yields null.
                return null
            }
            return CommuterPassResult(points, routes)
        }

        /**
         * @param data 定期区間検索のレスポンスを渡す
         * @return 解析結果、不正なデータの場合は null
         */
        @JvmStatic
        fun parseSearch(data: String): CommuterPassResult? {
            val lines = data.split("\n")
            val points: ArrayList<PointInfo?>
            val routes: ArrayList<CommuterPassRoute>
            try {
                var offset: Int
                var index: Int
                var roadNames: MutableList<String>
                var tokken: List<String>

                // 結果数が負の場合は処理しない
                val resultNum = lines[0].split(",")[0].toInt()
                if (resultNum < 0) {
                    return null
                }

                /*
			 * tokken の 0, 5, 1, 2, 3, 4 番目の順に格納する
			 */
                tokken = lines[2].split(",")
                // Start and goal must produce a point or the result is null, while the four vias
                // may be null. Fewer than six fields throws and also yields null.
                val startPoint = fromNodeString(tokken[0]) ?: return null
                val goalPoint = fromNodeString(tokken[5]) ?: return null
                val via1 = fromNodeString(tokken[1])
                val via2 = fromNodeString(tokken[2])
                val via3 = fromNodeString(tokken[3])
                val via4 = fromNodeString(tokken[4])
                points = ArrayList()
                points.add(startPoint)
                points.add(goalPoint)
                points.add(via1)
                points.add(via2)
                points.add(via3)
                points.add(via4)

                val numOfRoads = lines[5].split(",")[0].toInt()
                offset = 6
                roadNames = ArrayList()
                /*
			 * 経路名を列挙する
			 */
                for (i in offset until offset + numOfRoads) {
                    roadNames.add(lines[i])
                }
                val alertText: List<String> =
                        lines[offset + numOfRoads + 1].split(",") //注意のタイトルとメッセージ
                offset += numOfRoads + 3
                routes = ArrayList()
                /*
			 * 経路の行数個
			 */
                var i = 0

                while (i < resultNum) {

                    index = offset
                    var line = lines[index]
                    while (line.isNotEmpty()) {
                        index++
                        line = lines[index]
                    }
                    val subList = ArrayList<String>()
                    for (j in offset until index) {
                        subList.add(lines[j])
                    }
                    offset = index + 1 //index == 末尾の空行
                    val route = CommuterPassRoute.parseSearch(subList, roadNames)
                            ?: return null
                    // Alert text is attached only to routes that flag an alert, and only when the
                    // alert line has at least two fields; fields past the second are ignored.
                    if (route.hasAlert && alertText.size >= 2) {
                        route.alertTitle = alertText[0]
                        route.alertMessage = alertText[1]
                    }
                    routes.add(route)
                    i++
                }
            } catch (e: NumberFormatException) {
                /*
			 * 不正なデータ
			 */
                return null
            }
            catch (e: Exception) {
                // Any index or other exception yields null rather than a partial result.
                return null
            }
            return CommuterPassResult(points, routes)
        }
    }

}
