/*
 * A Runnable whose byte tag picks what run does; only tag 16 is handled, casting second to an
 * adapter and adding first as an item, and other tags do nothing.
 */
package unnamed

final class TaggedRunnable : Runnable {
    @JvmField
    val tag: Byte
    @JvmField
    var first: Any? = null
    @JvmField
    val second: Any?

    constructor(second: Any?, first: Any?, tag: Byte) {
        this.tag = tag
        this.second = second
        this.first = first
    }

    override fun run() {
        when (tag.toInt()) {
            16 -> {
                val adapter = second as UsedTicketAdapter
                // The adapter is refreshed only when add returns true, meaning the items
                // collection actually changed.
                if (adapter.items.add(first as TicketItem)) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

}
