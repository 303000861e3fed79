/*
 * Bundles a list of best sizes, optional stream-use-case sizes and three maximum frame-rate
 * values.
 */
package unnamed

import android.util.Size

data class BestSizesAndMaxFpsForConfigs(
    val bestSizes: List<Size>,
    val bestSizesForStreamUseCase: List<Size>?,
    val maxFpsForBestSizes: Int,
    val maxFpsForStreamUseCase: Int,
    val maxFpsForAllSizes: Int
)
