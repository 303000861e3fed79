/*
 * Builds the app section of a bid request as a JSON string from a Context. getParameter gathers
 * the package name, uses it as both name and bundle, adds the version code from getVer, and
 * serializes all three through AppData.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest

import android.content.Context
import android.content.pm.PackageManager
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PFXBidRequestAppCreator {

    fun getParameter(context: Context): String {
        return Json.encodeToString(
            AppData(
                name = getName(context),
                bundle = getBundle(context),
                ver = getVer(context)
            )    
        )
    }

    
    fun getName(context: Context): String {
        return getBundle(context)
    }

    fun getBundle(context: Context): String {
        
        return context.packageName
        
    }
    

    /**
     * Reads longVersionCode from the app's own PackageInfo, e.g. version code 42 yields "42"; a
     * missing package yields "0" rather than an exception.
     */
    fun getVer(context: Context): String {
        val packageManager = context.packageManager
        return try {
            val info = packageManager.getPackageInfo(context.packageName, 0)
            info.longVersionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            "0"
        }
    }



    @Serializable
    data class AppData (
        val name: String,
        val bundle: String,
        val ver: String
    )

}
