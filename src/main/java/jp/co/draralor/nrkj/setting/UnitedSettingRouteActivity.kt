/*
 * Hosts the route search settings screen, which takes optional extras that set a mode and up to
 * seven header strings. onCreate reads the mode, joins the header strings with arrows, and shows
 * either the plain toolbar or a separate header row carrying that text. The same joined text goes
 * to the button's ClickActionListener. The mode is also handed to the TransitSettingsFragment
 * placed in container5 on first creation.
 */
package jp.co.draralor.nrkj.setting

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.routesearch.DateTimeActivity3
import unnamed.AppSettings
import unnamed.ClickActionListener
import unnamed.DeviceUtils
import unnamed.ThemeColors
import unnamed.TransitSettingsFragment

class UnitedSettingRouteActivity : BaseTabActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Stays "MODE_OTHER_MENU" unless the MODE extra is present and not blank; this value selects
     * the plain toolbar.
     */
    var mode: String = "MODE_OTHER_MENU"

    override fun initViews() {
        resumeSaved = true
        setContentLayoutId(R.layout.activity_united_setting_route)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarSandwich = findViewById<LinearLayout>(R.id.toolbarSandwich)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }

        // 番兵ヘッダーに表示する文字列生成
        // Build the text shown in the header
        val sandwich = StringBuilder()
        // With no extras, mode keeps its default and the header text stays empty, so the plain
        // toolbar is shown.
        val extras: Bundle? = intent.extras
        if (extras != null) {

            if (extras.containsKey("MODE")) {
                if (!extras.getString("MODE").isNullOrBlank()) {
                    mode = extras.getString("MODE").orEmpty()
                }
            }

            val keyList = DateTimeActivity3.PARAM_KEYS
            // The first and sixth keys must both be present before any text is built; if either is
            // missing, the text stays empty even when other keys are set.
            if (extras.containsKey(keyList[0]) && extras.containsKey(keyList[5])) {
                // Requires PARAM_KEYS to hold at least seven entries. The keys present are joined
                // by the trssch_arrow string; for example, keys 0, 3 and 5 give k0, arrow, k3,
                // arrow, k5.
                for (i in 0..6) {
                    if (extras.containsKey(keyList[i])) {
                        if (i != 0)
                            sandwich.append(this.resources.getString(R.string.trssch_arrow))
                        sandwich.append(extras.getString(keyList[i]))
                    }
                }
            }
        }

        // Hiding wins over everything else: both the toolbar and the header row go, whatever the
        // mode.
        if (DeviceUtils.shouldHideToolbar()) {
            toolbar!!.visibility = View.GONE
            toolbarSandwich!!.visibility = View.GONE
        } else if (mode != "MODE_OTHER_MENU" && !sandwich.isBlank()) {
            // Reached only when mode is not MODE_OTHER_MENU and the joined text is not blank. For
            // example, mode "A" with keys 0 and 5 shows the header row, while the same extras
            // without MODE show the plain toolbar.
            val title = findViewById<TextView>(R.id.sandwichTitle)
            title!!.text = sandwich
            toolbarSandwich!!.setBackgroundColor(ThemeColors.getHeaderColor())
            toolbarSandwich!!.visibility = View.VISIBLE
            toolbar!!.visibility = View.GONE
        } else {
            toolbarSandwich!!.visibility = View.GONE
            toolbar!!.visibility = View.VISIBLE

            toolbar!!.setTitle(getString(R.string.address_transit_settings))
            setTitle(getString(R.string.address_transit_settings))
            toolbar!!.setBackgroundColor(ThemeColors.getHeaderColor())
        }


        // 番兵検索
        val button = findViewById<Button>(R.id.sandwichButton)
        // The StringBuilder built above is passed with code 7, and the listener is set even when
        // the header row is hidden.
        button!!.setOnClickListener(ClickActionListener(sandwich, this, 7))

        // theme chosen by the font size setting
        when (AppSettings.getFontSize()) {
            0    -> setTheme(R.style.SETTING_THEME_SMALL)
            1    -> setTheme(R.style.SETTING_THEME_META)
            3    -> setTheme(R.style.SETTING_THEME_LARGE)
            4    -> setTheme(R.style.SETTING_THEME_META_LARGE)
            else -> setTheme(R.style.SETTING_THEME_MEDIUM)
        }

        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                val fragment = TransitSettingsFragment()
                // Set before replace, so the fragment already carries the mode when the
                // transaction runs.
                fragment.mode = mode
                replace(R.id.container5, fragment)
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
