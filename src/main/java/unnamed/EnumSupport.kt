package unnamed

/**
 * The account service numbers its environments and page types from 1; [ordinal] is the position
 * counted from 0 (environment 1, production, is ordinal 0).
 */
object EnumSupport {
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1
}
