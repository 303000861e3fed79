package unnamed

/*
 * Library copies moved unchanged out of DispatchingLambda, left out of the build: the libraries are
 * on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * kotlin stdlib (AbstractCollection/AbstractMap toString, jdk8 platform, MatcherMatchResult groups,
 * sequences minus, readLines), firebase-sessions (SessionDataSerializer corruption handler),
 * kotlinx-coroutines (Mutex unlock on cancel), concurrent-futures (completer from a job result),
 * kotlinx-serialization (descriptor builders of polymorphic/annotated serializers), camera-camera2
 * (capture result key matcher), androidx.paging (kinds 20 and 21: completion handlers that the
 * paging copy PruningCallback attaches to its jobs).
 */

import android.hardware.camera2.CaptureResult
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import jp.co.draralor.nrkj.R

/** Function1 shared by many callbacks; [kind] selects the body that runs against [receiver]. */
class DispatchingLambdaLibraryCopies(
    @JvmField val kind: Byte,
    @JvmField val receiver: Any?
) : (Any?) -> Any? {
    /**
     * The owner argument is not stored; kind 14 only needs the mutex.
     */
    constructor(mutex: JobMutexImpl, owner: JobMutexOwner) : this(14, mutex)

    override fun invoke(arg: Any?): Any? {
        return when (kind.toInt()) {
            0 -> {
                val self = receiver as kotlin.collections.AbstractCollection<*>
                kotlin.collections.AbstractCollection.a(self, arg)
            }
            1 -> {
                val self = receiver as kotlin.collections.AbstractMap<*, *>
                val entry = arg as Map.Entry<*, *>
                kotlin.collections.AbstractMap.a(self, entry)
            }
            7 -> {
                val self = receiver as com.google.firebase.sessions.SessionDataSerializer
                val corruption = arg as StoreCorruptionException
                com.google.firebase.sessions.FirebaseSessionsComponent.MainModule.Companion.d(self, corruption)
            }
            11 -> {
                kotlin.internal.jdk8.JDK8PlatformImplementations.a(receiver, arg)
            }
            13 -> {
                val self = receiver as kotlin.text.`MatcherMatchResult$groups$1`
                val index = arg as Int?
                kotlin.text.`MatcherMatchResult$groups$1`.b(self, index)
            }
            20 -> {
                val self: CompletionSignal = receiver as DeferredSignal
                val cause = arg as Throwable?
                self.complete(Unit)
                Unit
            }
            21 -> {
                val self = receiver as SignalHolder
                val cause = arg as Throwable?
                self.signal.complete(Unit)
                Unit
            }
            14 -> {
                val self = receiver as JobMutexImpl
                val cause = arg as Throwable?
                self.unlock(null)
                Unit
            }
            16 -> {
                val self = receiver as AnnotatedTypeSerializer
                val builder = arg as DescriptorBuilder
                builder.annotations = self.annotations
                Unit
            }
            17 -> {
                val self = receiver as TypeDescriptor
                val index = arg as Int
                "${self.elementName(index)}: ${self.elementDescriptor(index).serialName()}"
            }
            18 -> {
                val self = receiver as PolymorphicTypeSerializer
                val builder = arg as DescriptorBuilder
                // The returned serializer is not used here.
                BuiltinSerializers.stringSerializer(String.Companion)
                // Elements are declared in order "type", then "value", which fixes their indices
                // in the descriptor.
                DescriptorBuilder.element(builder, "type", StringTypeSerializer.descriptor)
                DescriptorBuilder.element(
                    builder,
                    "value",
                    DescriptorFactory.buildDescriptor("kotlinx.serialization.Polymorphic<${self.baseClass.simpleName}>", DescriptorKind.contextualKind, arrayOf<TypeDescriptor>())
                )
                builder.annotations = self.annotations
                Unit
            }
            24 -> {
                val self = receiver as Map<*, *>
                val selfField = arg as CameraCaptureResult
                // Each map key is a capture key mapped to its allowed values; all keys must match.
                // An empty map matches every result. A key missing from the result matches only if
                // its list holds null.
                self.entries.all { entry ->
                    val captureKey = entry.key as CaptureResult.Key<*>
                    (entry.value as List<*>).contains(selfField.get(captureKey))
                }
            }
            26 -> {
                val self = receiver as Array<Any?>
                kotlin.sequences.`SequencesKt___SequencesKt$minus$2`.a(arg, self)
            }
            27 -> {
                val self = receiver as Collection<Any?>
                kotlin.sequences.`SequencesKt___SequencesKt$minus$3`.a(self, arg)
            }
            28 -> {
                val self = receiver as ArrayList<String>
                val element = arg as String
                kotlin.io.TextStreamsKt.a(element, self)
            }
            4 -> {
                val completer = receiver as Completer
                val cause = arg as Throwable?
                when {
                    // The null check must come before the cancellation check.
                    // CancellationException must be tested before the generic branch, or
                    // cancellation would be reported as failure.
                    cause == null -> completer.complete(null)
                    cause is java.util.concurrent.CancellationException -> completer.cancel()
                    else -> completer.fail(cause)
                }
                Unit
            }
            else -> error("Unknown kind: $kind")
        }
    }
}
