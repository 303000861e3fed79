/*
 * Hosts a StationSearchFragment in a FrameLayout of the inflated layout, passing it the intent
 * extras unchanged as its arguments. The fragment is added only when there is no saved state,
 * because the fragment manager restores it after recreation. A back-press callback built from
 * DispatchingLambda is registered on every creation, and the BaseTabActivity hooks are left empty.
 */
package jp.co.draralor.nrkj.common

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment

import jp.co.draralor.nrkj.R

import unnamed.DispatchingLambda
import unnamed.LanguageUtils
import unnamed.StationSearchFragment
import unnamed.ThrowHelper

class EditHistoryActivity : BaseTabActivity() {

    override fun initViews() {

    }

    override fun loadData() {}

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.layout_0c00dd, null, false)
        // This is the only required view. If it is missing, its resource name is reported at the
        // end.
        val container: View? = LanguageUtils.findChildViewById(R.id.id_0905dc, view) as FrameLayout?
        if (container != null) {
            setContentView(view as LinearLayout)
            if (savedInstanceState == null) {
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                val containerId = container.id
                val bundle = intent?.extras
                val fragment: Fragment = StationSearchFragment()
                // Extras may be null, in which case the fragment gets no arguments.
                fragment.arguments = bundle
                fragmentTransaction.add(containerId, fragment, null)
                fragmentTransaction.commit()
            }
            // Registered on every onCreate, recreation included, because the dispatcher belongs to
            // the new activity instance. The lambda is cast to the receiver type that addCallback
            // expects.
            @Suppress("UNCHECKED_CAST")
            onBackPressedDispatcher.addCallback(onBackPressed = DispatchingLambda(6.toByte(), this) as OnBackPressedCallback.() -> Unit)
            return
        }
        // 必須ビューが見つからない場合
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(R.id.id_0905dc))
    }

    override fun onSessionEnd() {}

    override fun handleResult(data: Any?) {}
}
