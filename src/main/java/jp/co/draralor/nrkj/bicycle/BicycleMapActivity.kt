/*
 * Shows a bicycle map screen. onCreate inflates a layout and checks that each required child view
 * exists. It then builds a BicycleMapBinding from those views, sets up the toolbar and header
 * colours, and hides the map container. A SupportMapFragment is added to that container on first
 * creation, or found again after recreation. onMapReady then stores the GoogleMap in map and turns
 * on the my-location layer only when both location permissions are granted. If the intent extras
 * hold a non-empty PARAM_URL, a SuspendTask for that URL is launched on a Default-dispatcher
 * scope; if the extras exist without one, a Snackbar error is shown instead.
 */
package jp.co.draralor.nrkj.bicycle

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.snackbar.Snackbar

import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseAppCompatActivity

import unnamed.BicycleMapBinding
import unnamed.CoroutineLauncher
import unnamed.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import unnamed.DispatchingLambda
import unnamed.LanguageUtils
import unnamed.SuspendTask
import unnamed.ThemeColors
import unnamed.ThrowHelper
import unnamed.ToolbarBinding
import unnamed.ApiResponseHandler2
import unnamed.AppSettings

/**
 * 自転車地図ビュー
 */
class BicycleMapActivity : BaseAppCompatActivity(), OnMapReadyCallback {
    /**
     * Assigned once in onCreate, after every required view has been found. Because it is lateinit,
     * reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BicycleMapBinding
    /**
     * Null until onMapReady runs; after that it holds the map delivered by the fragment.
     */
    var map: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the root is attached only when setContentView is called
        // below.
        val view = layoutInflater.inflate(R.layout.layout_0c0025, null, false)
        // missingId is moved to the next id just before each lookup. If a lookup returns null,
        // control skips the nested block, and the resource name of the id that failed is reported
        // at the end.
        var missingId = R.id.id_090272
        val headerText = LanguageUtils.findChildViewById(R.id.id_090272, view) as AppCompatTextView?
        if (headerText != null) {
            missingId = R.id.id_090273
            val mapContainer = LanguageUtils.findChildViewById(R.id.id_090273, view) as FrameLayout?
            if (mapContainer != null) {
                missingId = R.id.id_090274
                // Views checked this way (id_090274, id_09065d, id_09065f, id_090662, id_090ff4)
                // only have to be present; they are not passed into the binding.
                if ((LanguageUtils.findChildViewById(R.id.id_090274, view) as AppCompatTextView?) != null) {
                    missingId = R.id.id_09065d
                    if ((LanguageUtils.findChildViewById(R.id.id_09065d, view) as Barrier?) != null) {
                        missingId = R.id.id_09065e
                        val labelText = LanguageUtils.findChildViewById(R.id.id_09065e, view) as AppCompatTextView?
                        if (labelText != null) {
                            missingId = R.id.id_09065f
                            if ((LanguageUtils.findChildViewById(R.id.id_09065f, view) as AppCompatTextView?) != null) {
                                missingId = R.id.id_090660
                                val separator: View? = LanguageUtils.findChildViewById(R.id.id_090660, view)
                                if (separator != null) {
                                    missingId = R.id.id_090661
                                    val valueText = LanguageUtils.findChildViewById(R.id.id_090661, view) as AppCompatTextView?
                                    if (valueText != null) {
                                        missingId = R.id.id_090662
                                        if ((LanguageUtils.findChildViewById(R.id.id_090662, view) as AppCompatTextView?) != null) {
                                            missingId = R.id.id_090e6f
                                            val toolbarView: View? = LanguageUtils.findChildViewById(R.id.id_090e6f, view)
                                            if (toolbarView != null) {
                                                // The Toolbar is wrapped in a ToolbarBinding held by
                                                // the main binding. It is read back from there below
                                                // to become the support action bar.
                                                val toolbarBinding = ToolbarBinding(15.toByte(), toolbarView as Toolbar)
                                                missingId = R.id.id_090ff4
                                                if ((LanguageUtils.findChildViewById(R.id.id_090ff4, view) as Guideline?) != null) {
                                                    // The cast throws ClassCastException if the layout
                                                    // root is not a ConstraintLayout.
                                                    val root = view as ConstraintLayout
                                                    // Besides the root, the binding keeps only the
                                                    // header, map container, label, separator, value and
                                                    // toolbar views that were found above.
                                                    binding = BicycleMapBinding(
                                                        root, headerText, mapContainer,
                                                        labelText, separator, valueText, toolbarBinding, 1.toByte()
                                                    )
                                                    setContentView(root)
                                                    // The same string is applied both to the activity
                                                    // title and to the toolbar title after the toolbar
                                                    // is installed.
                                                    setTitle(getString(R.string.str_title_bicycle_map))
                                                    val toolbar = (binding.toolbarBinding as ToolbarBinding).root as Toolbar
                                                    // supportActionBar is read only after
                                                    // setSupportActionBar, so the up arrow is enabled on
                                                    // this toolbar.
                                                    setSupportActionBar(toolbar)
                                                    val actionBar = supportActionBar
                                                    actionBar?.setDisplayHomeAsUpEnabled(true)
                                                    toolbar.setTitle(getString(R.string.str_title_bicycle_map))
                                                    // Toolbar and header colours come from ThemeColors.
                                                    // The map container is then set INVISIBLE rather
                                                    // than GONE, so it keeps its layout space while
                                                    // hidden.
                                                    toolbar.setBackgroundColor(ThemeColors.getToolbarColor())
                                                    (binding.routeText as AppCompatTextView).setBackgroundColor(ThemeColors.getHeaderColor())
                                                    (binding.mapContainer as FrameLayout).visibility = View.INVISIBLE
                                                    // The map fragment is added only on first creation,
                                                    // since the fragment manager restores it after
                                                    // recreation. After recreation, getMapAsync is
                                                    // called on the restored fragment.
                                                    if (savedInstanceState == null) {
                                                        val mapFragment = SupportMapFragment.newInstance()
                                                        val fragmentManager = supportFragmentManager
                                                        fragmentManager.beginTransaction()
                                                            .add((binding.mapContainer as FrameLayout).id, mapFragment)
                                                            .commit()
                                                        // onMapReady runs later, once the map is ready, so
                                                        // map is still null when onCreate returns.
                                                        mapFragment.getMapAsync(this)
                                                    } else {
                                                        (supportFragmentManager.findFragmentById((binding.mapContainer as FrameLayout).id) as SupportMapFragment?)?.getMapAsync(this)
                                                    }
                                                    // The handler is built before the URL check, even
                                                    // when no URL will be used. It wraps this activity
                                                    // and a DispatchingLambda for the task launched
                                                    // below.
                                                    val weakReferenceRoot = ApiResponseHandler2(this, DispatchingLambda(2.toByte(), this))
                                                    val params = intent
                                                    // A null intent or null extras skip both the launch
                                                    // and the Snackbar, leaving only the map on screen.
                                                    if (params != null) {
                                                        val bundle = params.extras
                                                        if (bundle != null) {
                                                            if (bundle.containsKey("PARAM_URL")) {
                                                                val url = bundle.getString("PARAM_URL")
                                                                // An empty string counts as missing: with PARAM_URL
                                                                // = "" control falls through to the Snackbar.
                                                                if (url != null && url.isNotEmpty()) {
                                                                    // The value is read a second time here; the !!
                                                                    // relies on it being the same non-null string that
                                                                    // was just checked.
                                                                    val urlString = bundle.getString("PARAM_URL")!!
                                                                    // With a usable URL, the work runs on a scope built
                                                                    // from the default dispatcher, and onCreate returns
                                                                    // before the error is shown.
                                                                    CoroutineLauncher.launch(
                                                                        CoroutineScopes.scopeOf(Dispatchers.Default),
                                                                        null,
                                                                        null,
                                                                        SuspendTask(weakReferenceRoot, urlString, null, 2.toByte()),
                                                                        3
                                                                    )
                                                                    // Returning here skips both the Snackbar and the
                                                                    // missing-view report at the end.
                                                                    return
                                                                }
                                                            }
                                                            // URLが無い場合はエラーを表示する
                                                            val rootView: View = binding.root as ConstraintLayout
                                                            // A duration of 0 is Snackbar.LENGTH_LONG.
                                                            Snackbar.make(
                                                                rootView,
                                                                rootView.resources.getText(R.string.str_error_bicycle_map_asp),
                                                                0
                                                            ).show()
                                                        }
                                                    }
                                                    // Reached after a successful setup that launched no
                                                    // task; it keeps control away from the missing-view
                                                    // report.
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 必須ビューが見つからない場合
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * マップが表示されたことを通知するコールバック
     * （マップが使用準備が整った時点で呼び出され Googleマップのインスタンスが提供される）
     *
     * @param googleMap Google MapのMapオブジェクト
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The map toolbar and the my-location button are turned off whether or not location
        // permissions are granted.
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = false

        // Both coarse and fine location must be granted; with only coarse granted, the layer stays
        // off. Checking first also avoids the SecurityException that enabling my-location raises
        // without permission.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.isMyLocationEnabled = true
        }
    }

    /**
     * Does nothing for this screen.
     */
    override fun onSessionEnd() {

    }

    companion object {
        /**
         * Applies three spans over the whole string, from 0 to its length. For "Bike", each span
         * covers 0..4. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge is not
         * styled.
         */
        @JvmStatic
        fun buildHighlightedTitle(title: String): SpannableString {
            val highlightedTitle = SpannableString(title)
            // The colour comes from AppSettings.getColor2 for the dialogHighlightedText resource.
            // RelativeSizeSpan(1.2f) draws the text 20% larger than the surrounding text.
            highlightedTitle.setSpan(ForegroundColorSpan(AppSettings.getColor2(R.color.dialogHighlightedText)), 0, highlightedTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            highlightedTitle.setSpan(RelativeSizeSpan(1.2f), 0, highlightedTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            highlightedTitle.setSpan(StyleSpan(Typeface.BOLD), 0, highlightedTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return highlightedTitle
        }
    }
}
