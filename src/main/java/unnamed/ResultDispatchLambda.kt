/*
 * Packs twelve one-argument callbacks into one Function1. arity picks the branch, callbackRef is
 * the captured receiver, and the invoke argument is cast to the type that branch needs. The
 * branches clear a job reference, fill a descriptor builder, build a type reference, return or
 * create a camera graph, or forward to helper functions of other libraries. A cast that does not
 * match the chosen arity throws ClassCastException.
 */
package unnamed

import android.location.Location
import com.pubmatic.sdk.webrendering.mraid.POBMraidRenderer
import java.util.TimerTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import org.json.JSONObject

class ResultDispatchLambda(
    val arity: Byte,
    val callbackRef: Any?
) : Function1<Any?, Any?> {
    override fun invoke(finalState: Any?): Any? {
        when (arity.toInt()) {
            0 -> {
                val tracker = callbackRef as JobTracker
                // Only the captured reference is cleared; the argument is ignored and Unit is
                // returned.
                tracker.runningJob = null
            }
            1 -> {
                val triple = callbackRef as TripleDescriptorSource
                val builder = finalState as DescriptorBuilder
                // Elements are added in the fixed order first, second, third, each with its
                // component serializer's descriptor.
                DescriptorBuilder.addElement(builder, "first", triple.firstSerializer.descriptor)
                DescriptorBuilder.addElement(builder, "second", triple.secondSerializer.descriptor)
                DescriptorBuilder.addElement(builder, "third", triple.thirdSerializer.descriptor)
            }
            2 -> {
                val tr = callbackRef as TypeReference
                val projection = finalState as KTypeProjection
                return TypeReference.a(tr, projection)
            }
            3 -> {
                // Returns the captured graph and ignores the argument.
                return callbackRef as CameraGraph
            }
            4 -> {
                val creator = callbackRef as CameraGraphCreator
                val config = finalState as CameraGraphConfig
                val registry = creator.registry
                // check throws IllegalStateException when the registry is closed, and the check,
                // naming and createGraph run under registry.lock as one step.
                return synchronized(registry.lock) {
                    check(!registry.closed)
                    // Each new graph is named with the next value of the shared counter
                    val name = "CameraGraph-" + AtomicCounter.updater.incrementAndGet(CameraGraphId.counter)
                    // incrementAndGet returns the updated value, so a counter at 4 yields the name
                    // "CameraGraph-5".
                    registry.createGraph(config, CameraGraphId(name))
                }
            }
            5 -> {
                // Branches from here on forward the captured object and the cast argument to a
                // helper and return its result.
                return jp.co.evvetro.ppsdk.beacon.l2.beaconresource.c.a(
                    callbackRef as jp.co.evvetro.ppsdk.beacon.l2.beaconresource.c,
                    finalState as Location
                )
            }
            6 -> {
                return POBMraidRenderer.a(callbackRef as POBMraidRenderer, finalState as Boolean)
            }
            7 -> {
                return POBMraidRenderer.b(
                    callbackRef as POBMraidRenderer.POBCTAOverlayDataListener,
                    finalState as JSONObject
                )
            }
            8 -> {
                return jp.co.evvetro.ppsdk.geo.l2.georesource.d.a(
                    callbackRef as jp.co.evvetro.ppsdk.geo.l2.georesource.d,
                    finalState as Location
                )
            }
            9 -> {
                return jp.co.evvetro.ppsdk.notice.l2.notification.e.a(
                    callbackRef as jp.co.evvetro.ppsdk.notice.l2.notification.e,
                    finalState as PP3CLibraryRelayDataEntity
                )
            }
            10 -> {
                return jp.co.evvetro.ppsdk.beacon.l2.beacondetect.g.a(
                    callbackRef as jp.co.evvetro.ppsdk.beacon.l2.beacondetect.g,
                    finalState as TimerTask
                )
            }
            else -> {
                // Every arity outside 0 to 10, including negative byte values, lands here.
                return jp.co.evvetro.ppsdk.geo.l2.geodetect.m.a(
                    callbackRef as jp.co.evvetro.ppsdk.geo.l2.geodetect.m,
                    finalState as PP3CLibraryRelayDataEntity
                )
            }
        }
        // Reached only from arities 0 and 1, which produce no value of their own.
        return Unit
    }
}
