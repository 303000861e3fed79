/*
 * Hosts the ticket settings screen by reusing a TransitSettingsFragment in the other-menu mode
 * inside container6. onCreate installs the toolbar as the action bar and sets its title, up button
 * and header colour. It hides the toolbar when DeviceUtils asks for that and picks a settings
 * theme from the stored font size. Like the notification screen, a recreated instance finishes
 * rather than rebuilding its content.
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
import unnamed.ThemeColors
import unnamed.TransitSettingsFragment

class UnitedSettingTicketActivity : BaseTabActivity() {
    override fun initViews() {
        resumeSaved = true
        setContentLayoutId(R.layout.activity_united_setting_ticket)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        try {
            // A missing toolbar makes this !! throw; the exception is logged, and the title, up
            // button and colour steps after it are skipped.
            toolbar!!.setTitle(R.string.setting_ticket)
            setTitle(R.string.setting_ticket)

            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
            }
            findViewById<Toolbar>(R.id.toolbar)!!.setBackgroundColor(
                ThemeColors.getHeaderColor())

        } catch (e: Exception) {
            AppHelper.logException(e)
        }

        // This runs outside the try block, so the null check is what keeps a layout without a
        // toolbar from failing here.
        if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
            toolbar.visibility = View.GONE
        }

        // theme chosen by the font size setting
        when (AppSettings.getFontSize()) {
            // Font size 2, and any unlisted value, falls to the medium theme.
            0 -> setTheme(R.style.SETTING_THEME_SMALL)
            1 -> setTheme(R.style.SETTING_THEME_META)
            3 -> setTheme(R.style.SETTING_THEME_LARGE)
            4 -> setTheme(R.style.SETTING_THEME_META_LARGE)
            else -> setTheme(R.style.SETTING_THEME_MEDIUM)
        }

        // 起動時のフラグメント
        // Fragment on boot
        if (savedInstanceState == null) {
            // When recreated with saved state, this screen closes itself instead of restoring the
            // fragment.
            // The ticket items (preticket, prticket, prised_ticket ...) are built by the transit
            // settings fragment; this screen shows it in the other-menu mode.
            supportFragmentManager.commit {
                val fragment = TransitSettingsFragment()
                fragment.mode = "MODE_OTHER_MENU"
                replace(R.id.container6, fragment)
            }
        } else {
            finish()
        }
    }
    /**
     * Home closes the screen, and the item still goes to the superclass, whose result is returned.
     */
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
