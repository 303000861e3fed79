/*
 * An immutable record of five train-search strings, exposed as plain Java fields.
 */
package unnamed

data class TrainSearchData(
    @JvmField val date: String,
    @JvmField val ressya: String,
    @JvmField val shikibetsu: String,
    @JvmField val hatsu: String,
    @JvmField val hatsuJikoku: String,
)
