// Kinds/members of TaskCallbackAdapter that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.tasks.OnFailureListener
import jp.co.draralor.nrkj.common.InputAddressActivity
import jp.elvilio.adlib.DebugInfoActivity

/**
 * One adapter for many callback interfaces; target must have the type that kind expects, or the
 * cast in the handler throws.
 */
class TaskCallbackAdapter : ResultListener, OnFailureListener,
    ConsentFailureListener, ChoiceListener,
    ActivityResultCallback<Any?>, Toolbar.OnMenuItemClickListener {

    @JvmField
    val kind: Byte

    @JvmField
    val target: Any?


    constructor(r: NavigationRequest, target: Any?, kind: Byte) {
        this.kind = kind
        this.target = target
    }

    override fun onResult(qf: Frame) {
        (target as QrCodeAnalyzer).onResult(qf)
    }

    override fun onActivityResult(o: Any?) {
        val control = target as RefreshOwner
        val input = o as ActivityResult
        val data = input.data
        val intent = Intent()
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                val KEY1 = "station"
                if (bundle.containsKey(KEY1)) {
                    intent.putExtra(KEY1, bundle.getString(KEY1))
                }
                val KEY_LAT = "INTENT_PARAM_LAT"
                val KEY_LON = "INTENT_PARAM_LON"
                // Latitude and longitude are copied only as a pair; if either is absent, neither
                // is.
                if (bundle.containsKey(KEY_LAT) && bundle.containsKey(KEY_LON)) {
                    intent.putExtra(KEY_LAT, bundle.getInt(KEY_LAT, 0))
                    intent.putExtra(KEY_LON, bundle.getInt(KEY_LON, 0))
                }
                val activity: Activity? = control.getActivity()
                if (activity != null) {
                    // -1 is Activity.RESULT_OK; a result is set only when the returned data has
                    // extras.
                    activity.setResult(-1, intent)
                }
            }
        }
        // The activity finishes whether or not a result was set.
        val activity: Activity? = control.getActivity()
        if (activity != null) {
            activity.finish()
        }
    }

    override fun onConsentInfoUpdateFailure(up: StringWrapper) {
        (target as TaggedTaskHandler).requestAds()
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            // Kind 6 fails a PendingResult; every other kind fails a PendingRequest, both with the
            // same error state.
            6.toByte() -> (target as PendingResult).fail(ErrorState.from(e))
            else -> (target as PendingRequest).fail(ErrorState.from(e))
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = target as DebugInfoActivity
        val defaultFlags = DebugInfoActivity.DEFAULT_FLAGS
        if (item.getItemId() == 2131298183) {
            val intent = Intent()
            intent.setAction("android.intent.action.SEND")
            val binding = activity.binding
            intent.putExtra(
                "android.intent.extra.TEXT",
                "Debug info\n\n" + (binding.dataText as TextView).getText()
            )
            intent.setType("text/plain")
            activity.startActivity(Intent.createChooser(intent, null))
        }
        // Returning false leaves the click unconsumed, so other handlers still receive it.
        return false
    }

}
