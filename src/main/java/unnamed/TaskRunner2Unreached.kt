// Kinds/members of TaskRunner2 that no file creates or calls; they need classes no file holds. Left out of the build.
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

/**
 * Kinds 3, 11 and 22 of TaskRunner2, moved here unchanged.
 */
class TaskRunner2Unreached(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val type: Byte
) : Runnable {

    override fun run() {
        when (type) {
            (3.toByte()) -> {
                val errorMessage = target as String
                    val loader = payload as AdMobMediationCustomBannerEventLoader

                    errorMessage.run {
                        Log.e(AdMobMediationCustomBannerEventLoader.e, "initialize failed to get adID error: $this")
                        val error: AdError = AdError(
                            3, "NoAD", "ProFit-X"
                        )
                        loader.b
                            .onFailure(error)
                        return
                    }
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

            (22.toByte()) -> {
                val owner: StateOwner = target as TileSource
                val event = payload as StateEvent
                owner.stateHandler().dispatch(event)
                return
            }

        }
    }
}
