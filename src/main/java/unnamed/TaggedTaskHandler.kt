/*
 * Receives Play Billing product-details responses and records them in a shared BillingRouter
 * state. On success, each returned product is stored at the position of its id in the requested id
 * list, and the state is marked enabled. Selection is applied only once the state is registered.
 * On failure, a task is posted to the owning activity's UI thread. The tag decides which activity
 * receives that task and which task type is used.
 */
package unnamed

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult

import java.util.ArrayList

import jp.co.draralor.nrkj.billing.PlayBillingActivity
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity

/**
 * Shared callback holder; [tag] selects which of the callbacks an instance serves.
 */
class TaggedTaskHandler(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val tag: Byte
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(result: BillingResult, details: QueryProductDetailsResult) {
        val controller = first as CompositeHandler
        val productIds = second as ArrayList<Any?>
        // The nullable third value, not this query's result, is what the failure task receives.
        val originalResult = third as BillingResult?
        when (tag.toInt()) {
            // Tag 13 serves PlayBillingActivity and posts TransformTask on failure.
            13 -> {
                val state = controller.target as BillingRouter
                // A response code of 0 is BillingResponseCode.OK; any other code takes the failure
                // path.
                if (result.responseCode == 0) {
                    for (product in details.productDetailsList) {
                        // Slots run parallel to productIds; for ids [a, b], product b fills
                        // loadedFlags[1] and productDetails[1].
                        val index = productIds.indexOf(product.productId)
                        (state.loadedFlags as BooleanArray)[index] = true
                        (state.productDetails as Array<ProductDetails>)[index] = product
                    }
                    // This is reached even when the returned list is empty.
                    state.enabled = true
                    // The in-app query (TaggedDispatcher2) fills the same state; whichever finishes second
                    // runs applySelection.
                    if (state.registered) {
                        controller.applySelection()
                    }
                } else {
                    (state.delegate as PlayBillingActivity).runOnUiThread(TransformTask(controller, originalResult, 1.toByte()))
                }
                return
            }
            else -> {
                // Every tag other than 13 takes this same flow for PlayBillingWebviewActivity,
                // posting OnSubscriptionResponseTask on failure.
                val state = controller.target as BillingRouter
                if (result.responseCode == 0) {
                    for (product in details.productDetailsList) {
                        val index = productIds.indexOf(product.productId)
                        (state.loadedFlags as BooleanArray)[index] = true
                        (state.productDetails as Array<ProductDetails>)[index] = product
                    }
                    state.enabled = true
                    // The in-app query (TaggedDispatcher2) fills the same state; whichever finishes second
                    // runs applySelection.
                    if (state.registered) {
                        controller.applySelection()
                    }
                } else {
                    (state.delegate as PlayBillingWebviewActivity).runOnUiThread(OnSubscriptionResponseTask(controller, originalResult, 1.toByte()))
                }
                return
            }
        }
    }

}
