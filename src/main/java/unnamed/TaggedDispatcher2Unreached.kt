package unnamed

// Kinds/members of TaggedDispatcher2 that no file creates or calls; they need classes no file holds. Left out of the build.
// (onResponse kind 13 and its default, onErrorResponse: no file makes a TaggedDispatcher2 as a Volley listener; BooleanCallback,
// ApiError.shouldStore/value and RequestCallback.onError/onResponse are in no file.)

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

class TaggedDispatcher2Unreached(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Byte
) : Response.Listener<Any?>, Response.ErrorListener {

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

}
