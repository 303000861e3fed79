/*
 * Hosts MyPointEditFragment inside a frame of its own layout and forwards the launching intent's
 * extras to it as arguments. The fragment is added only on a fresh start, because after recreation
 * the fragment manager restores it and a second add would stack another copy. A back-press
 * callback is registered on every creation, and the base-class hooks for results, data and views
 * do nothing here.
 */
package jp.co.draralor.nrkj.myData

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.FragmentTransaction
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity

import unnamed.DispatchingLambda
import unnamed.LanguageUtils
import unnamed.MyPointEditFragment
import unnamed.ThrowHelper

class MyPointActivity : BaseTabActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mRootLayout = layoutInflater.inflate(R.layout.layout_0c0049, null, false)

        val mFragmentLayout = LanguageUtils.findViewByIdRecursive(R.id.id_0907d8, mRootLayout) as FrameLayout?
        if (mFragmentLayout == null) {
            ThrowHelper.throwNullPointer("Missing required view with ID: " + mRootLayout.resources.getResourceName(R.id.id_0907d8))
            return
        }

        setContentView(mRootLayout as LinearLayout)
        resumeSaved = (true)
        if (savedInstanceState == null) {
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            val id = mFragmentLayout.id
            val extras = intent.extras
            val fragment: Fragment = MyPointEditFragment()
            // The extras Bundle is passed as it is; when the intent has none, the fragment gets
            // null arguments.
            fragment.setArguments(extras)
            transaction.add(id, fragment)
            // A plain commit that does not allow state loss.
            transaction.commit()
        }
        @Suppress("UNCHECKED_CAST")
        onBackPressedDispatcher.addCallback(onBackPressed = DispatchingLambda(15.toByte(), this) as OnBackPressedCallback.() -> Unit)
    }

    /**
     * These are hooks that BaseTabActivity requires, and they do nothing on this screen.
     */
    public override fun handleResult(data: Any?) {}
    public override fun loadData() {}
    public override fun initViews() {}

    companion object {
        const val DEFAULT_TAB = 0
    }
}
