/*
 * Computes a three-level grid code for a latitude/longitude pair and steps it into neighbouring
 * cells. The constructor splits the absolute coordinates into levels and keeps their signs as the
 * south/west flags. Level 1 holds the integer part of latitude×1.5 and of longitude, level 2 holds
 * the remaining fraction ×8 (0–7), and level 3 holds the next fraction ×10 (0–9). format turns the
 * cells into text to a chosen depth. move changes this object in place, carrying into the level
 * above and using snapToEdge to place the lower cell on the far edge. equals and hashCode look
 * only at the constructor coordinates, so a moved code still equals an unmoved one built from the
 * same point.
 */
package jp.co.evvetro.ppsdk.beacon.util.meshcode

import java.util.Locale

/**
 * Three-level mesh code computed from a latitude and a longitude.
 */
class MeshCode(@JvmField val latitude: Double, @JvmField val longitude: Double) {
    /**
     * Always holds three cells after init, and the cell for level n is at index n-1.
     */
    @JvmField var cells = ArrayList<MeshCodeLatLon?>()
    @JvmField var south = false
    @JvmField var west = false

    /**
     * Example: lat 35.5, lon 139.5 gives 53.25 → lat1 53 and lat2 2 (0.25×8) and lat3 0, and gives
     * lon1 139, lon2 4 and lon3 0.
     */
    init {
        // the first level uses the latitude scaled by 1.5
        var latitude = latitude * 1.5
        var longitude = longitude
        if (latitude < 0) {
            south = true
            latitude *= -1.0
        }
        // Truncation happens after the sign is removed, so cells hold the floor of the magnitude.
        val lat1 = latitude.toInt()

        if (longitude < 0) {
            west = true
            longitude *= -1.0
        }
        val lon1 = longitude.toInt()

        cells.add(MeshCodeLatLon(lat1, lon1))

        latitude = (latitude - lat1) * 8
        longitude = (longitude - lon1) * 8

        val lat2 = latitude.toInt()
        val lon2 = longitude.toInt()

        cells.add(MeshCodeLatLon(lat2, lon2))

        latitude = (latitude - lat2) * 10
        longitude = (longitude - lon2) * 10

        val lat3 = latitude.toInt()
        val lon3 = longitude.toInt()

        cells.add(MeshCodeLatLon(lat3, lon3))
    }

    fun format(level: Int): String {
        val sb = StringBuilder()

        if (south) {
            sb.append("S")
        }
        if (west) {
            sb.append("W")
        }

        // A level-1 latitude of 100 or more is bracketed, while a level-1 longitude of 100 or more
        // drops its hundreds. For the example point, level 3 formats as "53392400" and level 1 as
        // "5339".
        if (cells[0]!!.lat < 100) {
            sb.append(String.format(Locale.US, "%1\$02d", cells[0]!!.lat))
        } else {
            sb.append(String.format(Locale.US, "[%1\$02d]", cells[0]!!.lat))
        }
        if (cells[0]!!.lon >= 100) {
            sb.append(String.format(Locale.US, "%1\$02d", cells[0]!!.lon - 100))
        } else {
            sb.append(String.format(Locale.US, "[%1\$02d]", cells[0]!!.lon))
        }

        if (level == 1) {
            return sb.toString()
        }

        sb.append(cells[1]!!.lat.toString())
        sb.append(cells[1]!!.lon.toString())

        if (level == 2) {
            return sb.toString()
        }

        sb.append(cells[2]!!.lat.toString())
        sb.append(cells[2]!!.lon.toString())

        return sb.toString()
    }

    /**
     * Shifts the cell at the given level by one in the given direction, carrying into the upper level.
     */
    fun move(level: Int, direction: Direction): MeshCode {
        if (level > 3 || level < 1) {
            return this
        }

        // Cells hold magnitudes, so the step is +1 when moving away from the equator or the zero
        // meridian within the current hemisphere. For example, NORTH in the south gives -1.
        val moveUnit = if (
            ((direction == Direction.NORTH) && !south) ||
                    ((direction == Direction.SOUTH) && south) ||
                    ((direction == Direction.EAST) && !west) ||
                    ((direction == Direction.WEST) && west)
        ) {
            1
        } else {
            -1
        }

        if (level == 1) {
            // At the boundary cell, crossing the equator or the zero meridian flips the hemisphere
            // flag and leaves the numbers unchanged. Going past longitude 179 flips west while
            // keeping 179.
            if (direction == Direction.NORTH && south && cells[0]!!.lat == 0) {
                south = false
                return this
            } else if (direction == Direction.SOUTH && !south && cells[0]!!.lat == 0) {
                south = true
                return this
            } else if (direction == Direction.EAST && west && cells[0]!!.lon == 0) {
                west = false
                return this
            } else if (direction == Direction.EAST && !west && cells[0]!!.lon == 179) {
                west = true
                return this
            } else if (direction == Direction.WEST && !west && cells[0]!!.lon == 0) {
                west = true
                return this
            } else if (direction == Direction.WEST && west && cells[0]!!.lon == 179) {
                west = false
                return this
            }

            if ((direction == Direction.NORTH) || (direction == Direction.SOUTH)) {
                cells[0]!!.lat += moveUnit
            } else if ((direction == Direction.EAST) || (direction == Direction.WEST)) {
                cells[0]!!.lon += moveUnit
            }

            return this
        }

        // Upper bound of a cell at this level: 7 for the ×8 level and 9 for the ×10 level.
        val bd = if (level == 2) {
            7
        } else {
            9
        }

        when (direction) {
            Direction.NORTH, Direction.SOUTH -> {
                cells[level - 1]!!.lat += moveUnit
                // Example of a carry: level 3 lat 9 in the north moving NORTH becomes 10 > 9, so
                // move(2, NORTH) runs and snapToEdge(3, SOUTH) then resets the cell to 0.
                if (cells[level - 1]!!.lat > bd || cells[level - 1]!!.lat < 0) {
                    move(level - 1, direction)
                    snapToEdge(
                        level, when (direction) {
                            Direction.NORTH -> Direction.SOUTH
                            Direction.SOUTH -> Direction.NORTH
                            else -> Direction.WEST
                        }
                    )
                }
            }

            Direction.WEST, Direction.EAST -> {
                cells[level - 1]!!.lon += moveUnit
                if (cells[level - 1]!!.lon > bd || cells[level - 1]!!.lon < 0) {
                    move(level - 1, direction)
                    snapToEdge(
                        level, when (direction) {
                            Direction.WEST -> Direction.EAST
                            Direction.EAST -> Direction.WEST
                            else -> Direction.WEST
                        }
                    )
                }
            }
        }

        return this
    }

    /**
     * Places the cell at the given level on its edge facing the given direction.
     */
    private fun snapToEdge(level: Int, direction: Direction?) {
        // The same bounds as in move. For level 1 this yields 9, but move only calls this with
        // level 2 or 3.
        val bd = if (level == 2) {
            7
        } else {
            9
        }

        // The edge depends on the hemisphere: the north edge is the largest value in the north but
        // 0 in the south, and the same holds east and west. A null direction changes nothing.
        if (direction == Direction.NORTH && !south) {
            cells[level - 1]!!.lat = bd
        } else if (direction == Direction.NORTH && south) {
            cells[level - 1]!!.lat = 0
        } else if (direction == Direction.SOUTH && !south) {
            cells[level - 1]!!.lat = 0
        } else if (direction == Direction.SOUTH && south) {
            cells[level - 1]!!.lat = bd
        } else if (direction == Direction.EAST && !west) {
            cells[level - 1]!!.lon = bd
        } else if (direction == Direction.EAST && west) {
            cells[level - 1]!!.lon = 0
        } else if (direction == Direction.WEST && !west) {
            cells[level - 1]!!.lon = 0
        } else if (direction == Direction.WEST && west) {
            cells[level - 1]!!.lon = bd
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MeshCode) {
            return false
        }

        // Double.compareTo treats NaN as equal to itself and 0.0 as different from -0.0. hashCode
        // uses the same bit-level view, so the two stay consistent.
        if (this.latitude.compareTo(other.latitude) != 0) {
            return false
        }
        return this.longitude.compareTo(other.longitude) == 0
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun toString(): String {
        return "PP3BMeshCode(lat=" + latitude + ", lon=" + longitude + ")"
    }
}
