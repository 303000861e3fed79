/*
 * Walks b.e from index 0 upward while a counts down from b.c to 0.
 */
package unnamed

public class wd4(@JvmField val b: uc1) : Iterator<Any?> {
    @JvmField
    var a: Int = b.c

    override fun hasNext(): Boolean = a > 0

    override fun next(): Any? {
        val descriptor: io3 = b
        val i = descriptor.c - a--
        return descriptor.e[i]
    }
}
