package unnamed

/*
 * Library copies moved unchanged out of DispatchFunction, left out of the build: the libraries are
 * on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * androidx.work (broadcast/network constraint trackers, cancel by id, constraints controller),
 * camera-camera2-pipe (availability callbacks), kotlinx-serialization (enum/class descriptor
 * building), and of the project's own beacon SDK (mode 9: PP3BBeaconController's Bluetooth permission
 * check, which that SDK runs itself).
 */

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.os.Build
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.Executors
import jp.co.evvetro.ppsdk.beacon.l2.PP3BBeaconController
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import kotlin.collections.singleOrNull
import kotlin.collections.emptyMap

/**
 * Runs one of several bound actions chosen by mode. Receiver and argument are cast per mode, so a
 * pair that does not fit the mode throws ClassCastException when invoked.
 */
class DispatchFunctionLibraryCopies(
    val receiver: Any?,
    val argument: Any?,
    val mode: Byte
) : Function0<Any?> {
    override fun invoke(): Any? = when (mode.toInt()) {
        2 -> {
            // Mode 2: Unregister the broadcast receiver once the last listener is removed
            val tracker = receiver as ConstraintTrackerHolder
            val ref = argument as BroadcastReceiverRef
            val helper = tracker.constraintTracker
            val lock = helper.lock
            synchronized(lock) {
                // remove is true only if this listener was present, so the receiver is
                // unregistered only when the set goes from one listener to none. Holding the lock
                // keeps a concurrent add from racing that check.
                if (helper.listeners.remove(ref) && helper.listeners.isEmpty()) {
                    val tag = LogTagUtils.get()
                    val cls = helper.javaClass.simpleName
                    tag.debug(LogTags.TAG, "$cls: unregistering receiver")
                    helper.appContext.unregisterReceiver(helper.broadcastReceiver)
                }
            }
            Unit
        }

        3 -> {
            // Mode 3: Unregister AvailabilityCallback from CameraManager
            val cameraManager = receiver as CameraManager
            val callback = argument as CameraAvailabilityCallback
            cameraManager.unregisterAvailabilityCallback(callback)
            Unit
        }

        4 -> {
            // Mode 4: Unregister availability callback from CameraHolder
            val holder = receiver as CameraHolder
            val callback = argument as CameraAvailabilityListener
            holder.cameraManager.unregisterAvailabilityCallback(callback)
            Unit
        }

        5 -> {
            // Mode 5: Unregister CameraAvailabilityListener from CameraManager
            val cameraManager = receiver as CameraManager
            val callback = argument as CameraAvailabilityListener
            cameraManager.unregisterAvailabilityCallback(callback)
            Unit
        }

        6 -> {
            // Mode 6: Run TaskRunner2 for the work id on the database, then schedule again
            val workSpecHolder = receiver as WorkSpecHolder
            val workId = argument as UUID
            val host = workSpecHolder.database
            host.runInTransaction(TaskRunner2(workSpecHolder, workId, 26.toByte()))
            // Scheduling starts only after runInTransaction has returned, so the schedulers see
            // what the transaction wrote.
            WorkProgressUpdater.schedule(
                workSpecHolder.configuration,
                workSpecHolder.database,
                workSpecHolder.schedulers
            )
            Unit
        }

        7 -> {
            // Mode 7: Enum — map entries to their names → EnumDescriptor(name, count)
            val enumHolder = receiver as EnumDescriptor2
            val serialName = argument as String
            // Elements are added in the order of values, so element index i names values[i].
            val descriptor = EnumDescriptor(serialName, enumHolder.values.size)
            for (entry in enumHolder.values) {
                descriptor.addElement(entry.name, false)
            }
            descriptor
        }

        8 -> {
            // Mode 8: Map every alternative name to its element index, rejecting names used twice
            val serialDescriptor = receiver as SerialDescriptor
            val deserializationContext = argument as ClassSerializerContext
            val result = LinkedHashMap<String, Int>()
            val strictMode = deserializationContext.configuration
            DescriptorValidator.validate(deserializationContext, serialDescriptor)
            var index = 0
            val count = serialDescriptor.elementsCount
            while (index < count) {
                // singleOrNull gives null when an element has no SerialNamesAnnotation or more
                // than one, so such an element adds no names.
                for (name in serialDescriptor.getElementAnnotations(index).filterIsInstance<SerialNamesAnnotation>().singleOrNull()?.names ?: emptyArray<String>()) {
                    val kind = if (serialDescriptor.kind == EnumKind.ENUM) "enum value" else "property"
                    // Fails on the first name claimed twice. For example, if elements 0 and 2 both
                    // list "id", the error is raised at element 2 and the message names both
                    // elements.
                    if (result.containsKey(name)) {
                        val serialName = "The suggested name '$name' for $kind ${serialDescriptor.getElementName(index)} is already one of the names for $kind ${serialDescriptor.getElementName(result.getValue(name))} in $serialDescriptor"
                        throw DuplicateNameException(MediaUtils.formatMessage(-1, serialName, null, null, null))
                    }
                    result[name] = index
                }
                index++
            }
            // An empty result returns the shared empty map instead of the allocated one.
            if (result.isEmpty()) emptyMap<String, Int>() else result
        }

        9 -> PP3BBeaconController.b(receiver as PP3CSDKContextIF, argument as PP3BBeaconController)

        10 -> {
            // Mode 10: Unregister network callback — remove request from shared callbacks, unregister if empty
            val networkRequestKey = receiver as NetworkRequestKey
            val connectivityManager = argument as ConnectivityManager
            val sync = SharedNetworkCallbacks.lock
            synchronized(sync) {
                val networkCallbacks = SharedNetworkCallbacks.requests
                networkCallbacks.remove(networkRequestKey)
                if (networkCallbacks.isEmpty()) {
                    val comprehensiveTag = LogTagUtils.get()
                    comprehensiveTag.debug(WorkTags.TAG, "NetworkRequestConstraintController unregister shared callback")
                    connectivityManager.unregisterNetworkCallback(SharedNetworkCallbacks.sharedCallback)
                    // The cached network state is cleared together with the registered flag, so a
                    // later registration does not reuse stale values.
                    SharedNetworkCallbacks.cachedNetwork = null
                    SharedNetworkCallbacks.cachedCapabilities = null
                    SharedNetworkCallbacks.registered = false
                }
            }
            Unit
        }

        11 -> {
            // Mode 11: Check if all constraints' stream use cases are in available stream use cases (API 33+)
            val holder = receiver as ConstraintsHolder
            val constraints = argument as List<ConstraintWrapper>
            val streamSpecDefaults = StreamSpecDefaults.DEFAULT
            val characteristics = holder.characteristics
            // SCALER_AVAILABLE_STREAM_USE_CASES exists only from API 33, so older devices always
            // report false.
            if (Build.VERSION.SDK_INT < 33) {
                false
            } else {
                // SCALER_AVAILABLE_STREAM_USE_CASES key (API 33)
                val useCaseKey = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES
                val availableUseCases = (characteristics as CharacteristicsGetter).get(useCaseKey) as LongArray?
                if (availableUseCases == null || availableUseCases.isEmpty()) {
                    false
                } else {
                    // A set gives constant-time lookup for each constraint.
                    val useCaseSet = HashSet<Long>()
                    for (useCase in availableUseCases) {
                        useCaseSet.add(useCase)
                    }
                    var allFound = true
                    for (constraint in constraints) {
                        if (!useCaseSet.contains(constraint.outputConfig.streamUseCase)) {
                            allFound = false
                            break
                        }
                    }
                    allFound
                }
            }
        }

        else -> throw IllegalArgumentException("Unknown mode: $mode")
    }
}
