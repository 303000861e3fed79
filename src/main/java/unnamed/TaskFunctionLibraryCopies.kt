package unnamed

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Range
import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity
import com.google.firebase.sessions.ProcessDataManagerImpl
import com.google.firebase.sessions.UuidGenerator
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.KTypeParameterBase
import kotlin.reflect.KType
import kotlin.time.AbstractLongTimeSource

/**
 * Kinds of TaskFunction that copy library internals (CameraX camera2-pipe quirks and threads,
 * androidx.sqlite's framework helper, kotlinx.serialization descriptors, kotlin.time and
 * kotlin.reflect, Firebase sessions, Amazon APS, FirebaseUI auth). The app builds none of these
 * kinds and the served libraries hold their own code, so they stay out of the build.
 */
class TaskFunction(
    val kind: Byte,
    val CXCP: Any?
) : () -> Any? {
    /**
     * The quirk argument only selects kind 1. Only the camera is stored.
     */
    constructor(camera: CameraDetails, quirk: AeFpsRangeLegacyQuirk) : this(1, camera)
    /**
     * The scope argument only selects kind 27. Only the scheduler is stored.
     */
    constructor(scope: Scope, scheduler: ThreadScheduler) : this(27, scheduler)

    override fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> return AbstractLongTimeSource.a(CXCP as AbstractLongTimeSource)
            1 -> {
                val camera = CXCP as CameraDetails
                val ranges = (camera as CameraMetadataReader).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                var preferred: Range<Int>? = null
                if (ranges != null && ranges.isNotEmpty()) {
                    for (range in ranges) {
                        var upper = range.upper
                        var lower = range.lower
                        // Each bound is scaled on its own. A bound of 1000 or more is read as
                        // scaled by 1000, so [15000, 30000] becomes [15, 30] and a mixed [15,
                        // 30000] also becomes [15, 30].
                        if (range.upper >= 1000) {
                            upper = range.upper / 1000
                        }
                        if (range.lower >= 1000) {
                            lower = range.lower / 1000
                        }
                        val candidate = Range(lower, upper)
                        // Only ranges whose upper bound is exactly 30 qualify, and the one with
                        // the lowest lower bound wins. Given [24, 30], [15, 30] and [30, 60], the
                        // result is [15, 30]. Without a match, or with null or empty metadata, the
                        // result is null.
                        if (candidate.upper == 30 && (preferred == null || candidate.lower < preferred.lower)) {
                            preferred = candidate
                        }
                    }
                }
                return preferred
            }

            2 -> return ApsInterstitialActivity.a(CXCP as ApsInterstitialActivity)

            3 -> {
                val activity = CXCP as AuthMethodPickerActivity
                return AuthPickerHelper(activity)
            }

            4 -> {
                val provider = CXCP as CamcorderProfileResolutionQuirk
                val outputSizes = provider.a.a(ImageFormat.PRIVATE)
                // Null output sizes become an empty list, so callers never receive null.
                val supported = outputSizes?.asList() ?: emptyList()
                if (CameraLog.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "supportedResolutions = $supported")
                }
                return supported
            }

            5 -> {
                val vm = CXCP as ServiceHolder
                return vm.provider.get() as ServiceClient
            }

            6 -> {
                val source = CXCP as CameraQuirksSource
                val store = QuirkSettingsStore.INSTANCE
                val settings: QuirkConfig
                try {
                    val current = (store.observable.state as AtomicReference<*>).get()
                    // An ErrorState in the observable is replaced by a separate future rather than
                    // being read as a QuirkConfig.
                    val future = if (current is ErrorState) KindedFuture(1, null) else FutureUtil.immediateOf(current)
                    settings = future.get() as QuirkConfig
                } catch (e: ExecutionException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                } catch (e: InterruptedException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                }
                val quirks = ArrayList<Any>()
                val camera = source.camera
                // Without camera metadata no lens-facing or legacy check is possible. An empty
                // quirk list is returned, so the camera runs with no workarounds.
                if (camera == null) {
                    if (CameraLog.isLoggable(6, "CXCP")) {
                        Log.e("CXCP", "Failed to enable quirks: camera metadata injection failed")
                    }
                    return QuirkList(quirks)
                }

                // 0 is a front facing lens, 1 a back facing one
                fun lensFacing() = (camera as CameraMetadataReader).get(CameraCharacteristics.LENS_FACING)

                // Every quirk goes through shouldEnable with a device-derived default, so the
                // stored settings can turn a quirk on or off regardless of the device match. The
                // list keeps the order of these checks.
                if (settings.shouldEnable(AeFpsRangeLegacyQuirk::class.java, CameraDetails.isLegacyDevice(camera))) {
                    quirks.add(AeFpsRangeLegacyQuirk(camera))
                }
                val manufacturer = Build.MANUFACTURER

                // Matches the manufacturer or the brand, ignoring case
                fun isVendor(vendor: String): Boolean =
                    manufacturer.equals(vendor, ignoreCase = true) || Build.BRAND.equals(vendor, ignoreCase = true)

                val afRegionFlip = isVendor("Samsung") && Build.VERSION.SDK_INT < 33 && lensFacing() == 0
                if (settings.shouldEnable(AfRegionFlipHorizontallyQuirk::class.java, afRegionFlip)) {
                    quirks.add(AfRegionFlipHorizontallyQuirk())
                }
                CameraDetails.isLegacyDevice(camera)
                // The default is false here, so this quirk is added only when the settings force
                // it on.
                if (settings.shouldEnable(AspectRatioLegacyApi21Quirk::class.java, false)) {
                    quirks.add(AspectRatioLegacyApi21Quirk())
                }
                if (settings.shouldEnable(CamcorderProfileResolutionQuirk::class.java, CameraDetails.isLegacyDevice(camera))) {
                    quirks.add(CamcorderProfileResolutionQuirk(source.streamConfigurationMap))
                }
                val model = Build.MODEL
                // The model tables are matched in different cases. Some use uppercase() and some
                // lowercase(), so each table's entries must be stored in the case its check uses,
                // or the device never matches.
                val noResponse = CameraNoResponseWhenEnablingFlashQuirk.a.contains(model.uppercase()) && lensFacing() == 1
                if (settings.shouldEnable(CameraNoResponseWhenEnablingFlashQuirk::class.java, noResponse)) {
                    quirks.add(CameraNoResponseWhenEnablingFlashQuirk())
                }
                if (settings.shouldEnable(CaptureSessionStuckQuirk::class.java, false)) {
                    quirks.add(CaptureSessionStuckQuirk())
                }
                // The default is true, so this quirk is on for every camera unless the settings
                // turn it off.
                if (settings.shouldEnable(CloseCaptureSessionOnVideoQuirk::class.java, true)) {
                    quirks.add(CloseCaptureSessionOnVideoQuirk())
                }
                if (settings.shouldEnable(ConfigureSurfaceToSecondarySessionFailQuirk::class.java, CameraDetails.isLegacyDevice(camera))) {
                    quirks.add(ConfigureSurfaceToSecondarySessionFailQuirk())
                }
                if (settings.shouldEnable(FinalizeSessionOnCloseQuirk::class.java, true)) {
                    quirks.add(FinalizeSessionOnCloseQuirk())
                }
                // This is a prefix match on the uppercased model. The check for
                // TorchFlashRequiredFor3aUpdateQuirk further down needs an exact match instead.
                val flashTooSlow = FlashTooSlowQuirk.a.any { prefix -> model.uppercase().startsWith(prefix as String) } &&
                    lensFacing() == 1
                if (settings.shouldEnable(FlashTooSlowQuirk::class.java, flashTooSlow)) {
                    quirks.add(FlashTooSlowQuirk())
                }
                val autoFlashFails = ImageCaptureFailWithAutoFlashQuirk.a.contains(model.lowercase()) && lensFacing() == 0
                if (settings.shouldEnable(ImageCaptureFailWithAutoFlashQuirk::class.java, autoFlashFails)) {
                    quirks.add(ImageCaptureFailWithAutoFlashQuirk())
                }
                val frontFlashNotFire = ImageCaptureFlashNotFireQuirk.b.contains(model.lowercase()) && lensFacing() == 0
                val flashNotFire = ImageCaptureFlashNotFireQuirk.a.contains(model.lowercase())
                if (settings.shouldEnable(ImageCaptureFlashNotFireQuirk::class.java, frontFlashNotFire || flashNotFire)) {
                    quirks.add(ImageCaptureFlashNotFireQuirk())
                }
                val washedOut = ImageCaptureWashedOutImageQuirk.a.contains(model.uppercase()) && lensFacing() == 1
                if (settings.shouldEnable(ImageCaptureWashedOutImageQuirk::class.java, washedOut)) {
                    quirks.add(ImageCaptureWashedOutImageQuirk())
                }
                val underexposure = ImageCaptureWithFlashUnderexposureQuirk.a.contains(model.lowercase()) && lensFacing() == 1
                if (settings.shouldEnable(ImageCaptureWithFlashUnderexposureQuirk::class.java, underexposure)) {
                    quirks.add(ImageCaptureWithFlashUnderexposureQuirk())
                }
                if (settings.shouldEnable(JpegHalCorruptImageQuirk::class.java, JpegHalCorruptImageQuirk.a.contains(Build.DEVICE.lowercase()))) {
                    quirks.add(JpegHalCorruptImageQuirk())
                }
                // The shared instance from JpegCaptureDownsizingQuirk.a is added, not a new
                // object.
                val downsizingQuirk = JpegCaptureDownsizingQuirk.a
                val downsizing = JpegCaptureDownsizingQuirk.b.contains(model.lowercase()) && lensFacing() == 0
                if (settings.shouldEnable(JpegCaptureDownsizingQuirk::class.java, downsizing)) {
                    quirks.add(downsizingQuirk)
                }
                if (settings.shouldEnable(PreviewOrientationIncorrectQuirk::class.java, CameraDetails.isLegacyDevice(camera))) {
                    quirks.add(PreviewOrientationIncorrectQuirk())
                }
                if (settings.shouldEnable(TextureViewIsClosedQuirk::class.java, false)) {
                    quirks.add(TextureViewIsClosedQuirk())
                }
                val torchFlashRequired = TorchFlashRequiredFor3aUpdateQuirk.a.any { name -> model.uppercase() == name } &&
                    lensFacing() == 0
                if (settings.shouldEnable(TorchFlashRequiredFor3aUpdateQuirk::class.java, torchFlashRequired)) {
                    quirks.add(TorchFlashRequiredFor3aUpdateQuirk())
                }
                val yuvShift = (isVendor("Motorola") && "MotoG3".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Samsung") && "SM-G532F".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Samsung") && "SM-J700F".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Samsung") && "SM-A920F".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Samsung") && "SM-J415F".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Xiaomi") && "Mi A1".equals(Build.MODEL, ignoreCase = true))
                if (settings.shouldEnable(YuvImageOnePixelShiftQuirk::class.java, yuvShift)) {
                    quirks.add(YuvImageOnePixelShiftQuirk())
                }
                val previewStretch = (isVendor("Huawei") && "HUAWEI ALE-L04".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Samsung") && "sm-j320f".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Samsung") && "sm-j700f".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Samsung") && "sm-j111f".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Oppo") && "A37F".equals(Build.MODEL, ignoreCase = true)) ||
                    (isVendor("Samsung") && "sm-j510fn".equals(Build.MODEL, ignoreCase = true))
                if (settings.shouldEnable(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, previewStretch)) {
                    quirks.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
                }
                if (settings.shouldEnable(PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java, isVendor("Huawei"))) {
                    quirks.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
                }
                val quickSuccessive = isVendor("Samsung") && CameraDetails.isLegacyDevice(camera)
                if (settings.shouldEnable(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java, quickSuccessive)) {
                    quirks.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
                }
                // VideoSnapshotDevices.isAffected() also feeds the snapshot check below, so one
                // affected device enables both quirks.
                val videoBoundFails = DeviceChecks.isFirstAffectedModel() ||
                    DeviceChecks.isSecondAffectedModel() ||
                    DeviceChecks.isThirdAffectedModel() ||
                    DeviceChecks.isFourthAffectedModel() ||
                    ("pixel 4 xl".equals(model, ignoreCase = true) && Build.VERSION.SDK_INT == 29) ||
                    (isVendor("Motorola") && "moto e13".equals(model, ignoreCase = true)) ||
                    (isVendor("Samsung") &&
                        ("gta8".equals(Build.DEVICE, ignoreCase = true) || "gta8wifi".equals(Build.DEVICE, ignoreCase = true))) ||
                    (isVendor("Samsung") && model.startsWith("SM-A536")) ||
                    VideoSnapshotDevices.isAffected()
                if (settings.shouldEnable(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java, videoBoundFails)) {
                    quirks.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
                }
                val temporalNoise = "Pixel 8".equals(model, ignoreCase = true) && lensFacing() == 0
                if (settings.shouldEnable(TemporalNoiseQuirk::class.java, temporalNoise)) {
                    quirks.add(TemporalNoiseQuirk())
                }
                val snapshotFails = ImageCaptureFailedForVideoSnapshotQuirk.a.contains(model.lowercase()) ||
                    VideoSnapshotDevices.isAffected() ||
                    (isVendor("Huawei") && "FIG-LX1".equals(model, ignoreCase = true))
                if (settings.shouldEnable(ImageCaptureFailedForVideoSnapshotQuirk::class.java, snapshotFails)) {
                    quirks.add(ImageCaptureFailedForVideoSnapshotQuirk())
                }
                if (settings.shouldEnable(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java, TemplateRecordDevices.isAffected())) {
                    quirks.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
                }
                val ultraWide = UltraWideFlashCaptureUnderexposureQuirk.a.any { prefix -> Build.MODEL.lowercase().startsWith(prefix as String) } &&
                    lensFacing() == 1
                if (settings.shouldEnable(UltraWideFlashCaptureUnderexposureQuirk::class.java, ultraWide)) {
                    quirks.add(UltraWideFlashCaptureUnderexposureQuirk())
                }
                // The finished list is logged at info level every time, whatever the log settings
                // for the "CXCP" tag.
                val result = QuirkList(quirks)
                CameraLog.info("CameraQuirks", "camera2 CameraQuirks = " + QuirkList.describe(result))
                return result
            }

            7 -> {
                val delegate = CXCP as DatabaseBackendImpl
                return delegate.databaseProvider.get() as BackendDatabase
            }

            8 -> {
                val holder = CXCP as DatabaseBackendHolder
                return holder.backendProvider.get() as DatabaseBackendImpl
            }

            9 -> {
                val fn = CXCP as OpenHelperFactory
                // ":memory:" is SQLite's name for a database held only in memory. Nothing is
                // written to disk, and the data is lost when it is closed.
                return fn.create(":memory:")
            }

            10 -> {
                val CXCP = CXCP as DatabaseConfig
                // The no-backup directory is used only when a name is given. A null name takes the
                // second path, where SQLiteOpenHelper treats null as an in-memory database.
                if (CXCP.useNoBackupDirectory && CXCP.name != null) {
                    // This throws if the context reports no no-backup directory.
                    val parent = CXCP.context.noBackupFilesDir!!
                    val file = File(parent, CXCP.name)
                    return DatabaseHelper(
                        CXCP.context,
                        file.absolutePath,
                        SwitchLambda(8),
                        CXCP.callback,
                        CXCP.allowDataLoss
                    ).also { helper ->
                        helper.setWriteAheadLoggingEnabled(CXCP.writeAheadLoggingEnabled)
                    }
                }
                val name = CXCP.name
                return DatabaseHelper(CXCP.context, name, SwitchLambda(8), CXCP.callback, CXCP.allowDataLoss)
                    .also { helper ->
                        helper.setWriteAheadLoggingEnabled(CXCP.writeAheadLoggingEnabled)
                    }
            }

            11 -> {
                val rotation = CXCP as ScreenRotation
                // Ordinals 0 to 4 map to the same integers. Any other ordinal calls
                // Unreachable.fail(), and null is returned if that call comes back.
                return when (rotation.state().ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> {
                        Unreachable.fail()
                        null
                    }
                }
            }

            15 -> return KTypeParameterBase.a(CXCP as KTypeParameterBase)

            19 -> {
                val serializer = CXCP as SingletonSerializer
                return DescriptorBuilders.build(
                    "kotlin.Unit",
                    ObjectKind.INSTANCE,
                    arrayOf<TypeDescriptor>(),
                    KindedAction(16, serializer)
                )
            }

            21 -> {
                val holder = CXCP as ConfigHolder2
                val camera = holder.camera
                val options = ConfigOptions()
                val cameraId = camera.info.id
                // The returned options are always newly built and carry nothing from the camera.
                return options
            }

            22 -> {
                val cl = CXCP as ObjectSerializer2
                val descriptor = DescriptorBuilders.build(
                    "kotlinx.serialization.Polymorphic",
                    OpenPolymorphicKind.INSTANCE,
                    arrayOf<TypeDescriptor>(),
                    KindedAction(18, cl)
                )
                return ClassBoundDescriptor(descriptor, cl.baseClass)
            }

            23 -> return ProcessDataManagerImpl.c(CXCP as UuidGenerator)

            24 -> {
                val desc = CXCP as ClassSerialDescriptor
                return DescriptorHashing.hashOf(desc, desc.typeParameters)
            }

            25 -> {
                val list = CXCP as ArrayList<*>
                // This takes the first element, so an empty list throws IndexOutOfBoundsException.
                val type = list[0] as KType
                return type.classifier
            }

            27 -> {
                val scheduler = CXCP as ThreadScheduler
                // In Android thread priorities, lower values are more favourable, so -3 runs this
                // thread ahead of the default of 0.
                val thread = HandlerThread("CXCP-Camera-H", -3)
                // The thread must be started before its looper is read. getLooper() on a thread
                // that was never started returns null.
                thread.start()
                // The thread is registered with the scheduler before the Handler is returned, so
                // the scheduler knows about it before any work is posted.
                scheduler.register(
                    ThreadKind.THREAD,
                    HandlerTask(26.toByte(), thread)
                )
                return Handler(thread.looper)
            }

            28 -> {
                val fn = CXCP as ExecutorSupplier
                return fn.invoke() as Executor
            }

            else -> {
                // Any kind outside 0 to 28 lands here. The lookup result is returned as is.
                val holder = (CXCP as ProviderHolder).value as CameraQuirksSource
                return holder.quirks().get(UltraWideFlashCaptureUnderexposureQuirk::class.java)
            }
        }
    }
}
