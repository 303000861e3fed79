package unnamed

/**
 * Order of the my-point list as the server's sort parameter takes it: registration order 0,
 * use count 1, last use 2 (the same codes the route history screen sorts by).
 */
enum class SortOrder(@JvmField val key: Int) {
    ORDER(0),
    COUNT(1),
    TIME(2)
}
