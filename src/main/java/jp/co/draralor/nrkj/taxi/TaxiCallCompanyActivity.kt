/*
 * Builds a screen that lists the taxi companies passed in the launching intent. onCreate inflates
 * the root layout, checks its content list, header and toolbar, and wraps them in an
 * ActivityBinding. For each entry in TaxiParams.taxiInfos it inflates a row, fills in the name and
 * the optional branch, and tags the row's button with the phone number. Each row is followed by a
 * divider. The content view is set only after every row has been added, and the toolbar's up
 * button closes the activity.
 */
package jp.co.draralor.nrkj.taxi

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity
import unnamed.ThrowHelper
import unnamed.LanguageUtils
import unnamed.TaxiParams
import unnamed.ToolbarBinding
import unnamed.ThemeColors
import unnamed.ClickActionHandler
import unnamed.ActivityBinding
import unnamed.AppSettings

class TaxiCallCompanyActivity : BaseTabActivity() {
    /**
     * Assigned only once all three required root views are found, so reading it before that point
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBinding

    companion object {
        /**
         * Used as the row count when there are no params or no taxiInfos, so the row loop runs
         * zero times.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Each required child view is looked up by ID; a missing one is reported with its resource name
        val contentView = layoutInflater.inflate(R.layout.layout_0c024d, null, false)
        // Holds the ID currently being looked up, so the error at the end names the first view
        // that was null. For example, if the content list is found but the header is not, it still
        // holds id_090d21.
        var missingId = R.id.id_090d20
        val contentList = LanguageUtils.findChildViewById(R.id.id_090d20, contentView) as LinearLayoutCompat?
        if (contentList != null) {
            missingId = R.id.id_090d21
            val headerText = LanguageUtils.findChildViewById(R.id.id_090d21, contentView) as AppCompatTextView?
            if (headerText != null) {
                missingId = R.id.id_090e6f
                val toolbarView = LanguageUtils.findChildViewById(R.id.id_090e6f, contentView)
                if (toolbarView != null) {
                    val toolbar = toolbarView as Toolbar
                    binding = ActivityBinding(
                        contentView as LinearLayoutCompat,
                        contentList,
                        headerText,
                        ToolbarBinding(15.toByte(), toolbar),
                        26.toByte()
                    )
                    // The title is set on the Toolbar before it becomes the support action bar,
                    // and the colours are applied afterwards.
                    toolbar.setTitle(context.resources.getString(R.string.line_main_menu_taxi_call_company))
                    ((binding.toolbarBinding as ToolbarBinding).root as Toolbar).setBackgroundColor(ThemeColors.getToolbarColor())
                    setSupportActionBar((binding.toolbarBinding as ToolbarBinding).root as Toolbar)
                    // Shows the up arrow, whose android.R.id.home click is handled in
                    // onOptionsItemSelected.
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    (binding.headerText as AppCompatTextView).setBackgroundColor(ThemeColors.getHeaderColor())
                    // With a null intent no rows are added, but the screen is still shown with an
                    // empty list.
                    intent?.let {
                        // On API 33 (TIRAMISU) and later the data is read through the typed
                        // getSerializableExtra; older releases read the "KEY_BUNDLE" extra untyped.
                        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getSerializableExtra("KEY_BUNDLE", TaxiParams::class.java)
                        } else {
                            it.getSerializableExtra("KEY_BUNDLE") as TaxiParams?
                        }
                        // For example, data with three taxiInfos gives size 3, while null data or
                        // a null list gives 0.
                        val size = if (data?.taxiInfos != null) data.taxiInfos.size else DEFAULT_VALUE
                        for (i in 0 until size) {
                            // The `!!` operators make a null list element throw
                            // NullPointerException here.
                            val company = (if (data != null) data.taxiInfos else null)!![i]!!
                            val itemView = layoutInflater.inflate(R.layout.layout_0c024f, null, false)
                            // Uses the same missing-ID tracking as the root layout, but separately
                            // for each inflated row.
                            var itemMissingId = R.id.id_0903cb
                            val button = LanguageUtils.findChildViewById(R.id.id_0903cb, itemView) as AppCompatButton?
                            if (button != null) {
                                itemMissingId = R.id.id_090d19
                                val summary = LanguageUtils.findChildViewById(R.id.id_090d19, itemView) as AppCompatTextView?
                                if (summary != null) {
                                    itemMissingId = R.id.id_090d24
                                    val item = LanguageUtils.findChildViewById(R.id.id_090d24, itemView) as AppCompatTextView?
                                    if (item != null) {
                                        val root = itemView as LinearLayoutCompat
                                        item.text = company.vidName
                                        // A null, empty or whitespace-only branch name hides the
                                        // summary with GONE, so it takes up no space in the row.
                                        if (!company.vidBranchName.isNullOrBlank()) {
                                            summary.text = company.vidBranchName
                                            summary.visibility = View.VISIBLE
                                        } else {
                                            summary.visibility = View.GONE
                                        }
                                        // The button's tag carries the phone number for any code
                                        // that later receives the button view.
                                        button.tag = company.vidTel
                                        (binding.contentList as LinearLayoutCompat).addView(root)
                                        // The handler receives this company, the whole params
                                        // object and the activity.
                                        button.setOnClickListener(ClickActionHandler(company, data, this, 7.toByte()))
                                        val view = View(this)
                                        view.setBackgroundColor(AppSettings.getColor2(R.color.line_color))
                                        // -1 is MATCH_PARENT and 1 is the height in pixels, so the
                                        // divider is a full-width line below each row.
                                        view.layoutParams = ViewGroup.LayoutParams(-1, 1)
                                        (binding.contentList as LinearLayoutCompat).addView(view)
                                        // Skips the missing-view error that follows, which a row
                                        // reaches only when one of its three child views is
                                        // missing.
                                        continue
                                    }
                                }
                            }
                            ThrowHelper.throwNullPointer("Missing required view with ID: " + itemView.resources.getResourceName(itemMissingId))
                            // Returns if the helper comes back, so a screen with a broken row is
                            // never set as the content.
                            return
                        }
                    }
                    // Runs after the loop, so the list is fully filled before it is shown.
                    setContentView(binding.root as LinearLayoutCompat)
                    return
                }
            }
        }
        // Reached only when one of the three root views is missing, and missingId names it.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + contentView.resources.getResourceName(missingId))
    }

    override fun handleResult(result: Any?) {
    }

    override fun initViews() {
        resumeSaved = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Makes the up button enabled in onCreate close this activity instead of going through the
        // default handling.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun loadData() {
    }
}
