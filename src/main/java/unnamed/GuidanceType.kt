package unnamed

/**
 * Guidance type of the on-train BLE record (the low nibble of the train-info block's first byte).
 * The poller turns ordinals 1-3 into "ただいま", 4-5 into "つぎは" and 6-7 into "まもなく"; a code
 * with no entry reads as DEFAULT. The beacon's code table is a device's and not in the app: each
 * type's code is taken to be its ordinal.
 */
enum class GuidanceType(@JvmField val code: Int) {
    DEFAULT(0),
    NOW_1(1),
    NOW_2(2),
    NOW_3(3),
    NEXT_1(4),
    NEXT_2(5),
    SOON_1(6),
    SOON_2(7);

    companion object {
        @JvmField
        val byCode: Map<Int, GuidanceType> = entries.associateBy { it.code }
    }
}
