/*
 * Shows the top-level settings menu. onCreate styles the toolbar or hides it, and onResume wires
 * each menu row to a SettingMenuClickListener with its own index. onResume also hides rows that do
 * not apply: the notification rows depend on the device language, and the ticket row on the stored
 * "maas_login" flag. Both checks rerun on every resume, so a flag cleared while the user is away
 * takes effect on return. Home in the action bar closes the screen.
 */
package jp.co.draralor.nrkj.setting

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity
import unnamed.AppHelper
import unnamed.AppSettings
import unnamed.DeviceUtils
import unnamed.LanguageUtils
import unnamed.SettingMenuClickListener
import unnamed.ThemeColors

class UnitedSettingActivity : BaseTabActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    override fun initViews() {
        resumeSaved = true
        setContentLayoutId(R.layout.activity_united_setting)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception while styling the toolbar is logged, and creation carries on.
        try {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            if (toolbar != null) {
                // A hidden toolbar is never installed as the action bar.
                if (DeviceUtils.shouldHideToolbar()) {
                    toolbar.visibility = View.GONE
                } else {
                    setSupportActionBar(toolbar)
                    toolbar.setTitle(R.string.item_settings)
                    setTitle(R.string.item_settings)
                    toolbar.setBackgroundColor(ThemeColors.getHeaderColor())
                }
            }

            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeButtonEnabled(true)
            }

        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen, and the item is still passed to the superclass, whose result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // 基本の設定
        var layoutItem: LinearLayout = findViewById<LinearLayout>(R.id.setting_tab_basic)!!
        // Index 0 marks the basic row; the notification, personal and ticket rows get 1, 2 and 3.
        // Each findViewById result is forced with !!, so a layout missing one of these ids throws
        // here.
        layoutItem.setOnClickListener(SettingMenuClickListener(this, 0))

        // Rows hidden here are never made visible again by this method, so they stay hidden for
        // the life of this activity even if the language or the flag later changes.
        if (!LanguageUtils.isJapanese()) {
            layoutItem = findViewById<LinearLayout>(R.id.setting_tab_notify)!!
            layoutItem.visibility = View.GONE
            findViewById<TextView>(R.id.setting_tab_notify_title)!!.visibility = View.GONE
            findViewById<TextView>(R.id.setting_tab_notify_text)!!.visibility = View.GONE
            findViewById<View>(R.id.setting_tab_notify_divider)!!.visibility = View.GONE
            findViewById<TextView>(R.id.setting_tab_cup)!!.visibility = View.GONE
        }
        // When no value is stored the flag reads false, so the ticket row and its divider are
        // hidden.
        if (!AppSettings.getBoolean2("maas_login", false)) {
            layoutItem = findViewById<LinearLayout>(R.id.setting_tab_ticket)!!
            layoutItem.visibility = View.GONE
            findViewById<View>(R.id.setting_tab_ticket_divider)!!.visibility = View.GONE
        }

        // Listeners are set on the notification and ticket rows whether or not they were hidden
        // above; a row left GONE takes no taps.
        layoutItem = findViewById<LinearLayout>(R.id.setting_tab_notify)!!
        layoutItem.setOnClickListener(SettingMenuClickListener(this, 1))

        layoutItem = findViewById<LinearLayout>(R.id.setting_tab_personal)!!
        layoutItem.setOnClickListener(SettingMenuClickListener(this, 2))

        layoutItem = findViewById<LinearLayout>(R.id.setting_tab_ticket)!!
        layoutItem.setOnClickListener(SettingMenuClickListener(this, 3))

    }

    override fun loadData() {
    }
    override fun handleResult(result: Any?) {
    }
}
