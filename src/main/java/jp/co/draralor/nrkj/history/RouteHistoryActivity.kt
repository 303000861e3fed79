/*
 * Shows a screen with a toolbar and a fragment container. onCreate looks up both views, wraps them
 * in RegisteredRouteBinding and makes the toolbar the support action bar, with a title, an up
 * button and the theme background colour. On first creation only, it adds a CursorListFragment.
 * The fragment's arguments hold, under "data", a ResolverArgs carrying this activity's
 * contentResolver. The up button finishes the activity. initViews, loadData and handleResult are
 * overridden to do nothing.
 */
package jp.co.draralor.nrkj.history

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity
import unnamed.AppHelper
import unnamed.CursorListFragment
import unnamed.DeviceUtils
import unnamed.LanguageUtils
import unnamed.RegisteredRouteBinding
import unnamed.ResolverArgs
import unnamed.ThemeColors
import unnamed.ThrowHelper
import unnamed.ToolbarBinding

class RouteHistoryActivity : BaseTabActivity() {
    /**
     * Assigned only in onCreate, once both views are found.
     */
    lateinit var binding: RegisteredRouteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.layout_0c020d, null, false)
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before the missing-view check.
        val layout = view as LinearLayout
        var missingId = R.id.id_090bbf
        val frame = LanguageUtils.findChildViewById(R.id.id_090bbf, view) as FrameLayout?
        if (frame != null) {
            missingId = R.id.id_090e6f
            val toolbarView = LanguageUtils.findChildViewById(R.id.id_090e6f, view)
            if (toolbarView != null) {
                val toolbar = toolbarView as Toolbar
                binding = RegisteredRouteBinding(layout, frame, ToolbarBinding(15.toByte(), toolbar))
                setContentView(layout)
                setSupportActionBar(binding.toolbarBinding.root as Toolbar)
                // Any exception in the toolbar setup is logged and onCreate carries on. Steps
                // after the failing one are then skipped, such as the up button or the background
                // colour.
                try {
                    (binding.toolbarBinding.root as Toolbar).setTitle(R.string.text_130852)
                    setTitle(R.string.text_130852)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setHomeButtonEnabled(true)
                    (binding.toolbarBinding.root as Toolbar).setBackgroundColor(ThemeColors.getBackgroundColor())
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
                // Hiding changes only visibility; the toolbar stays registered as the support
                // action bar.
                if (DeviceUtils.shouldHideToolbar()) {
                    (binding.toolbarBinding.root as Toolbar).visibility = View.GONE
                }
                // savedInstanceState is null only on first creation. After recreation the fragment
                // manager restores the fragment itself, and adding it again would put in a second
                // copy.
                if (savedInstanceState == null) {
                    val ft = supportFragmentManager.beginTransaction()
                    val args = Bundle().apply { putSerializable("data", ResolverArgs().apply { resolver = contentResolver }) }
                    val newFragment: Fragment = CursorListFragment().apply { arguments = args }
                    // Added into the container by its view ID, with no tag.
                    ft.add(binding.fragmentContainer.id, newFragment, null)
                    ft.commit()
                }
                return
            }
        }
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun initViews() {}
    override fun loadData() {}
    override fun handleResult(value: Any?) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home finishes the activity, but the item still goes to super, whose result is returned.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
