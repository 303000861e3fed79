/*
 * Opens a disclosure screen for a DisclosureModel. It loads the model's entry in a coroutine on
 * the main dispatcher, then passes the result to one of two activity openers. launchDisclosure
 * pairs with the dialog activity and launchDisclosureWithFlag with the lower-half activity. Both
 * do nothing for the WebView type. DisclosureLoader fetches on IO and parses on Default, then
 * returns to the calling context, so the callback and startActivity run on the main thread.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure

import android.app.Activity
import android.content.Intent
import jp.co.evvetro.ppsdk.core.consts.PP3CUserInformationDisclosureType
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.DisclosureEntry
import jp.co.evvetro.ppsdk.core.user_information_disclosure.model.DisclosureLoader
import jp.co.evvetro.ppsdk.core.user_information_disclosure.model.DisclosureModel
import jp.co.evvetro.ppsdk.core.user_information_disclosure.view.PP3CUserInformationDisclosureDialogActivity
import jp.co.evvetro.ppsdk.core.user_information_disclosure.view.PP3CUserInformationDisclosureLowerHalfActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch

object UserInformationDisclosureLauncher {

    var listener: (() -> Unit)? = null

    fun launchDisclosure(activity: Activity, disclosure: DisclosureModel) {

        // The lambda captures the activity. It is called once with the loaded entry, or with the
        // error entry the loader substitutes.
        val function: (DisclosureEntry) -> Unit = { entry -> openDialogActivity(activity, entry) }


        when (disclosure.disclosureType) {
            PP3CUserInformationDisclosureType.WebView -> {
                // Nothing is loaded for the WebView type
            }
            else -> {
                // Each call builds its own scope on Main, so nothing in this object cancels the
                // load. The callback may run after the caller has moved on.
                CoroutineScope(Main).launch {

                    DisclosureLoader.load(disclosure, function)
                }
            }
        }
    }

    fun launchDisclosureWithFlag(activity: Activity, disclosure: DisclosureModel) {

        val function: (DisclosureEntry) -> Unit = { entry -> openLowerHalfActivity(activity, entry) }


        when (disclosure.disclosureType) {
            PP3CUserInformationDisclosureType.WebView -> {
                // Nothing is loaded for the WebView type
            }
            else -> {
                CoroutineScope(Main).launch {

                    DisclosureLoader.load(disclosure, function)
                }
            }
        }
    }

    fun openDialogActivity(activity: Activity, entry: DisclosureEntry) {
        val intent = Intent(activity, PP3CUserInformationDisclosureDialogActivity::class.java).apply {
            // The whole entry travels as an extra, which requires DisclosureEntry to be Parcelable
            // or Serializable.
            putExtra("INTENT_KEY_DATA_ENTITY", entry)
        }
        activity.startActivity(intent)
        // Passing zero for both animation resources suppresses the open transition, so the new
        // screen appears without animation.
        activity.overridePendingTransition(0, 0)
    }

    fun openLowerHalfActivity(activity: Activity, entry: DisclosureEntry) {
        val intent = Intent(activity, PP3CUserInformationDisclosureLowerHalfActivity::class.java).apply {
            putExtra("INTENT_KEY_DATA_ENTITY", entry)
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

}
