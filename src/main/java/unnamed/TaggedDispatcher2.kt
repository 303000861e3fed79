/*
 * Handles three unrelated callbacks with one object whose untyped first and second slots are cast
 * differently by each callback. A fragment result updates a fare screen's origin, destination or
 * passenger count from a shared position table. A product-details result stores each product at
 * its id's index in a caller-supplied list, then applies the selection or sends failures to a
 * UI-thread task. A location-settings success requests the last known location.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener
import java.util.ArrayList
import java.util.Objects
import jp.co.draralor.nrkj.billing.PlayBillingActivity
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity
import jp.co.draralor.nrkj.taxi.TaxiFeeActivity
import org.json.JSONArray
import org.json.JSONObject

// Shared callback implementation; `kind` selects which behaviour a callback method runs.
class TaggedDispatcher2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Byte
) : FragmentResultListener, OnSuccessListener<Any?>, ProductDetailsResponseListener {

    /**
     * Only one key is applied per result, checked in order: from, to, then passenger count.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val activity = this.first as TaxiFeeActivity
        val savedInstanceState = this.second as Bundle?
        if (bundle.containsKey("FROM_POSITION")) {
            // The bundle position indexes ImageLoader.positionEntries; an out-of-range position
            // throws before the activity changes.
            activity.fromStation = (ImageLoader.positionEntries[bundle.getInt("FROM_POSITION")] as PositionEntry).fromLabel
            activity.fromNode = (ImageLoader.positionEntries[bundle.getInt("FROM_POSITION")] as PositionEntry).fromNode
        } else if (bundle.containsKey("TO_POSITION")) {
            activity.toStation = (ImageLoader.positionEntries[bundle.getInt("TO_POSITION")] as PositionEntry).toLabel
            activity.toNode = (ImageLoader.positionEntries[bundle.getInt("TO_POSITION")] as PositionEntry).toNode
        } else if (bundle.containsKey("NUM_PERSONS")) {
            activity.passengerCount = bundle.getInt("NUM_PERSONS", 1)
        }
        // second is the saved state captured at registration; the fare is shown only when it is
        // null.
        if (savedInstanceState == null) {
            activity.showFare()
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        listPair: QueryProductDetailsResult
    ) {
        val billingRouter = this.first as CompositeHandler
        val list = this.second as List<String>
        // Kind 11 serves PlayBillingActivity and every other kind serves
        // PlayBillingWebviewActivity; apart from that, the branches match.
        when (this.kind.toInt()) {
            11 -> {
                val queryState = billingRouter.target as BillingRouter
                // Response code 0 is the billing library's OK code.
                if (billingResult.responseCode == 0) {
                    val iterator = listPair.productDetailsList.iterator()
                    while (iterator.hasNext()) {
                        val productDetail = iterator.next() as ProductDetails
                        // Looking up each id in list keeps both arrays aligned with the requested
                        // order; for example, list [a, b] with a returned b writes index 1. An id
                        // absent from list gives -1 and throws.
                        val indexOf = list.indexOf(productDetail.productId)
                        (queryState.loadedFlags as BooleanArray)[indexOf] = true
                        (queryState.productDetails as Array<ProductDetails?>)[indexOf] = productDetail
                    }
                    // Two queries fill this state. Whichever finishes second sees the other's flag
                    // and calls applySelection.
                    queryState.registered = true
                    if (queryState.enabled) {
                        billingRouter.applySelection()
                    }
                } else {
                    (queryState.delegate as PlayBillingActivity).runOnUiThread(TransformTask(billingRouter, billingResult,
                        0.toByte()))
                }
            }
            else -> {
                // Mirrors kind 11, but failures are posted to the webview activity's UI thread.
                val queryState = billingRouter.target as BillingRouter
                if (billingResult.responseCode == 0) {
                    val iterator2 = listPair.productDetailsList.iterator()
                    while (iterator2.hasNext()) {
                        val productDetail2 = iterator2.next() as ProductDetails
                        val indexOf2 = list.indexOf(productDetail2.productId)
                        (queryState.loadedFlags as BooleanArray).set(indexOf2, true)
                        (queryState.productDetails as Array<ProductDetails?>).set(indexOf2, productDetail2)
                    }
                    // Same handshake as above: this query marks itself done and applies only if
                    // the other side is already enabled.
                    queryState.registered = true
                    if (queryState.enabled) {
                        billingRouter.applySelection()
                    }
                } else {
                    (queryState.delegate as PlayBillingWebviewActivity).runOnUiThread(
                        OnSubscriptionResponseTask(billingRouter, billingResult, 0.toByte()))
                }
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (this.kind.toInt()) {
            // Only kind 8 acts; other kinds ignore the result.
            8 -> {
                val locationTracker = this.first as LocationTracker
                val activity = this.second as RouteSearchActivity
                val response = result as LocationSettingsResponse?
                val states = response!!.locationSettingsStates!!
                // A null response or settings state throws at the assertion above; location is
                // used only when network location is both present and usable.
                if (states.isNetworkLocationPresent && states.isNetworkLocationUsable) {
                    locationTracker.locationClient =
                        LocationServices.getFusedLocationProviderClient(activity)
                    // 0 is PERMISSION_GRANTED; without the permission nothing is requested and
                    // nothing is reported.
                    if (ContextCompat.checkSelfPermission(locationTracker.context!!, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        // The last location arrives asynchronously and is passed to
                        // LocationCallback2 with kind 1.
                        locationTracker.locationClient!!.lastLocation
                            .addOnSuccessListener(LocationCallback2(locationTracker,
                                1.toByte()))
                    }
                }
            }
        }
    }

}
