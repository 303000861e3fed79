package unnamed

/**
 * One row of a CycleResult list: a saved route (its id, origin, destination and up to four via
 * points, as the route search takes them) or a saved spot (name, code, reading, note and
 * position, as the spot search takes them).
 */
class FavoriteEntry {
    @JvmField var id: Int = 0
    @JvmField var from: String = ""
    @JvmField var to: String = ""
    @JvmField var via1: String = ""
    @JvmField var via2: String = ""
    @JvmField var via3: String = ""
    @JvmField var via4: String = ""
    @JvmField var name: String = ""
    @JvmField var code: String = ""
    @JvmField var kana: String = ""
    @JvmField var note: String = ""
    @JvmField var latitude: String = ""
    @JvmField var longitude: String = ""
}
