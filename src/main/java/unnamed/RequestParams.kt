package unnamed

import android.app.Application

/**
 * The query values every account request carries, in the app's own form (as SettingActivity and
 * StartApplication send them): the user id encrypted as uuid, the encrypted app name as cipher,
 * and the client type as gt.
 */
object RequestParams {
    @JvmStatic
    fun uuid(application: Application, userId: String): String = String(AppConfig.encrypt(userId.toByteArray()))

    @JvmStatic
    fun cipher(application: Application): String = String(AppConfig.encrypt("nrkj".toByteArray()))

    @JvmStatic
    fun clientType(application: Application): String = "android"
}
