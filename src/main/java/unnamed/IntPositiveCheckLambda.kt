/*
 * A suspend predicate that is true only for values above zero; zero and negatives give false.
 */
package unnamed

internal class IntPositiveCheckLambda : suspend (Int) -> Boolean {
    override suspend fun invoke(value: Int): Boolean = value > 0
}
