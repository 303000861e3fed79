/*
 * Runs one of three deferred tasks, chosen by the byte kind fixed at construction, and reads its
 * three untyped payloads by casting them to whatever types that branch expects. One kind shows a
 * dialog described by JSON on the Main activity, or else relaunches that activity's own intent and
 * finishes it. Another opens an app store page or a URL from a Context. The third saves a captured
 * Bitmap through the route search result activity, posts the result to the main looper and shuts
 * down the given ExecutorService.
 */
package unnamed

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.LoggerBase
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXJSBridge
import jp.co.draralor.nrkj.Main
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import org.json.JSONObject
import java.util.concurrent.ExecutorService

class TaskRunnable5 : Runnable {

    /**
     * Selects the branch in run; any value other than 18, 21 or 24 makes run do nothing.
     */
    @JvmField
    val priority: Byte

    /**
     * Payload slots with no fixed type; each branch of run casts them, so a value of the wrong
     * type throws ClassCastException only when run executes.
     */
    @JvmField
    val mData2: Any?

    @JvmField
    val mData1: Any?

    @JvmField
    val mData3: Any?

    constructor(
        mData1: Any?,
        mData2: Any?,
        mData3: Any?,
        priority: Byte
    ) {
        this.priority = priority
        this.mData1 = mData1
        this.mData2 = mData2
        this.mData3 = mData3
    }

    // The kind given at construction selects which task runs.
    override fun run() {
        // A kind without its own branch does nothing.
        when (priority.toInt()) {
            // Expects mData1 to be a Main, mData2 an optional JSONObject and mData3 an optional
            // Bundle; non-null JSON selects the dialog path, null the relaunch path.
            18 -> {

                val mData1 = mData1 as Main
                val mData2 = mData2 as JSONObject?
                val mData3 = mData3 as Bundle?

                val builder: AlertDialog.Builder
                if (mData2 != null) {
                    builder = AlertDialog.Builder(mData1)
                    // A missing key gives an empty string for the title, message or button label.
                    builder.setTitle(mData2.optString("title", ""))
                    val message =
                        AppSettings.convertPipesToNewlines(mData2.optString("message", ""))
                    builder.setMessage(message)
                    // Every listener gets the same activity and JSON; the bytes 0, 1 and 2 tell
                    // positive, negative and cancel apart.
                    builder.setPositiveButton(
                        mData2.optString("positive_button", ""),
                        EventDialogListener(mData1, mData2, 0.toByte())
                    )
                    builder.setNegativeButton(
                        mData2.optString("negative_button", ""),
                        EventDialogListener(mData1, mData2, 1.toByte())
                    )
                    builder.setOnCancelListener(EventDialogListener(mData1, mData2, 2.toByte()))
                    builder.create()
                    // The dialog appears only while the activity is not finishing; otherwise
                    // nothing is shown.
                    if (!mData1.isFinishing()) {
                        builder.show()
                    }
                } else {

                    try {
                        // restart check
                        if (mData3 != null && mData3.containsKey("RESTART") && mData3.getBoolean("RESTART")) {
                            // The flag is copied into the activity's own intent only when the
                            // bundle holds it as true, so the relaunched instance can read it.
                            mData1.intent.putExtra("RESTART", true)
                        }
                        mData1.startActivity(mData1.intent)
                    } catch (e: Exception) {
                        // If the launch throws, the same intent, with any flag it already carries,
                        // is pointed at the route search activity and started again; an exception
                        // there is not caught.
                        mData1.intent.setClassName(
                            "jp.co.draralor.nrkj",
                            "jp.co.draralor.nrkj.routesearch.RouteSearchActivity"
                        )
                        mData1.startActivity(mData1.intent)
                    }

                    // Either launch path ends by finishing the current activity.
                    mData1.finish()
                }

            }
            // Expects an optional app id String, a Context and an optional url String; a non-empty
            // app id is used even when a url is also given.
            21 -> {

                val appId = this.mData1 as String?
                val context = this.mData2 as Context
                val url = this.mData3 as String?

                val companion: PFXJSBridge.Companion = PFXJSBridge.Companion
                if (appId != null && appId.isNotEmpty()) {
                    try {
                        // The market scheme is tried first; if no app handles it, the
                        // ActivityNotFoundException leads to the web store page for the same id.
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$appId")
                            )
                        )

                    } catch (anfe: ActivityNotFoundException) {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$appId")
                                )
                            )
                    }
                } else if (url != null && url.isNotEmpty()) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                } else {
                    // With neither value usable, only an error is logged and no activity starts.
                    LoggerBase.Companion.error("PFXResponsiveAdView ad click but no appId and no url")
                }
            }
            // Expects a BillingRouter whose delegate is a RouteSearchResultActivity, the captured
            // Bitmap and the executor to stop afterwards.
            24 -> {
                val mData1 = this.mData1 as BillingRouter
                val mData2 = this.mData2 as Bitmap
                val mData3 = this.mData3 as ExecutorService

                try {
                    val routeSearchResultActivity = mData1.delegate as RouteSearchResultActivity

                    val disp = routeSearchResultActivity.saveCapture(
                        mData2,
                        mData1.registered,
                        mData1.enabled,
                        mData1.handler as String?
                    )
                    // saveCapture runs on the current thread; its result, together with the
                    // router, is handed to the main looper as kind 12 of ResultRunnable.
                    Handler(Looper.getMainLooper()).post(
                        ResultRunnable(
                            mData1,
                            disp,
                            12.toByte()
                        )
                    )
                } finally {
                    // shutdown runs whether the save succeeds or throws; it refuses new
                    // submissions but lets already queued tasks finish.
                    mData3.shutdown()
                }
            }

        }

    }

}
