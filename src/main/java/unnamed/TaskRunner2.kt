package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.util.Log
import com.google.android.gms.ads.AdError
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException
import jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter.AdMobMediationCustomBannerEventLoader
import jp.co.draralor.nrkj.common.CameraActivity

/**
 * A single runnable that picks its task by the type byte. Each type casts target and payload to
 * its own pair of types, so a mismatched pair throws ClassCastException when run.
 */
class TaskRunner2 : Runnable {
    @JvmField
    val type: Byte
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?

    constructor(target: Any?, payload: Any?, type: Byte) {
        this.type = type
        this.target = target
        this.payload = payload
    }

    /**
     * The order is reversed here: target holds the audio manager and payload holds the texts,
     * which is what type 6 expects.
     */
    constructor(texts: ArrayList<*>, audioManager: AudioManager?) {
        this.type = 6
        this.target = audioManager
        this.payload = texts
    }

    override fun run() {
        when (type) {
            (3.toByte()) -> {
                val errorMessage = target as String
                    val loader = payload as AdMobMediationCustomBannerEventLoader

                    errorMessage.run {
                        Log.e(AdMobMediationCustomBannerEventLoader.e, "initialize failed to get adID error: $this")
                        val error: AdError = AdError(
                            3, "ProFit-X", "NoAD"
                        )
                        loader.b
                            .onFailure(error)
                        return
                    }
            }

            (6.toByte()) -> {
                val texts = payload as ArrayList<String>
                val audioManager = target as AudioManager?

                try {
                    // Waits one second first. If speech is still running at that point, the whole
                    // list is dropped. Otherwise each text waits in a 1 ms polling loop until the
                    // engine is idle and is then queued with QUEUE_ADD.
                    Thread.sleep(1000.toLong())
                    if (!AppConfig.textToSpeech.isSpeaking()) {
                        for (text in texts) {
                            while (AppConfig.textToSpeech.isSpeaking()) {
                                try {
                                    Thread.sleep(1.toLong())
                                } catch (e: Exception) {
                                    AppHelper.logException(e)
                                }
                            }
                            AppConfig.textToSpeech.speak(
                                text,
                                TextToSpeech.QUEUE_ADD,
                                null,
                                "test"
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including an interrupted sleep, ends the task and leaves the
                    // remaining texts unspoken.
                    if (audioManager != null) {
                        audioManager.getRingerMode()
                    }
                }
                return
            }

            (11.toByte()) -> {
                val queuedTask = target as QueuedTask
                val runner = payload as TaskRunner3

                // The task is marked running before the drain. The drain and the run share the
                // queue lock, so no other queue work interleaves with them.
                queuedTask.tracker.markRunning()
                val queue = queuedTask.queue

                synchronized(queue.lock) {
                    queue.drain()
                    runner.run()
                }
                return
            }

            (18.toByte()) -> {
                val activity = target as CameraActivity
                val providerFuture = payload as CameraProviderFuture
                val requestCode = CameraActivity.REQUEST_CODE

                // Only ExecutionException and InterruptedException are caught and logged, leaving
                // the camera unbound. Any other exception propagates, including a null previewView
                // hitting the !! assertion.
                try {
                    val binder = providerFuture.get() as CameraBinder
                    val ratioConfig = RatioConfig(1.toByte())
                    val previewConfig = PreviewConfig(ConfigSnapshot.copyOf(ratioConfig.options))
                    Guards.requireValue(
                        previewConfig
                    )
                    val preview = PreviewUseCase(previewConfig)
                    preview.mode = PreviewUseCase.DEFAULT_MODE
                    val previewView = activity.previewView!!
                    // Attaching the preview surface must happen on the main thread.
                    AppUtils2.checkMainThread()
                    preview.attachSurface(previewView.l)
                    val options = AnalysisConfigBuilder(1.toByte()).options
                    options.put(AnalysisConfig.STRATEGY_OPTION, 0)
                    val analysisConfig = AnalysisConfig(ConfigSnapshot.copyOf(options))
                    Guards.requireValue(
                        analysisConfig
                    )
                    val analysis = ImageAnalysisUseCase(analysisConfig)
                    analysis.setAnalyzer(
                        activity.cameraExecutor,
                        QrCodeAnalyzer(activity)
                    )

                    val lens = LensSelector.DEFAULT_LENS
                    ((binder
                       .controller
                       .ensureInitialized()
                    ))
                    binder.bindToLifecycle(activity, lens, preview, analysis)
                } catch (e: ExecutionException) {
                    AppHelper.logException(e)
                } catch (e: InterruptedException) {
                    AppHelper.logException(e)
                }
                return
            }

            (22.toByte()) -> {
                val owner: StateOwner = target as TileSource
                val event = payload as StateEvent
                owner.stateHandler().dispatch(event)
                return
            }

        }
    }
}
