package jp.co.evvetro.ppsdk.beacon.util.meshcode

/**
 * Direction a mesh code steps to. MeshCode picks the edge to snap to by ordinal: keep this order.
 */
enum class Direction {
    NORTH, SOUTH, WEST, EAST
}
