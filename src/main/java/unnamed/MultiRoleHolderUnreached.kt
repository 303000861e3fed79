package unnamed

// Kinds/members of MultiRoleHolder that no file creates or calls; they need classes no file holds. Left out of the build.
// (the install-referrer listener: no file makes a MultiRoleHolder with a ReferrerClient target or hands it to a referrer client;
// ReferrerClient and CameraLog are in no file.)
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.NrkjEditText
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.Random

class MultiRoleHolderUnreached : InstallReferrerStateListener {
    var target: Any? = null

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val s = target as ReferrerClient
        when (responseCode) {
            // Only response code 0 is handled; other codes change nothing.
            0 -> try {
                val response = s.fetchReferrerDetails().extras as Bundle
                val referrerUrl = response.getString("install_referrer")
                Analytics.saveValue("INSTALL_REFERRER", referrerUrl)
                AppSettings.saveBoolean("CHECKEDINSTALLREFERRER", true)

                // End the connection
                s.state = 3
                if (s.connection != null) {
                    CameraLog.debug("Unbinding from service.")
                    s.context.unbindService(s.connection!!)
                    s.connection = null
                }
                s.service = null
            } catch (e: Exception) {
                AppHelper.logException(e)
                // The flag is set even when reading fails, so the check counts as done.
                AppSettings.saveBoolean("CHECKEDINSTALLREFERRER", true)
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {

    }

}
