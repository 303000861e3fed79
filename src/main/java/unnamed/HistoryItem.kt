package unnamed

/**
 * One row of the route history list: the route label, search date and time texts, the history
 * row's _id, and position, the cursor row it was built from (skipped rows make it differ from the
 * index in HistoryAdapter.items).
 */
class HistoryItem {
    @JvmField var label: String = ""
    @JvmField var date: String = ""
    @JvmField var time: String = ""
    @JvmField var position: Int = 0
    @JvmField var id: Long = 0L
}
