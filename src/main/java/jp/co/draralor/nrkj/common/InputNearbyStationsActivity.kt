/*
 * Hosts a NearbyStationsFragment and gives it two ints: a title resource id and a VIEWNEAR value.
 * Both are worked out from the intent extras on every creation. The fragment is built only when
 * there is no saved state, and a back-press callback is registered each time. The BaseTabActivity
 * hooks are empty.
 */
package jp.co.draralor.nrkj.common

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.LinearLayoutCompat

import jp.co.evvetro.ppsdk.geo.R

import unnamed.DispatchingLambda
import unnamed.LanguageUtils
import unnamed.NearbyStationsFragment
import unnamed.ThrowHelper

/**
 * 近くでサーチ
 */
class InputNearbyStationsActivity : BaseTabActivity() {

    override fun initViews() {

    }

    override fun loadData() {}

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(jp.co.draralor.nrkj.R.layout.layout_0c0137, null, false)
        val container: View? = LanguageUtils.findChildViewById(jp.co.draralor.nrkj.R.id.id_09067e, view) as FrameLayout?
        if (container != null) {
            setContentView(view as LinearLayoutCompat)
            // Extras are read on every creation, but the results are used only when a new fragment
            // is built.
            val bundle = intent.extras
            var resourceId = R.string.str_search_title_near
            var viewNear = 0
            if (bundle != null) {
                // The title starts as str_search_title_near and is replaced by
                // TITLE_STRING_RESOURCE_ID when that key is present. Both give way to
                // strTrainSearchNearSearch when INTENT_PARAM_TRAIN_SEARCH is true. Example: a
                // title id plus a true train flag gives strTrainSearchNearSearch.
                if (bundle.containsKey("TITLE_STRING_RESOURCE_ID")) {
                    resourceId = bundle.getInt("TITLE_STRING_RESOURCE_ID")
                }
                if (bundle.containsKey("INTENT_PARAM_TRAIN_SEARCH") && bundle.getBoolean("INTENT_PARAM_TRAIN_SEARCH")) {
                    resourceId = R.string.strTrainSearchNearSearch
                }
                if (bundle.containsKey("VIEWNEAR")) {
                    // Stays 0 when the key is absent or does not hold an int.
                    viewNear = bundle.getInt("VIEWNEAR", 0)
                }
            }
            if (savedInstanceState == null) {
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                val containerId = container.id
                val fragment = NearbyStationsFragment()
                val args = Bundle()
                // Only these two ints reach the fragment; no other extras are passed on.
                args.putInt(fragment.resourceIdArgKey, resourceId)
                args.putInt(fragment.nearViewArgKey, viewNear)
                fragment.arguments = args
                fragmentTransaction.add(containerId, fragment, null)
                fragmentTransaction.commit()
            }
            @Suppress("UNCHECKED_CAST")
            onBackPressedDispatcher.addCallback(onBackPressed = DispatchingLambda(9.toByte(), this) as OnBackPressedCallback.() -> Unit)
            return
        }
        // 必須ビューが見つからない場合
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(jp.co.draralor.nrkj.R.id.id_09067e))
    }

    override fun onSessionEnd() {

    }

    override fun handleResult(data: Any?) {

    }
}
