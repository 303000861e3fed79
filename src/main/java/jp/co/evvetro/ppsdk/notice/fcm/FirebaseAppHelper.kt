/*
 * Finds the FirebaseApp whose application ID matches the SDK's configured Firebase application ID,
 * or creates one from the SDK settings when none matches. Any missing setting is passed to the
 * options builder as an empty string.
 */
package jp.co.evvetro.ppsdk.notice.fcm

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * Resolves the FirebaseApp the SDK's push uses.
 */
object FirebaseAppHelper {
// Reuses an initialized app with the configured application ID; otherwise initializes one
// (under its own name when other apps already exist).
@JvmStatic
fun resolveApp(context: Context, sdkContext: PP3CSDKContextIF): FirebaseApp? {
    // Searches the apps already initialized in this process; an empty list skips the loop and goes
    // straight to creation.
    val list = FirebaseApp.getApps(context.applicationContext)
    var app: FirebaseApp? = null
    var option: FirebaseOptions? = null

    if (list.size > 0) {
        val size = list.size
        for (firebaseApp in list) {
            if (firebaseApp != null) {
                val id = firebaseApp.options.applicationId
                // The first match wins and ends the search, so later apps with the same ID are
                // never used.
                if (sdkContext.getAppSettingAccessor().getFirebaseApplicationID().equals(id))  {
                    app = firebaseApp
                    option = firebaseApp.options
                    break
                }
            }
        }
    }
    // app and option are only ever set together, so this is true exactly when no match was found.
    if (app == null && option == null) {
        option = FirebaseOptions.Builder()
            .setApplicationId(sdkContext.getAppSettingAccessor().getFirebaseApplicationID() ?: "")
            .setProjectId(sdkContext.getAppSettingAccessor().getFirebaseProjectID() ?: "")
            .setApiKey(sdkContext.getAppSettingAccessor().getFirebaseSdkApiKey() ?: "")
            .setGcmSenderId(sdkContext.getAppSettingAccessor().getFirebaseSenderID() ?: "")
            .build()

        // If other apps already exist, the new app gets the fixed name "ppsdk.firebaseapp";
        // otherwise it becomes the default app.
        app = if (list.size > 0) {
            FirebaseApp.initializeApp(context.applicationContext, option, "ppsdk.firebaseapp")
        } else {
            FirebaseApp.initializeApp(context.applicationContext, option)
        }
    }
    return app
}
}
