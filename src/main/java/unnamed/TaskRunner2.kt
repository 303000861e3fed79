/*
 * Runs one of two background jobs picked by a type byte: type 6 reads a list of texts aloud
 * through the shared TextToSpeech in AppConfig, and type 18 binds a camera preview and QR analysis
 * to a CameraActivity. run casts the target and payload fields according to type, and any other
 * type does nothing.
 */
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
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.android.gms.ads.AdError
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException
import jp.co.cyberagent.android.sdk.sharaku.pfxadmobadapter.AdMobMediationCustomBannerEventLoader
import jp.co.draralor.nrkj.common.CameraActivity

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
     * Shortcut for the speech job: type 6 with the audio manager as target and the texts as
     * payload.
     */
    constructor(texts: ArrayList<*>, audioManager: AudioManager?) {
        this.type = 6
        this.target = audioManager
        this.payload = texts
    }

    override fun run() {
        when (type) {
            (6.toByte()) -> {
                val texts = payload as ArrayList<String>
                val audioManager = target as AudioManager?

                try {
                    // Waits one second first; if speech is still playing then, the whole list is
                    // skipped rather than queued.
                    Thread.sleep(1000.toLong())
                    if (!AppConfig.textToSpeech.isSpeaking()) {
                        for (text in texts) {
                            // Polls every millisecond until the current utterance ends, so each
                            // text starts only after the previous one has finished.
                            while (AppConfig.textToSpeech.isSpeaking()) {
                                try {
                                    Thread.sleep(1.toLong())
                                } catch (e: Exception) {
                                    AppHelper.logException(e)
                                }
                            }
                            // QUEUE_ADD appends to the engine queue; every utterance shares the ID
                            // "test".
                            AppConfig.textToSpeech.speak(
                                text,
                                TextToSpeech.QUEUE_ADD,
                                null,
                                "test"
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including an interrupted first sleep, ends the job; the ringer
                    // mode read here is not used.
                    if (audioManager != null) {
                        audioManager.getRingerMode()
                    }
                }
                return
            }

            (18.toByte()) -> {
                val activity = target as CameraActivity
                val providerFuture = payload as ListenableFuture<ProcessCameraProvider>
                val requestCode = CameraActivity.REQUEST_CODE

                try {
                    // Blocks this thread until the camera provider is ready; a failed or
                    // interrupted wait is logged below and nothing is bound.
                    val binder = providerFuture.get()
                    val preview = Preview.Builder().build()
                    // Throws if the activity has no preview view yet.
                    val previewView = activity.previewView!!
                    preview.setSurfaceProvider(previewView.surfaceProvider)
                    // Only the latest frame is analysed; frames that come while one is read are
                    // dropped.
                    val analysis = ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                    analysis.setAnalyzer(
                        activity.cameraExecutor,
                        QrCodeAnalyzer(activity)
                    )

                    val lens = CameraSelector.DEFAULT_BACK_CAMERA
                    // Binds both use cases to the activity lifecycle, so the camera stops and
                    // restarts along with it.
                    binder.bindToLifecycle(activity, lens, preview, analysis)
                } catch (e: ExecutionException) {
                    AppHelper.logException(e)
                } catch (e: InterruptedException) {
                    AppHelper.logException(e)
                }
                return
            }

        }
    }
}
