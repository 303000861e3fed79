/*
 * Shows the registered routes by hosting RegisteredRouteFragment below a toolbar, and implements
 * FilterController itself. onCreate looks up the fragment container and the toolbar, builds the
 * binding and sets up the action bar. Then, on a fresh start only, it gives the fragment a
 * RouteArgs holding the content resolver, this activity as host and the tab chosen by the intent.
 * openRouteSearch turns station names into extras for RouteSearchActivity and closes this screen.
 */
package jp.co.draralor.nrkj.myData

import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity

import unnamed.AppHelper
import unnamed.FilterController
import unnamed.LanguageUtils
import unnamed.RegisteredRouteBinding
import unnamed.RegisteredRouteFragment
import unnamed.RouteArgs
import unnamed.ThemeColors
import unnamed.ThrowHelper
import unnamed.ToolbarBinding

class RegisteredRouteActivity : BaseTabActivity(), FilterController {
    lateinit var binding: RegisteredRouteBinding
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.layout_0c0208, null, false)
        // missingId always names the view being looked up: it starts with the container and moves
        // to the toolbar once the container is found, so the single error report at the end names
        // whichever lookup failed.
        var missingId = R.id.id_090b45
        val layout = LanguageUtils.findViewByIdRecursive(R.id.id_090b45, view) as FrameLayout?
        if (layout != null) {
            missingId = R.id.id_090e6f
            val toolbarView = LanguageUtils.findViewByIdRecursive(R.id.id_090e6f, view)
            if (toolbarView != null) {
                val toolbar = toolbarView as Toolbar
                val toolbarBinding = ToolbarBinding(15.toByte(), toolbar)
                val rootLayout = view as LinearLayout
                binding = RegisteredRouteBinding(rootLayout, layout, toolbarBinding)
                setContentView(rootLayout)
                // Defaults to tab 0 when there is no intent or no "param_select_tab" extra.
                val selectTab = if (getIntent() == null) 0 else getIntent().getIntExtra("param_select_tab", 0)
                setSupportActionBar(binding.toolbarBinding.root as Toolbar)
                // A failure while setting the title or colour is logged and does not stop the
                // fragment from being added.
                try {
                    (binding.toolbarBinding.root as Toolbar).setTitle(R.string.text_130ad3)
                    setTitle(R.string.text_130ad3)
                    (binding.toolbarBinding.root as Toolbar).setBackgroundColor(ThemeColors.getThemeColor())
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
                // Runs only on a fresh start, because after recreation the fragment manager
                // restores the existing fragment.
                if (savedInstanceState == null) {
                    val fragmentManager: FragmentManager = supportFragmentManager
                    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                    val id = binding.fragmentContainer.id
                    val resolver: ContentResolver = contentResolver
                    val fragment: Fragment = RegisteredRouteFragment()
                    val arguments = Bundle()
                    val routeArgs = RouteArgs()
                    routeArgs.contentResolver = resolver
                    routeArgs.host = this
                    routeArgs.selectedTab = selectTab
                    // The fragment's arguments carry only this RouteArgs, under the key "data".
                    arguments.putSerializable("data", routeArgs)
                    fragment.setArguments(arguments)
                    // replace is used rather than add, with no tag, so any fragment already in the
                    // container is removed first.
                    transaction.replace(id, fragment, null)
                    transaction.commit()
                }
                // A successful setup returns here; reaching the line below means one of the two
                // lookups returned null.
                return
            }
        }
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    public override fun initViews() {
        resumeSaved = (true)
    }

    override fun onReload() {
        TODO("Not yet implemented")
    }

    override fun onEdit() {
        TODO("Not yet implemented")
    }

    override fun onCancel() {
        TODO("Not yet implemented")
    }

    override fun onDelete() {
        TODO("Not yet implemented")
    }

    /**
     * The loaded row titles are ignored here.
     */
    override fun onRoutesLoaded(rowsTitle: Array<String>) {}
    public override fun loadData() {}
    override fun openRouteSearch(
        fromName: String,
        toName: String,
        via1Name: String,
        via2Name: String,
        via3Name: String,
        via4Name: String,
        submitRS: Boolean
    ) {
        // Station names go in as extras with query-style keys; from and to are always set, even
        // when empty, while each via name is added only when it is non-empty, so only the stops
        // actually given are passed on.
        val intent = Intent(this, RouteSearchActivity::class.java)
        intent.putExtra("draralor.NorikaeSDK", true)
        intent.putExtra("&f=", fromName)
        if ((!TextUtils.isEmpty(via1Name))) intent.putExtra("&k1=", via1Name)
        if ((!TextUtils.isEmpty(via2Name))) intent.putExtra("&k2=", via2Name)
        if ((!TextUtils.isEmpty(via3Name))) intent.putExtra("&k3=", via3Name)
        if ((!TextUtils.isEmpty(via4Name))) intent.putExtra("&k4=", via4Name)
        intent.putExtra("&t=", toName)
        // The submit flag is added only when true; when false the extra is absent.
        if (submitRS) intent.putExtra("RouteSearchSubmit", true)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so leaving the route search does not
        // return here.
        finish()
    }

    public override fun handleResult(data: Any?) {}
}
