/*
 * Turns a latitude/longitude pair into three levels of mesh indices, lets callers walk to
 * neighbouring meshes, and renders the mesh code string. The constructor fills cells and the south
 * and west flags. stepTo changes those in place and carries into coarser levels through recursion
 * and snapToEdge. toCodeString reads whatever state the steps left. Equality uses only the
 * constructor's coordinates, so a stepped instance still equals an unstepped one.
 */
package jp.co.evvetro.ppsdk.geo.core.geodetect.meshcode

import java.util.Locale

/**
 * 地域メッシュクラス
 *
 * 3次メッシュレベルまでの緯度、経度、南/西オフセットをメンバ変数として保持
 */
internal class MeshCode(
    val lat: Double,
    val lon: Double
) {

    /**
     * Holds three entries, at indices 0 to 2 for levels 1 to 3. Each holds non-negative distances
     * from the equator and prime meridian; the hemisphere lives in south and west.
     */
    @JvmField var cells: ArrayList<MeshCodeLatlon>
    @JvmField var south = false
    @JvmField var west = false

    init {
        // 南/西 小数点判定
        var la = lat * 1.5

        if (la < 0) {
            south = true
            la *= -1
        }
        // 座標の整数値をとる
        val steplat = la.toInt()

        var lo = lon
        if (lo < 0) {
            west = true
            lo *= -1
        }

        // 座標の整数値をとる
        val steplon = lo.toInt()
        // スライスを初期化
        cells = arrayListOf()
        // 1次メッシュ代入
        cells.add(MeshCodeLatlon(steplat, steplon))
        // 2次メッシュ代入
        val step2lat = (la - steplat) * 8
        val step2lon = (lo - steplon) * 8
        // Truncation keeps level-2 indices in 0..7, and the level-3 step below keeps them in 0..9.
        // Example: lat 35.5 and lon 139.8125 give level 1 (53,139). The fractions 0.25 and 0.8125
        // times 8 give level 2 (2,6), and the leftovers 0.0 and 0.5 times 10 give level 3 (0,5).
        val step2latInt = step2lat.toInt()
        val step2lonInt = step2lon.toInt()
        cells.add(MeshCodeLatlon(step2latInt, step2lonInt))

        // 3次メッシュ代入
        val step3latInt = ((step2lat - step2latInt) * 10).toInt()
        val step3lonInt = ((step2lon - step2lonInt) * 10).toInt()
        cells.add(MeshCodeLatlon(step3latInt, step3lonInt))
    }

    /**
     * 指定されたメッシュから、指定された方向に隣接するメッシュのコードを取得する
     * @param lv メッシュレベル
     * @param direction 拡張する方角
     * @return 隣接するメッシュコード
     */
    fun stepTo(lv: Int, direction: Direction): MeshCode? {
        // Step is -1, toward zero on the absolute indices. It becomes +1 when the direction leads
        // away from the equator or prime meridian in the current hemisphere.
        var step = -1
        // Every path returns this, changed in place; levels outside 1..3 change nothing.
        if (lv > 3 || lv < 1) {
            return this
        }
        if ((direction == Direction.NORTH && !south) ||
            (direction == Direction.SOUTH && south) ||
            (direction == Direction.EAST && !west) ||
            (direction == Direction.WEST && west)
        ) {
            step = 1
        }
        // レベル１
        if (lv == 1) {
            // 1次メッシュ代入
            if (direction == Direction.NORTH && south&& cells[0].lat == 0) {
                // At index 0, crossing the equator only flips the flag and keeps row 0 on the
                // other side. The east and west branches at 179 flip west the same way to wrap
                // across the 180th meridian.
                south = false
                return this
            } else if (direction == Direction.SOUTH && !south&& cells[0].lat == 0) {
                south = true
                return this
            } else if (direction == Direction.EAST && west && cells[0].lon == 0) {
                west = false
                return this
            } else if (direction == Direction.EAST && !west && cells[0].lon == 179) {
                west = true
                return this
            } else if (direction == Direction.WEST && !west && cells[0].lon == 0) {
                west = true
                return this
            } else if (direction == Direction.WEST && west && cells[0].lon == 179) {
                west = false
                return this
            } else if (direction == Direction.NORTH || direction == Direction.SOUTH) {
                cells[lv - 1].lat += step
            } else if (direction == Direction.EAST || direction == Direction.WEST) {
                cells[lv - 1].lon += step
            }
        } else {
            // レベル２、３
            val rent = if (lv == 2) {
                7
            } else {
                9
            }
            val targetLv = lv - 1
            // 上位メッシュへ繰り上げた後に寄せる端の方角
            val edge = when (direction.ordinal) {
                // The edge is picked by ordinal, so it depends on the declaration order of
                // Direction's constants.
                0 -> Direction.SOUTH
                2 -> Direction.EAST
                3 -> Direction.WEST
                else -> Direction.NORTH
            }
            when (direction) {
                Direction.NORTH, Direction.SOUTH -> {
                    cells[targetLv].lat += step
                    // Leaving 0..rent carries: the coarser level steps the same way by recursion,
                    // possibly up to level 1, and then snapToEdge resets this index. Example:
                    // level 2 lat 7 stepping north while not south becomes 8, level 1 goes from 53
                    // to 54, and an edge of SOUTH resets level 2 to 0.
                    if (cells[targetLv].lat > rent || cells[targetLv].lat < 0) {
                        this.stepTo(targetLv, direction)?.apply {
                            snapToEdge(lv, edge)
                        }
                    }
                }
                Direction.EAST, Direction.WEST -> {
                    cells[targetLv].lon += step
                    if (cells[targetLv].lon > rent || cells[targetLv].lon < 0) {
                        this.stepTo(targetLv, direction)?.apply {
                            snapToEdge(lv, edge)
                        }
                    }
                }
            }
        }

        return this
    }

    /**
     * 指定されたメッシュを組み立てる
     * @param lv メッシュレベル
     * @return メッシュコード
     */
    fun toCodeString(lv: Int): String {
        val meshCode = StringBuilder()

        if (south) {
            meshCode.append("S")
        }
        if (west) {
            meshCode.append("W")
        }
        // Latitude of 100 or more, or longitude below 100, gets brackets. Longitude of 100 or more
        // drops its hundreds, so the example renders as 53392605 at level 3.
        if (cells[0].lat < 100) {
            meshCode.append(String.format(Locale.US ,"%1$02d",cells[0].lat))
        } else {
            meshCode.append(String.format(Locale.US, "[%1$02d]",cells[0].lat))
        }
        if (cells[0].lon >= 100) {
            meshCode.append(String.format(Locale.US, "%1$02d",(cells[0].lon - 100)))
        } else {
            meshCode.append(String.format(Locale.US, "[%1$02d]", cells[0].lon))
        }
        if (lv == 1) {
            return meshCode.toString()
        }
        meshCode.append(cells[1].lat.toString())
        meshCode.append(cells[1].lon.toString())
        if (lv == 2) {
            return meshCode.toString()
        }
        meshCode.append(cells[2].lat.toString()).append(cells[2].lon.toString())
        return meshCode.toString()
    }

    /**
     * Indices count from the equator or prime meridian, so the northern edge is rent in the north
     * but 0 in the south, and likewise for east and west. Only cells[lv - 1] changes.
     */
    private fun snapToEdge(lv: Int, direction: Direction) {
        val rent = if (lv == 2) {
            7
        } else {
            9
        }
        val targetLv = lv - 1
        if (direction == Direction.NORTH && !south) {
            cells[targetLv].lat = rent
        } else if (direction == Direction.NORTH && south) {
            cells[targetLv].lat = 0
        } else if (direction == Direction.SOUTH && !south) {
            cells[targetLv].lat = 0
        } else if (direction == Direction.SOUTH && south) {
            cells[targetLv].lat = rent
        } else if (direction == Direction.EAST && !west) {
            cells[targetLv].lon = rent
        } else if (direction == Direction.EAST && west) {
            cells[targetLv].lon = 0
        } else if (direction == Direction.WEST && !west) {
            cells[targetLv].lon = 0
        } else if (direction == Direction.WEST && west) {
            cells[targetLv].lon = rent
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeshCode) return false

        // cells and the flags, which stepTo changes, take no part in equality.
        if (lat.compareTo(other.lat) != 0) return false
        if (lon.compareTo(other.lon) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lat.hashCode()
        result = 31 * result + lon.hashCode()
        return result
    }

    override fun toString(): String {
        return "PP3GMeshCode(lat=$lat, lon=$lon)"
    }

}
