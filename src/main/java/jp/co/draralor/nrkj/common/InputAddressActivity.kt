/*
 * Hosts an AddressSearchFragment, copying four intent extras into a new argument bundle. These are
 * the title resource, the my-home and my-office flags, and an office code, stored under keys the
 * fragment instance provides. The fragment is created only when there is no saved state, and a
 * back-press callback is registered each time. initViews sets the inherited resumeSaved flag, and
 * the other hooks do nothing.
 */
package jp.co.draralor.nrkj.common

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.LinearLayoutCompat

import jp.co.evvetro.ppsdk.geo.R

import unnamed.AddressSearchFragment
import unnamed.DispatchingLambda
import unnamed.LanguageUtils
import unnamed.ThrowHelper

/**
 * 地点検索パレット
 */
class InputAddressActivity : BaseTabActivity() {

    override fun initViews() {
        resumeSaved = true
    }

    override fun loadData() {}

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(jp.co.draralor.nrkj.R.layout.layout_0c0134, null, false)
        val container: View? = LanguageUtils.findChildViewById(jp.co.draralor.nrkj.R.id.id_0901ea, view) as FrameLayout?
        if (container != null) {
            setContentView(view as LinearLayoutCompat)
            if (savedInstanceState == null) {
                val bundle = intent?.extras
                // The ?: default applies only when the extras are null. If extras exist but lack
                // the key, getInt returns 0 instead of str_search_title_spot_search_address.
                val title = bundle?.getInt("TITLE_STRING_RESOURCE_ID") ?: R.string.str_search_title_spot_search_address
                // A missing flag reads as false. A missing office code, or null extras, gives an
                // empty string.
                val modeMyHome = intent?.extras?.getBoolean("MODE_MY_HOME") ?: false
                val modeMyOffice = intent?.extras?.getBoolean("MODE_MY_OFFICE") ?: false
                val officeCode = intent?.extras?.getString("OFFICE_CODE") ?: ""
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                val containerId = container.id
                val fragment = AddressSearchFragment()
                val args = Bundle()
                // The keys are read from properties of the fragment instance rather than written
                // as literals here.
                args.putBoolean(fragment.homeKey, modeMyHome)
                args.putBoolean(fragment.myOfficeKey, modeMyOffice)
                args.putString(fragment.officeCodeKey, officeCode)
                args.putInt(fragment.resIdKey, title)
                fragment.arguments = args
                fragmentTransaction.add(containerId, fragment, null)
                fragmentTransaction.commit()
            }
            // Registered on every creation, as in the other tab screens, with its own
            // DispatchingLambda selector.
            @Suppress("UNCHECKED_CAST")
            onBackPressedDispatcher.addCallback(onBackPressed = DispatchingLambda(8.toByte(), this) as OnBackPressedCallback.() -> Unit)
            return
        }
        // 必須ビューが見つからない場合
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(jp.co.draralor.nrkj.R.id.id_0901ea))
    }

    override fun onSessionEnd() {}

    override fun handleResult(data: Any?) {}
}
