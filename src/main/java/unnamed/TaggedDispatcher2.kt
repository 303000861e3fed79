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
) : FragmentResultListener, OnSuccessListener<Any?>, Response.Listener<Any?>, Response.ErrorListener,
    ProductDetailsResponseListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val activity = this.first as TaxiFeeActivity
        val savedInstanceState = this.second as Bundle?
        if (bundle.containsKey("FROM_POSITION")) {
            activity.fromStation = (ImageLoader.positionEntries[bundle.getInt("FROM_POSITION")] as PositionEntry).fromLabel
            activity.fromNode = (ImageLoader.positionEntries[bundle.getInt("FROM_POSITION")] as PositionEntry).fromNode
        } else if (bundle.containsKey("TO_POSITION")) {
            activity.toStation = (ImageLoader.positionEntries[bundle.getInt("TO_POSITION")] as PositionEntry).toLabel
            activity.toNode = (ImageLoader.positionEntries[bundle.getInt("TO_POSITION")] as PositionEntry).toNode
        } else if (bundle.containsKey("NUM_PERSONS")) {
            // The passenger count defaults to 1 when the stored value is absent.
            activity.passengerCount = bundle.getInt("NUM_PERSONS", 1)
        }
        // The fare is shown only when there is no saved instance state.
        if (savedInstanceState == null) {
            activity.showFare()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        val holder = this.first as WebRequestHandler
        val listener = (this.second as VerifyEmailCallback).callback
        // An API error can store its value on the handler before it is reported. Any other error
        // is reported as code 99999 with its message, or an empty string if there is none.
        if (error is ApiError) {
            if (error.shouldStore) {
                holder.storedValue = error.value
            }
            listener.onError(error.toError())
        } else {
            // A missing message becomes an empty string, so the error text is never null.
            listener.onError(JidError("plusapi", 99999, error.message ?: ""))
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        listPair: QueryProductDetailsResult
    ) {
        val billingRouter = this.first as CompositeHandler
        val list = this.second as List<String>
        when (this.kind.toInt()) {
            11 -> {
                val queryState = billingRouter.target as BillingRouter
                if (billingResult.responseCode == 0) {
                    val iterator = listPair.productDetailsList.iterator()
                    while (iterator.hasNext()) {
                        val productDetail = iterator.next() as ProductDetails
                        // Each result is stored at the position of its product id in the requested
                        // list. This keeps the flags and results aligned with that list.
                        val indexOf = list.indexOf(productDetail.productId)
                        (queryState.loadedFlags as BooleanArray)[indexOf] = true
                        (queryState.productDetails as Array<ProductDetails?>)[indexOf] = productDetail
                    }
                    // Two queries fill this state. Whichever finishes second sees the other's flag
                    // and calls finishLoading.
                    queryState.queryDone = true
                    if (queryState.otherDone) {
                        billingRouter.applySelection()
                    }
                } else {
                    (queryState.activity as PlayBillingActivity).runOnUiThread(TransformTask(billingRouter, billingResult,
                        0.toByte()))
                }
            }
            else -> {
                val queryState = billingRouter.target as BillingRouter
                if (billingResult.responseCode == 0) {
                    val iterator2 = listPair.productDetailsList.iterator()
                    while (iterator2.hasNext()) {
                        val productDetail2 = iterator2.next() as ProductDetails
                        val indexOf2 = list.indexOf(productDetail2.productId)
                        (queryState.loadedFlags as BooleanArray).set(indexOf2, true)
                        (queryState.productDetails as Array<ProductDetails?>).set(indexOf2, productDetail2)
                    }
                    queryState.queryDone = true
                    if (queryState.otherDone) {
                        billingRouter.applySelection()
                    }
                } else {
                    (queryState.activity as PlayBillingWebviewActivity).runOnUiThread(
                        OnSubscriptionResponseTask(billingRouter, billingResult, 0.toByte()))
                }
            }
        }
    }

    override fun onResponse(response: Any?) {
        val handler = this.first as WebRequestHandler
        when (this.kind.toInt()) {
            13 -> {
                val callback = this.second as RequestCallback
                val response = response as String
                // First line starts with the item count; item rows begin on the third line.
                var array: JSONArray? = null
                val split = response.split("\n")
                if (split.size >= 3) {
                    val intOrNull = split.get(0).split(",").get(0).toIntOrNull()
                    if (intOrNull != null && intOrNull > 0) {
                        val jSONArray2 = JSONArray()
                        array = jSONArray2
                        // Rows are read from zero-based line 2 through line count+1, skipping line
                        // 1. For example, a header of "3,..." reads lines 2, 3 and 4.
                        for (i in 2 until intOrNull + 2) {
                            val fields = split.get(i).split(",")
                            // One short or non-numeric row rejects the whole response, not just
                            // that row.
                            if (fields.size < 6) {
                                array = null
                                break
                            }
                            val id = fields.get(0)
                            val count = fields.get(1).toIntOrNull()
                            if (count == null) {
                                array = null
                                break
                            }
                            val unit = fields.get(2)
                            val subscriptionFlag = fields.get(3).toIntOrNull()
                            if (subscriptionFlag == null) {
                                array = null
                                break
                            }
                            val trialFlag = fields.get(4).toIntOrNull()
                            if (trialFlag == null) {
                                array = null
                                break
                            }
                            val price = fields.get(5).toIntOrNull()
                            if (price == null) {
                                array = null
                                break
                            }
                            val jSONObject = JSONObject()
                            jSONObject.put("id", id)
                            jSONObject.put("count", count.toInt())
                            jSONObject.put("unit", unit)
                            // A flag counts as true only when its field is exactly 1. Any other
                            // integer means false.
                            jSONObject.put("is_subscription", subscriptionFlag == 1)
                            jSONObject.put("has_trial", trialFlag == 1)
                            jSONObject.put("price", price.toInt())
                            jSONArray2.put(jSONObject)
                        }
                    }
                }
                // The array is null when the response has fewer than three lines, when the leading
                // count is missing or not positive, or when any row fails to parse. The caller
                // then gets error 10291 with the raw response text.
                if (array == null) {
                    callback.onError(JidError("plusapi", 10291, response))
                } else {
                    val items = array
                    val arrayList = ArrayList<PurchasableItem>()
                    var index = 0
                    val length = items.length()
                    while (index < length) {
                        val itemJson = items.getJSONObject(index)
                        var purchasableItem: PurchasableItem? = null
                        // Items that fail conversion are skipped, so the list passed on can be
                        // shorter than the count in the header.
                        try {
                            val itemId = Objects.requireNonNull(itemJson.getString("id")) as String
                            val count = itemJson.getInt("count")
                            val unit = Objects.requireNonNull(itemJson.getString("unit")) as String
                            val isSubscription = itemJson.getBoolean("is_subscription")
                            val hasTrial = itemJson.getBoolean("has_trial")
                            val price = itemJson.getInt("price")
                            purchasableItem = PurchasableItem(itemId, count, unit, isSubscription, hasTrial, price)
                        } catch (e: Exception) {
                        }
                        if (purchasableItem != null) {
                            arrayList.add(purchasableItem)
                        }
                        index++
                    }
                    callback.onResponse(arrayList)
                }
            }
            else -> {
                val callback = this.second as BooleanCallback
                val response = response as String
                // Newlines are stripped before the comparison, so "OK\n" and "O\nK" both count as
                // success.
                val replace = response.replace("\n", "")
                val jSONObject = JSONObject()
                jSONObject.put("status", replace)
                callback.onResponse(jSONObject.getString("status") == "OK")
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (this.kind.toInt()) {
            8 -> {
                val locationTracker = this.first as LocationTracker
                val activity = this.second as RouteSearchActivity
                val response = result as LocationSettingsResponse?
                val states = response!!.locationSettingsStates!!
                // The fused client is created only when network location is both present and
                // usable. Otherwise nothing happens.
                if (states.isNetworkLocationPresent && states.isNetworkLocationUsable) {
                    locationTracker.locationClient =
                        LocationServices.getFusedLocationProviderClient(activity)
                    // The last location is requested only when the fine-location check returns 0,
                    // the value Android uses for a granted permission.
                    if (ContextCompat.checkSelfPermission(locationTracker.context!!, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        locationTracker.locationClient!!.lastLocation
                            .addOnSuccessListener(LocationCallback2(locationTracker,
                                1.toByte()))
                    }
                }
            }
        }
    }

}
