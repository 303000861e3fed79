/*
 * Hosts the personal settings screen. onCreate sets the title and up button, installs the toolbar
 * as the action bar and either styles or hides it, then chooses a settings theme from the stored
 * font size. A SettingsFragment goes into container4 on first creation only. Unlike the
 * notification and ticket screens, a recreated instance stays open and keeps the fragment the
 * manager restores.
 */
package jp.co.draralor.nrkj.setting

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity
import unnamed.AppHelper
import unnamed.AppSettings
import unnamed.DeviceUtils
import unnamed.SettingsFragment
import unnamed.ThemeColors

class UnitedSettingPersonalActivity : BaseTabActivity() {
    override fun initViews() {
        resumeSaved = true
        setContentLayoutId(R.layout.activity_united_setting_personal)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every toolbar step sits in one try block, so a missing toolbar makes a !! throw. The
        // exception is logged, and creation carries on to the theme and the fragment.
        try {
            // Back button
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
            }
            setTitle(R.string.address_settings_personal)

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            if (!DeviceUtils.shouldHideToolbar()) {
                toolbar!!.setTitle(R.string.address_settings_personal)
                toolbar!!.setBackgroundColor(
                        ThemeColors.getHeaderColor())
            } else {
                toolbar!!.visibility = View.GONE
            }

            // This runs after both branches, so a hidden toolbar also receives the header colour.
            findViewById<Toolbar>(R.id.toolbar)!!.setBackgroundColor(
                    ThemeColors.getHeaderColor())

        } catch (e: Exception) {
            AppHelper.logException(e)
        }

        // theme chosen by the font size setting
        when (AppSettings.getFontSize()) {
            // Values other than 0, 1, 3 and 4, including 2, select the medium theme.
            0 -> setTheme(R.style.SETTING_THEME_SMALL)
            1 -> setTheme(R.style.SETTING_THEME_META)
            3 -> setTheme(R.style.SETTING_THEME_LARGE)
            4 -> setTheme(R.style.SETTING_THEME_META_LARGE)
            else -> setTheme(R.style.SETTING_THEME_MEDIUM)
        }

        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.container4, SettingsFragment())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun loadData() {
    }
    override fun handleResult(result: Any?) {
    }
}
