/*
 * Serves as either a Play Billing connection listener or a Firebase task-completion listener,
 * depending on what the constructors put into the untyped slots first and second. For billing,
 * second must hold a BillingRouter whose delegate is a PlayBillingWebviewActivity, and first must
 * hold a product id. For phone verification, first holds a FirebaseAuth and second holds a
 * PhoneAuthActivity. Wrong slot contents fail with a ClassCastException when the callback runs.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import jp.co.draralor.nrkj.auth.PhoneAuthActivity
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity

class MultiRoleHolder2 : OnCompleteListener<Any?>,
    BillingClientStateListener {
    /**
     * Set by every constructor; the layout constructor hard-codes it to 25.
     */
    val kind: Byte
    var first: Any? = null
    @JvmField
    var second: Any? = null

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Byte, marker: Boolean) {
        this.kind = kind
    }

    constructor(first: Any?, second: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * The layout argument is ignored; only the pager and tabs are stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(layout: LinearLayout, pager: ViewPager2, tabs: TabLayout) {
        kind = 25
        first = pager
        second = tabs
    }

    /**
     * Same slots as the three-value constructor, taken in reverse order with an ignored flag.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Byte, second: Any?, first: Any?, marker: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(yp1: BillingResult) {
        // Both casts run before the response is checked, so a mismatched slot fails even on an
        // error response.
        val pBWA = (second as BillingRouter).delegate as PlayBillingWebviewActivity
        if (yp1.responseCode != 0) {
            AppHelper.logError(yp1.responseCode.toString() + " " + yp1.debugMessage)
            AppHelper.logMessage(
                "onBillingSetupFinished"
            )
        }
        if (yp1.responseCode != 0) {
            // Maps the failure to a runnable variant: 12 gives 0, 2/3/4 give 1, and anything else
            // gives 2. For example, response 3 posts variant 1 on the UI thread.
            when (yp1.responseCode) {
                12 -> {
                    pBWA.runOnUiThread(
                        PlayBillingWebviewRunnable(this, 0.toByte())
                    )
                }

                2, 3, 4 -> {
                    pBWA.runOnUiThread(
                        PlayBillingWebviewRunnable(this, 1.toByte())
                    )
                }

                else -> {
                    pBWA.runOnUiThread(
                        PlayBillingWebviewRunnable(this, 2.toByte())
                    )
                }
            }
            // Skips the product query whenever setup did not return 0.
            return
        }

        val inappList = ArrayList<QueryProductDetailsParams.Product>()
        val pdp = QueryProductDetailsParams.Product.newBuilder()
        pdp.setProductType("inapp")
        pdp.setProductId(first as String)
        inappList.add(pdp.build())
        // Exceptions from building or sending the query are logged and not rethrown.
        try {
            val queryParams = QueryProductDetailsParams.newBuilder()
            queryParams.setProductList(inappList)
            val queryProductDetailsParams = queryParams.build()
            // The details arrive in a TaggedCallbackDispatcher tagged 16 that carries this holder.
            pBWA.billingClient.queryProductDetailsAsync(
                queryProductDetailsParams, TaggedCallbackDispatcher(
                    16.toByte(), this
                )
            )
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val phoneAuthActivity: Activity = second as PhoneAuthActivity
        if (task.isSuccessful) {
            MetadataHelper.logEventWithLabel("VerifyPhoneNumber", "success")
            (first as FirebaseAuth).signOut()
            val intent = Intent()
            intent.putExtra("PHONE", PhoneAuthActivity.pendingPhone)
            phoneAuthActivity.setResult(Activity.RESULT_OK, intent)
            phoneAuthActivity.finish()
        } else {
            // On failure, no result is set and the activity stays open.
            MetadataHelper.logEventWithLabel("VerifyPhoneNumber", "failure")
            AppHelper.logError("signInWithCredential failure " + task.exception)
        }
    }

}
