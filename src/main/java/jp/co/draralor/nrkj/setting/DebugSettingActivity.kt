/*
 * Hosts the debug settings screen: initViews hands the base class its layout id, and onCreate
 * places a SettingsFragment2 into the container, but only when the activity is first created.
 */
package jp.co.draralor.nrkj.setting

import android.os.Bundle
import androidx.fragment.app.commit
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity
import unnamed.SettingsFragment2

class DebugSettingActivity : BaseTabActivity()   {
    override fun initViews() {
        setContentLayoutId(R.layout.activity_debug_setting)
    }

    override fun loadData() {

    }

    override fun handleResult(result: Any?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped when there is saved state because the fragment manager restores the fragment
        // already attached; a replace here would swap it for a fresh instance.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.container, SettingsFragment2())
            }
        }
    }

}
