package unnamed

import android.app.Application
import android.net.Uri

/**
 * Writes the query values every request of the account service ends with: the client's
 * operating system, the app's version name and the device language.
 */
class AccountParams(@JvmField val application: Application, @JvmField val service: AccountService) {

    fun addCommonParameters(builder: Uri.Builder) {
        val versionName = try {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        builder.appendQueryParameter("os", "android")
            .appendQueryParameter("appver", versionName)
            .appendQueryParameter("lang", service.localeLanguage)
    }
}
