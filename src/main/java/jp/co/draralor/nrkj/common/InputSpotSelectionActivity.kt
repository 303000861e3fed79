/*
 * Hosts a RefreshOwner fragment and passes the intent extras as its arguments. The fragment is
 * added only when there is no saved state. Unlike the tab screens, this one extends
 * BaseAppCompatActivity and registers no back-press callback.
 */
package jp.co.draralor.nrkj.common

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import jp.co.draralor.nrkj.R

import unnamed.LanguageUtils
import unnamed.RefreshOwner
import unnamed.ThrowHelper

/**
 * 地点検索パレット
 */
class InputSpotSelectionActivity : BaseAppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.layout_0c003f, null, false)
        // This is the only required view. If it is missing, its resource name is reported at the
        // end.
        val container: View? = LanguageUtils.findChildViewById(R.id.id_090c90, view) as FrameLayout?
        if (container != null) {
            setContentView(view as LinearLayout)
            if (savedInstanceState == null) {
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                val containerId = container.id
                val params = intent.extras
                val fragment: Fragment = RefreshOwner()
                // Null extras leave the fragment without arguments.
                fragment.arguments = params
                fragmentTransaction.add(containerId, fragment, null)
                fragmentTransaction.commit()
            }
            return
        }
        // 必須ビューが見つからない場合
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(R.id.id_090c90))
    }

    /**
     * Does nothing for this screen.
     */
    override fun onSessionEnd() {
    }
}
