/*
 * Keeps the signed-in account on disk through AccountStore and turns each account action into an
 * HTTPS request on one shared Volley queue. Construction loads the stored account, account list,
 * verification and delete token, and drops the account if its environment differs from
 * accountVersion. It then starts the queue that requestFactory and registrationClient both use.
 * Request methods build URLs from serviceConfig: host and region come from its environment, extra
 * flags from its serviceType. Replies go to AccountResponseListener, wrapped in
 * AccountRequestCallback or VerifyEmailCallback with a numeric mode. Extending, refreshing,
 * deleting the device or deleting the user reads accountStore.account, so an account must be
 * stored first.
 */
package unnamed

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.android.volley.DefaultRetryPolicy
import com.android.volley.ExecutorDelivery
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.Locale

/**
 * Coordinates account-related operations: authentication, user registration,
 * Eid management and ticket requests.
 *
 * [serviceConfig] selects the server environment and service type of each request.
 */
class AccountService(application: Application, @JvmField var serviceConfig: AreaRange) {

    @JvmField
    var sessionHelper: SessionListener? = null
    @JvmField
    var stateListener: StateListener? = null
    @JvmField
    val httpClient = AccountParams(application, this)
    @JvmField
    val deviceIdStore = DeviceIdStore(application)
    /**
     * Read once at construction, so a later change of the default locale is not seen here.
     */
    @JvmField
    val localeLanguage: String = Locale.getDefault().language
    @JvmField
    val accountStore: AccountStore

    @JvmField
    val cryptoHelper: MediaCodecHelper

    // Eid registration and user management client
    @JvmField
    val registrationClient: AccountApiClient

    @JvmField
    val eventHandler: TypedDelegate
    @JvmField
    val cardClient: AccountApiClient
    @JvmField
    val requestFactory: WebRequestHandler

    init {
        val store = AccountStore()
        store.context = application
        // When readFile gives null, account stays null and the parser is not called.
        val accountText = store.readFile("current_account.dat")
        store.account = if (accountText == null) null else AccountParser.parse(accountText)
        store.list = store.loadAccounts()
        store.verification = store.loadVerification()
        store.deleteToken = store.readFile("delete_nrs_token")
        accountStore = store
        // Invalidate stored account when the version changes
        val account = accountStore.account
        // A missing account counts as environment 0. With the default accountVersion of 1,
        // deleteAccountFile therefore runs even when nothing is stored, while an account with
        // environment 1 is kept.
        if ((account?.environment ?: 0) != accountVersion) {
            accountStore.deleteAccountFile()
        }
        // Volley's request queue: HurlStack network, disk cache under cacheDir/volley, four
        // network threads, responses delivered on the main thread.
        val dispatcher = BasicNetwork(HurlStack())
        val cache = DiskBasedCache(File(application.applicationContext.cacheDir, "volley"))
        val delivery = ExecutorDelivery(Handler(Looper.getMainLooper()))
        val queue = RequestQueue(cache, dispatcher, 4, delivery)
        // The queue is started before the clients below are given it, so it is already running
        // when they add requests.
        queue.start()
        cryptoHelper = MediaCodecHelper(8)
        registrationClient = AccountApiClient(application, this, queue, httpClient)
        eventHandler = TypedDelegate(20, this)
        // cardClient is the same object as registrationClient, not a second client.
        cardClient = registrationClient
        requestFactory = WebRequestHandler(application, this, queue, httpClient)
    }

    // ---------------------------------------------------------------------------
    // Session validation

    /**
     * Validates a session identifier produced by a previous login or registration.
     *
     * Returns a status code:
     *  - 0: success
     *  - -1: no active session
     *  - -2: wrong session code
     *  - -3: session timed out (15 minutes)
     */
    fun validateSession(sessionCode: String): Int {
        // Checks run in order: missing verification, wrong code, then age. A wrong code never
        // deletes the stored verification.
        val verification = accountStore.verification ?: return -1
        if (sessionCode != verification.code) return -2
        // Example: a verification stamped at T stays valid through T + 900000 ms. At T + 900001
        // its file is deleted and -3 is returned.
        if (System.currentTimeMillis() > verification.timestamp + 15 * 60 * 1000L) {
            accountStore.deleteVerificationFile()
            return -3
        }
        return 0
    }

    // ---------------------------------------------------------------------------
    // Purchase / extend

    /**
     * Extends the end date of the stored account by the period of [plan].
     *
     * Fails when no account is stored; otherwise sends the plan period and
     * [sessionCode] (as the json parameter) to the end date endpoint.
     */
    fun requestExtendLicense(
        plan: PurchasableItem,
        sessionCode: String,
        callback: RequestCallback,
    ) {
        val eid = accountStore.account
        if (eid == null) {
            callback.onFailure(JidError("jid", 10011))
            return
        }
        // This wrapper gets mode 0. Callback URIs use 1, Eid activation 2, refresh 4 and device
        // deletion 5.
        val wrappedCallback = AccountRequestCallback(this, callback, 0)
        val ad = requestFactory
        val application = ad.application
        val service = ad.service
        // Any unit other than "day" is sent as a month count. Unit "day" with count 30 gives
        // days=30, while unit "month" with count 3 gives mons=3.
        val countKey = if (plan.unit == "day") "days" else "mons"
        val urlBuilderServer = Uri.Builder().scheme("https")
            .authority(ApiEndpoints.getHost(service.serviceConfig.environment))
            .path(ApiEndpoints.getRegionName(service.serviceConfig.environment))
            .appendPath("addEndDate.cgi")
            .appendQueryParameter("edata", eid.eid)
            .appendQueryParameter("uuid", RequestParams.uuid(application, eid.uuid))
            .appendQueryParameter("cipher", RequestParams.cipher(application))
            .appendQueryParameter("inappv", "3")
            .appendQueryParameter(countKey, plan.count.toString())
            .appendQueryParameter("json", sessionCode)
        // Service types 3, 4 and 1 each add one flag; any other type adds none.
        when (service.serviceConfig.serviceType) {
            3 -> urlBuilderServer.appendQueryParameter("jtp", "1")
            4 -> urlBuilderServer.appendQueryParameter("navi", "1")
            1 -> urlBuilderServer.appendQueryParameter("free", "1")
        }
        val endpointUrl = urlBuilderServer.build().toString()
        // Volley's three-argument StringRequest uses GET, so every parameter travels in the URL.
        // Success and error go to two separately built listeners, each holding the account being
        // extended.
        val request: Request<String> = StringRequest(
            endpointUrl,
            AccountResponseListener(AccountResponseListener.ACCOUNT, this, wrappedCallback, account = eid),
            AccountResponseListener(AccountResponseListener.ACCOUNT, this, wrappedCallback, account = eid)
        )
        // A 10 second timeout, no retries and a backoff multiplier of 1.0 mean a slow reply fails
        // after a single attempt.
        request.setRetryPolicy(DefaultRetryPolicy(10000, 0, 1.0f))
        ad.queue.add(request)
    }

    // ---------------------------------------------------------------------------
    // URL builders

    /**
     * Builds the account portal URL for the given page [type].
     * Returns an empty string when no account is stored, except for type 4.
     */
    fun buildAccountUrl(type: Int): String {
        // Type 4 is let through without an account. For every other type, an empty string tells
        // the caller no URL was built.
        if (accountStore.account == null && type != 4) {
            return ""
        }
        val builder = Uri.Builder().scheme("https")
        val service = this
        // Environment ordinal 0 selects the auth host and account/ path, and ordinals 1 to 3
        // select the stg host and account_test/ path. Any other ordinal throws.
        val host = when (EnumSupport.ordinal(service.serviceConfig.environment)) {
            0 -> "auth.example"
            1, 2, 3 -> "auth-stg.example"
            else -> throw NoWhenBranchMatchedException()
        }
        val path = when (EnumSupport.ordinal(service.serviceConfig.environment)) {
            0 -> "account/"
            1, 2, 3 -> "account_test/"
            else -> throw NoWhenBranchMatchedException()
        }
        val accountBuilder = builder.authority(host).path(path)
        val config = service.serviceConfig
        // Environment 1 sends srvid and every other environment value sends srvid_test. This check
        // uses the raw environment, not its ordinal.
        if (config.environment != 1) {
            accountBuilder.appendQueryParameter("srvid_test", ServiceIds.serviceId(config.serviceType))
        } else {
            accountBuilder.appendQueryParameter("srvid", ServiceIds.serviceId(config.serviceType))
        }
        // Both return URLs use the service scheme. The eeurl ends in "://expired", which
        // handleCallbackUri recognises by its authority.
        accountBuilder.appendQueryParameter("curl", ServiceIds.scheme(service.serviceConfig.serviceType) + "://")
        accountBuilder.appendQueryParameter(
            "eeurl",
            ServiceIds.scheme(service.serviceConfig.serviceType) + "://expired"
        )
        // Ordinals 0, 2, 3 and 4 set c to upjid, uppass, reset and upmail. Any other ordinal,
        // including 1, leaves c out.
        when (EnumSupport.ordinal(type)) {
            0 -> accountBuilder.appendQueryParameter("c", "upjid")
            2 -> accountBuilder.appendQueryParameter("c", "uppass")
            3 -> accountBuilder.appendQueryParameter("c", "reset")
            4 -> accountBuilder.appendQueryParameter("c", "upmail")
        }
        return accountBuilder.toString()
    }

    // ---------------------------------------------------------------------------
    // Ticket request

    /**
     * Returns an id derived from the stored account's uuid, or the device id
     * when no account is stored.
     */
    fun getUserId(): String {
        val eid = accountStore.account
        // Only the part before the first underscore is used, so uuid "a1b2_7" gives "a1b2". A uuid
        // without an underscore is returned whole.
        if (eid != null) return eid.uuid.substringBefore("_")
        // With no account stored, generate() is called when the device id is empty, and value is
        // read afterwards.
        if (deviceIdStore.value.length == 0) deviceIdStore.generate()
        return deviceIdStore.value
    }

    /**
     * Requests the ticket list for getUserId() plus the service suffix. The reply goes straight to
     * callback through a BODY listener, with no AccountRequestCallback wrapper.
     */
    fun requestTickets(callback: RequestCallback) {
        // User id plus the service suffix
        val rawId = getUserId()
        val jid = rawId + ServiceIds.idSuffix(appVersion)
        val ad = requestFactory
        val urlBuilder = Uri.Builder().scheme("https")
        val path = "getTickets.cgi"
        val serviceConfig = ad.service.serviceConfig
        val urlBuilderServer = urlBuilder
        val host = ApiEndpoints.getHost(serviceConfig.environment)
        val urlBuilderPath = urlBuilderServer.authority(host)
        val region = ApiEndpoints.getRegionName(serviceConfig.environment)
        urlBuilderPath.path(region)
        urlBuilderServer.appendPath(path)
            .appendQueryParameter("auto", "1")
            .appendQueryParameter(
                "uuid", RequestParams.uuid(ad.application, jid)
            )
        val navigationType = serviceConfig.serviceType
        when {
            navigationType == 3 -> urlBuilderServer.appendQueryParameter(
                "jtp",
                "1"
            )

            navigationType == 4 -> {
                urlBuilderServer.appendQueryParameter("navi", "1")
            }

            // Type 1 adds three flags (free, trialmon and wififlg), while types 3 and 4 add a
            // single flag each.
            navigationType == 1 -> {
                urlBuilderServer.appendQueryParameter("free", "1")
                urlBuilderServer.appendQueryParameter("trialmon", "1")
                // Add the Wi-Fi connection flag
                urlBuilderServer.appendQueryParameter("wififlg", "1")
            }

        }
        val counterpart = ad.httpClient
        // Common parameters are appended after the type flags, just before the URL is built.
        counterpart.addCommonParameters(urlBuilderServer)
        val endpointUrl = urlBuilderServer.build().toString()
        val factory = StringRequest(
            endpointUrl,
            AccountResponseListener(AccountResponseListener.BODY, this, callback),
            AccountResponseListener(AccountResponseListener.BODY, this, callback)
        )
        ad.queue.add(factory)
    }

    /**
     * Returns true when eid_expired_timestamp is absent or stored as 0 in the private
     * sp_eid_expired preferences.
     */
    fun isEidTimestampZero(): Boolean {
        // The cast needs accountStore.context to be an Application; init sets it to the
        // application passed to the constructor.
        return (accountStore.context as Application)
            .getSharedPreferences("sp_eid_expired", 0)
            .getLong("eid_expired_timestamp", 0L) == 0L
    }

    /**
     * Handles a URI received from a deep link or a WebView redirect.
     *
     * Parses the query parameters, registers the returned Eid with the server,
     * and calls [callback] with the result.
     */
    fun handleCallbackUri(uriString: String, callback: RequestCallback) {
        val uri = Uri.parse(uriString)
        // A URI with any other scheme fails with a default JidError.
        if (uri.scheme != ServiceIds.scheme(appVersion)) {
            callback.onFailure(JidError())
            return
        }
        // Expired: if the eeurl (expired URL) was returned, the Eid is no longer valid
        if (uri.authority == "expired") {
            val existing = accountStore.account
            if (existing != null) {
                // The account is kept but flagged and saved. That flag later lets login go ahead
                // instead of failing with 10001.
                existing.isEidExpired = true
                accountStore.saveAccount(existing)
            }
            callback.onFailure(JidError("jid", 10031))
            return
        }
        // Any completion other than "upmail" carries an Eid to register
        if (uri.getQueryParameter("comp")?.let { it == "upmail" } == false) {
            val eid = uri.getQueryParameter("Eid")
            if (eid == null) {
                callback.onFailure(JidError())
                return
            }
            val userId = getUserId()
            val uid = userId + ServiceIds.idSuffix(appVersion)
            val ca = AccountRequestCallback(this, callback, 1)
            registrationClient.registerEid(eid, uid, ca)
            return
        }
        callback.onResponse(true)
    }

    /**
     * Registers [eid] with the server for [userId].
     */
    fun activateEid(eid: String, userId: String, callback: RequestCallback) {
        // The appVersion suffix is appended here, so callers pass the bare user id.
        val uid = userId + ServiceIds.idSuffix(appVersion)
        val ca = AccountRequestCallback(this, callback, 2)
        registrationClient.registerEid(eid, uid, ca)
    }

    /**
     * Reloads the stored account from the server (its Eid and uuid); the fresh account is stored
     * and handed to [callback]. Fails with 10011 when no account is stored.
     */
    fun refreshAccount(callback: RequestCallback) {
        val account = accountStore.account
        if (account == null) {
            callback.onFailure(JidError(code = 10011))
            return
        }
        // account.uuid is passed unchanged, without the suffix that activateEid appends.
        registrationClient.registerEid(account.eid, account.uuid, AccountRequestCallback(this, callback, 4))
    }

    // ---------------------------------------------------------------------------
    // Login / logout

    fun isLoggedIn(): Boolean = accountStore.account != null

    /**
     * Signs out of the account on this device: the stored current account is dropped, then
     * [listener] is told on a completed task (the logout chain of BaseTabActivity goes on there).
     */
    fun signOut(listener: OnCompleteListener<Void?>) {
        // The file is deleted before the listener is attached. Tasks.forResult gives an already
        // completed task, so no work is waited on.
        accountStore.deleteAccountFile()
        Tasks.forResult<Void?>(null).addOnCompleteListener(listener)
    }

    /**
     * Logs in with [email] and [password] using this device's user ID.
     */
    fun login(email: String, password: String, callback: RequestCallback) {
        // A stored account blocks login with 10001 unless handleCallbackUri has flagged it
        // expired.
        if (isLoggedIn()) {
            val existing = accountStore.account!!
            if (!existing.isEidExpired) {
                callback.onFailure(JidError(code = 10001))
                return
            }
        }
        // The user id always comes from the device id, even when an account is stored, unlike
        // getUserId, which prefers the account uuid.
        val userId = StringBuilderUtils.newBuilder(
            if (deviceIdStore.value.length == 0) deviceIdStore.generate()
            else deviceIdStore.value
        ).append(ServiceIds.idSuffix(appVersion)).toString()
        // createUser builds the identical VerifyEmailCallback mode and ACCOUNT listener.
        val ca = VerifyEmailCallback(this, email, callback, 0)
        val ad = requestFactory
        val urlBuilder = Uri.Builder().scheme("https")
        val path = "loginApp.cgi"
        val serviceConfig = ad.service.serviceConfig
        val urlBuilderServer = urlBuilder
        val host = ApiEndpoints.getHost(serviceConfig.environment)
        val urlBuilderPath = urlBuilderServer.authority(host)
        val region = ApiEndpoints.getRegionName(serviceConfig.environment)
        urlBuilderPath.path(region)
        urlBuilderServer.appendPath(path)
            .appendQueryParameter("jid", email).appendQueryParameter("pass", password)
            .appendQueryParameter("gt", RequestParams.clientType(ad.application))
            .appendQueryParameter(
                "uuid", RequestParams.uuid(ad.application, userId)
            ).appendQueryParameter("cipher", RequestParams.cipher(ad.application))
            .appendQueryParameter("reg", "1")
        val navigationType = serviceConfig.serviceType
        // Unlike tickets and extension, service type 1 adds no flag here.
        when (navigationType) {
            3 -> {
                urlBuilderServer.appendQueryParameter("jtp", "1")
            }

            4 -> {
                urlBuilderServer.appendQueryParameter("navi", "1")
            }
        }
        val counterpart = ad.httpClient
        counterpart.addCommonParameters(urlBuilderServer)
        val endpointUrl = urlBuilderServer.build().toString()
        val factory = StringRequest(
            endpointUrl,
            AccountResponseListener(AccountResponseListener.ACCOUNT, this, ca, email, userId),
            AccountResponseListener(AccountResponseListener.ACCOUNT, this, ca, email, userId)
        )
        ad.queue.add(factory)
    }

    /**
     * Creates the account of the verified [email] with [password] for this device; the new
     * account is stored and its address linked as after a login.
     */
    fun createUser(email: String, password: String, callback: RequestCallback) {
        val userId = StringBuilderUtils.newBuilder(
            if (deviceIdStore.value.length == 0) deviceIdStore.generate()
            else deviceIdStore.value
        ).append(ServiceIds.idSuffix(appVersion)).toString()
        val ca = VerifyEmailCallback(this, email, callback, 0)
        val ad = requestFactory
        val serviceConfig = ad.service.serviceConfig
        val urlBuilderServer = Uri.Builder().scheme("https")
            .authority(ApiEndpoints.getHost(serviceConfig.environment))
            .path(ApiEndpoints.getRegionName(serviceConfig.environment))
            .appendPath("createuser.cgi")
            .appendQueryParameter("jid", email).appendQueryParameter("pass", password)
            .appendQueryParameter("uuid", RequestParams.uuid(ad.application, userId))
            .appendQueryParameter("cipher", RequestParams.cipher(ad.application))
        ad.httpClient.addCommonParameters(urlBuilderServer)
        val listener = AccountResponseListener(AccountResponseListener.ACCOUNT, this, ca, email, userId)
        // Sent as POST, unlike login, and no service-type flags are added.
        ad.queue.add(StringRequest(Request.Method.POST, urlBuilderServer.build().toString(), listener, listener))
    }

    // ---------------------------------------------------------------------------
    // Device management

    /**
     * Deletes the registered device (Eid) from the server.
     */
    fun deleteDid(callback: RequestCallback) {
        // With no stored account, the call fails with 10011 before any request is built.
        if (!isLoggedIn()) {
            callback.onFailure(JidError(code = 10011))
            return
        }
        val eid = accountStore.account!!.eid
        val uid = accountStore.account!!.uuid
        val ca = AccountRequestCallback(this, callback, 5)
        val ad = requestFactory
        val urlBuilder = Uri.Builder().scheme("https")
        val path = "deleteDid.cgi"
        val serviceConfig = ad.service.serviceConfig
        val urlBuilderServer = urlBuilder
        val host = ApiEndpoints.getHost(serviceConfig.environment)
        val urlBuilderPath = urlBuilderServer.authority(host)
        val region = ApiEndpoints.getRegionName(serviceConfig.environment)
        urlBuilderPath.path(region)
        urlBuilderServer.appendPath(path)
            .appendQueryParameter("edata", eid)
            .appendQueryParameter(
                "uuid", RequestParams.uuid(ad.application, uid)
            ).appendQueryParameter("cipher", RequestParams.cipher(ad.application))
        val t = serviceConfig.serviceType
        when (t) {
            3 -> {
                urlBuilderServer.appendQueryParameter("jtp", "1")
            }

            4 -> {
                urlBuilderServer.appendQueryParameter("navi", "1")
            }
        }
        val counterpart = ad.httpClient
        counterpart.addCommonParameters(urlBuilderServer)
        val endpointUrl = urlBuilderServer.build().toString()
        val factory = StringRequest(
            endpointUrl,
            AccountResponseListener(AccountResponseListener.DONE, this, ca),
            AccountResponseListener(AccountResponseListener.DONE, this, ca)
        )
        ad.queue.add(factory)
    }

    /**
     * Registers a user with [email] from this device.
     */
    fun addUser(email: String, callback: RequestCallback) {
        val userId = StringBuilderUtils.newBuilder(
            if (deviceIdStore.value.length == 0) deviceIdStore.generate()
            else deviceIdStore.value
        ).append(ServiceIds.idSuffix(appVersion)).toString()
        // addUser and deleteUser use registrationClient's queue and the ComApi host and path, not
        // requestFactory's endpoints.
        val ca = VerifyEmailCallback(callback, this, email)
        val ad = registrationClient
        val urlBuilder = Uri.Builder().scheme("https")
        val path = "adduser.cgi"
        val serviceConfig = ad.service.serviceConfig
        val urlBuilderServer = urlBuilder
        val host = ApiEndpoints.getComApiHost(serviceConfig.environment)
        val urlBuilderPath = urlBuilderServer.authority(host)
        val region = ApiEndpoints.getComApiPath(serviceConfig.environment)
        urlBuilderPath.path(region)
        urlBuilderServer.appendPath(path)
            .appendQueryParameter("mode", "4")
            .appendQueryParameter("jid", email).appendQueryParameter("mail", email)
            .appendQueryParameter(
                "uuid", RequestParams.uuid(ad.application, userId)
            ).appendQueryParameter("cipher", RequestParams.cipher(ad.application))
            .appendQueryParameter("serviceId", ServiceIds.serviceId(serviceConfig.serviceType))
        val urlBuilderUrl = urlBuilderServer.toString()
        val ob = StringRequest(
            Request.Method.POST,
            urlBuilderUrl,
            AccountResponseListener(AccountResponseListener.AVAILABLE, this, ca),
            AccountResponseListener(AccountResponseListener.AVAILABLE, this, ca)
        )
        ad.queue.add(ob)
    }

    /**
     * Deletes the registered account; a non-empty [email] is sent as its password.
     */
    fun deleteUser(email: String, callback: RequestCallback) {
        // A stored account is required; with none, the !! throws before any request is built.
        val eid = accountStore.account!!.eid
        val ca = VerifyEmailCallback(this, email, callback, 2)
        val ad = registrationClient
        val urlBuilder = Uri.Builder().scheme("https")
        val path = "delete.cgi"
        val serviceConfig = ad.service.serviceConfig
        val urlBuilderServer = urlBuilder
        val host = ApiEndpoints.getComApiHost(serviceConfig.environment)
        val urlBuilderPath = urlBuilderServer.authority(host)
        val region = ApiEndpoints.getComApiPath(serviceConfig.environment)
        urlBuilderPath.path(region)
        urlBuilderServer.appendPath(path)
            .appendQueryParameter("mode", "1")
            .appendQueryParameter("eid", eid)
            .appendQueryParameter("serviceId", ServiceIds.serviceId(serviceConfig.serviceType))
        // passwdAuth=1 is added only together with a non-empty value. An empty string sends
        // neither parameter.
        if (email.length > 0) urlBuilderServer.appendQueryParameter(
            "passwd",
            email
        ).appendQueryParameter("passwdAuth", "1")
        val urlBuilderUrl = urlBuilderServer.toString()
        val factory = StringRequest(
            Request.Method.POST,
            urlBuilderUrl,
            AccountResponseListener(AccountResponseListener.TOKEN, this, ca),
            AccountResponseListener(AccountResponseListener.TOKEN, this, ca)
        )
        ad.queue.add(factory)
    }

    companion object {
        @JvmStatic
        var instance: AccountService? = null

        /** The shared service, created on first use with the default server settings. */
        @JvmStatic
        fun getOrCreate(application: Application): AccountService {
            // Later calls return the first instance and ignore their application argument.
            var service = instance
            if (service == null) {
                // The AreaRange takes accountVersion and appVersion as they are at first creation.
                // Changing them later does not alter an existing instance's serviceConfig.
                service = AccountService(application, AreaRange(accountVersion, appVersion))
                instance = service
            }
            return service
        }

        /** Current account data format version. */
        @JvmField
        var accountVersion: Int = 1

        @JvmField
        var appVersion: Int = 1
    }
}
