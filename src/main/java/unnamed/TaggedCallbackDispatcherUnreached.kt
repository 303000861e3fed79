package unnamed

// Kinds/members of TaggedCallbackDispatcher that no file creates or calls; they need classes no file holds. Left out of the build.
// (onErrorResponse: kinds 17, 18, 19 and
// the plus-API error default, which no file makes or passes as a Volley error listener; applyVoid: VoidFunction/SignInCallback.)

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment

import cn.com.jallevel.demo.svgmap.map.MapActivity

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.volley.Response
import com.android.volley.VolleyError

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale

import jp.co.draralor.adlib.DraralorAdView
import jp.co.draralor.jid.ui.AccountActivity
import jp.co.draralor.nrkj.Main
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.co.draralor.nrkj.common.MapSelectActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.live.LiveComposeActivity
import jp.co.draralor.nrkj.lp.RewardAdActivity
import jp.co.draralor.nrkj.maas.MaaSWebActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity

class TaggedCallbackDispatcherUnreached(
    @JvmField val tag: Byte,
    @JvmField val target: Any?,
) : Response.ErrorListener, VoidFunction {
    override fun onErrorResponse(error: VolleyError) {
        val empty = ""
        val b = target
        // ApiError is converted directly. Any other error becomes a "plusapi" JidError with code
        // 99999, and its message becomes empty when null.
        when (tag.toInt()) {
            17 -> {
                val type = (b as TypedHolder).value as PlusApiCallback
                if (error is ApiError) type.onError(error.toError())
                else type.onError(JidError("plusapi", 99999, error.message ?: empty))
            }
            18 -> {
                val b1 = (b as CallbackHolder).callback
                if (error is ApiError) b1.onError(error.toError())
                else b1.onError(JidError("plusapi", 99999, error.message ?: empty))
            }
            19 -> {
                val b1 = (b as BooleanCallback).primary as FeatureGroup
                if (error is ApiError) b1.onError(error.toError())
                else {
                    val message = error.message ?: empty
                    val activity = b1.owner as AccountActivity
                    // Non-API errors end the request, show the message and hide the progress bar
                    // (4 is View.INVISIBLE, which keeps its layout space).
                    activity.onRequestFinished()
                    activity.showError(message)
                    (activity.findCachedView(2131296614) as ProgressBar).visibility = 4
                }
            }
            else -> {
                val b1 = (b as BooleanCallback).secondary as MultiRoleWrapper
                if (error is ApiError) b1.handleError(error.toError())
                else b1.handleError(JidError("plusapi", 99999, error.message ?: empty))
            }
        }
    }

    /**
     * Throws ClassCastException unless the callback returns null or Void.
     */
    override fun applyVoid(p0: Any?): Any? = (target as SignInCallback).invoke(p0) as Void?

}
