/*
 * Builds an ad-services adapter, choosing its kind by the variant byte fixed at construction.
 */
package unnamed

import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context
import java.util.Objects

import kotlin.jvm.internal.Lambda

class AdServicesManagerFactory (val context: Context, val variant: Byte) : Lambda<Any?>(1),
    Function1<Context, Any?> {
    /**
     * The callerContext argument is not used; every manager comes from the constructor's context.
     */
    override fun invoke(callerContext: Context): Any? {
        // Variant 0 gives a measurement adapter. Variant 1 and any other value both give a topics
        // adapter, with second argument 0 or 1 respectively.
        when (variant.toInt()) {
            // Objects.requireNonNull throws NullPointerException if no measurement manager is
            // returned.
            0 -> return MeasurementAdapter(Objects.requireNonNull(MeasurementManager.get(context)))
            1 -> return TopicsRequestAdapter((TopicsManager.get(context)), 0)
            else -> return TopicsRequestAdapter((TopicsManager.get(context)), 1)
        }
    }
}
