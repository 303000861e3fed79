package unnamed

/*
 * Library copies moved unchanged out of ClickActionHandler, left out of the build: the libraries
 * are on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * firebase-ui-auth (AuthMethodPickerActivity provider button).
 */

import jp.co.draralor.nrkj.R
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import jp.co.draralor.nrkj.auth.PhoneAuthActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.config.SettingActivity
import jp.co.draralor.nrkj.lp.EventActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity
import jp.co.draralor.nrkj.other.OtherMenuActivity
import jp.co.draralor.nrkj.routesearch.ComparisonListDialog
import jp.co.draralor.nrkj.taxi.TaxiCallCompanyActivity
import jp.co.draralor.nrkj.theme.ThemeApiBaseTabActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity

/**
 * One listener serves fifteen screens: mode picks the branch, and first, second and third are cast
 * to that branch's types, so a wrong combination throws ClassCastException only when clicked.
 */
class ClickActionHandlerLibraryCopies(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Byte
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode.toInt()) {
            0 -> {
                val activity = first as AuthMethodPickerActivity
                val signInHandler = second as SignInHandler
                val config = third as AuthUI.IdpConfig
                val j = AuthMethodPickerActivity.j
                // Sign-in only starts when a network is connected or connecting; otherwise the
                // no-connection message is shown on the content view and nothing else happens.
                val systemService = activity.applicationContext.getSystemService(
                    "connectivity"
                ) as ConnectivityManager?
                if (systemService?.activeNetworkInfo != null && systemService.activeNetworkInfo!!.isConnectedOrConnecting
                ) {
                    signInHandler.startSignIn(activity.y().b, activity, config.a)
                } else {
                    nk4.g(
                        null,
                        activity.findViewById(android.R.id.content),
                        activity.getString(R.string.no_internet_connection),
                        -1
                    ).h()
                }
            }
        }
    }
}
