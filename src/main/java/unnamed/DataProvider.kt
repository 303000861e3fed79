/*
 * Supplies a data flow and a suspending load with a transform.
 */
package unnamed

interface DataProvider {
    val data: DataFlow

    suspend fun load(transform: Function2<Any?, Any?, Any?>): Any?
}
