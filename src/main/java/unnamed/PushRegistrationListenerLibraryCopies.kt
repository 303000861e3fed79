package unnamed

/*
 * Library copies moved unchanged out of PushRegistrationListener, left out of the build: the
 * libraries are on the class path whole and no app code makes these kinds or calls these members.
 * Copies of: com.google.mlkit:text-recognition; and the empty scroll callbacks of a scroll view
 * library's listener (ScrollLimitListener, WindowInsetsListener: no file declares them, no app
 * code calls them).
 */

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz
import com.google.android.gms.tasks.OnSuccessListener
import jp.co.draralor.nrkj.StartApplication

/**
 * Members of PushRegistrationListener that copy ML Kit text recognition's internal result
 * converter. No app file calls them; moved here unchanged; not compiled (listed in
 * compile-excludes.txt).
 */
class PushRegistrationListener : zzu, ScrollLimitListener, WindowInsetsListener {

    override fun zza(arg0: Any?): Any? {
        return TextResultHolder(arg0 as zzuz)
    }

    override fun onScrollProgress(scrollY: Int, maxScrollY: Int, oldScrollY: Int, deltaY: Int) {
    }

    override fun onScrollLimit(scrollY: Int, maxScrollY: Int, oldScrollY: Int, isTop: Boolean) {
    }
}
