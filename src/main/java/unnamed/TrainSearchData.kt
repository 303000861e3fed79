package unnamed

/**
 * A data class, so equality compares all five strings.
 */
internal data class TrainSearchData(
    val date: String,
    val ressya: String,
    val shikibetsu: String,
    val hatsu: String,
    val hatsuJikoku: String,
)
