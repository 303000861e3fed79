package unnamed

import android.app.Application

/**
 * Finishes an account request for [service] before [callback] hears of it. Kinds 0 (new end
 * date), 1 and 2 (Eid registered from a returned page or by the app), 4 (account reloaded) store
 * the account the answer carries; 5 (device removed) forgets the stored account; 3 (mail linked
 * after a login or a new account) answers the stored account; 6 and 7 (verification mail sent)
 * pass the answer on. Errors pass on unchanged.
 */
class AccountRequestCallback(
    @JvmField val service: AccountService,
    @JvmField val callback: RequestCallback,
    @JvmField val kind: Byte
) : RequestCallback {

    constructor(callback: RequestCallback, service: AccountService, kind: Byte) : this(service, callback, kind)

    override fun onResponse(result: Any?) {
        val store = service.accountStore
        when (kind.toInt()) {
            0, 1, 2, 4 -> {
                val account = result as Account
                store.saveAccount(account)
                (store.context as Application).getSharedPreferences("sp_eid_expired", 0).edit().clear().apply()
                callback.onResponse(if (kind.toInt() == 4) account else true)
            }
            5 -> {
                store.deleteAccountFile()
                callback.onResponse(true)
            }
            3 -> callback.onResponse(store.account)
            else -> callback.onResponse(result)
        }
    }

    override fun onFailure(error: JidError) {
        callback.onFailure(error)
    }
}
