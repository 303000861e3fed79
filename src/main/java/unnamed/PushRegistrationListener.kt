/*
 * Serves as both a success callback and a billing-connection listener, and also fronts a cache
 * kept in BaseJsonTask. onSuccess saves the registration id with the current version code, and a
 * successful billing setup triggers a purchase query. putCachedValue writes a timestamped entry
 * and launches a coroutine task. getCachedValue waits on BaseJsonTask.loadJob before reading and
 * evicts expired entries.
 */
package unnamed

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.OnSuccessListener
import jp.co.draralor.nrkj.StartApplication

class PushRegistrationListener(
    @JvmField val type: Byte
) : OnSuccessListener<Any?>, BillingClientStateListener {
    /**
     * Stores the received registration id together with the current app version.
     */
    override fun onSuccess(registrationId: Any?) {
        val gcmId = registrationId as String
        val version = SessionState.getVersionCode()

        AppSettings.saveString("registration_id", gcmId)
        AppSettings.saveInt(version, "appVersion")
    }

    /**
     * Waits for a running cache load, then returns the entry for [key], dropping it when expired.
     */
    suspend fun getCachedValue(key: String): Any? {
        // Joining first keeps a lookup from reading a partly loaded cache; a null job skips the
        // wait.
        BaseJsonTask.loadJob?.join()

        val cachedEntry = BaseJsonTask.cache.get(key) as CacheEntry6?
        return if (cachedEntry != null) {
            if (cachedEntry.isExpired()) {
                BaseJsonTask.cache.remove(key)
                null
            } else {
                cachedEntry
            }
        } else {
            null
        }
    }

    companion object {

        @JvmField
        var instance: PushRegistrationListener? = null

        @JvmStatic
        fun putCachedValue(key: String, value: String?) {
            val cacheEntry = CacheEntry6(value, System.currentTimeMillis())
            BaseJsonTask.cache.put(key, cacheEntry)
            val dispatcher = Defaults3.DEFAULT
            CoroutineLauncher.launch(CoroutineScopes.scopeOf(dispatcher), null, null, CoroutineTask(2, null, 3), 3)
        }
    }

    override fun onBillingServiceDisconnected() {}

    override fun onBillingSetupFinished(result: BillingResult) {
            val responseCode = result.responseCode
            // Response code 0 is the Play Billing OK code; any other result leaves purchases
            // unqueried.
            if (responseCode == 0) {
                StartApplication.queryInAppPurchases()
            }
        }
}
