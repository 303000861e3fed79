/*
 * Shows a bottom sheet dialog that binds a layout from four required child views and hands the
 * route fare data from its arguments to a nested RideOptionsFragment. onCreateView inflates the
 * layout and builds AdRouteController only when every view is found. It then reads the TaxiArgs
 * argument and, if that argument carries fare data, puts the nested fragment into the content
 * container. It also wires the close and action buttons. The binding lives from onCreateView until
 * onDestroy clears it.
 */
package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.co.draralor.nrkj.R
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.commit

class TaxiMapFragment : BottomSheetDialogFragment() {

    /**
     * Set only after all four lookups succeed; the code casts its members back to the view types
     * it was built from.
     */
    var binding: AdRouteController? = null
    /**
     * Fare data taken from the TaxiArgs argument; stays null when there is no argument.
     */
    var taxiData: RouteResponseParser? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        MetadataHelper.logScreen(TaxiMapFragment::class.java.simpleName)
        // Inflated without a parent; this root view becomes the dialog content that onCreateView
        // returns.
        val view = inflater.inflate(R.layout.layout_0c024e, null, false)
        // The id is recorded before each lookup so that a missing view can be reported.
        var missingId = R.id.cancel_button
        val cancelButton = LanguageUtils.findChildViewById(R.id.cancel_button, view) as Button?
        if (cancelButton != null) {
            missingId = R.id.id_090938
            val contentLayout = LanguageUtils.findChildViewById(R.id.id_090938, view) as FrameLayout?
            if (contentLayout != null) {
                missingId = R.id.id_090d1c
                val titleView = LanguageUtils.findChildViewById(R.id.id_090d1c, view) as AppCompatTextView?
                if (titleView != null) {
                    missingId = R.id.id_090d27
                    val actionButton = LanguageUtils.findChildViewById(R.id.id_090d27, view) as AppCompatButton?
                    if (actionButton != null) {
                        binding = AdRouteController(
                            view as LinearLayoutCompat, cancelButton, contentLayout, titleView, actionButton
                        )
                        // From API 33 the typed getSerializable overload is used; older versions
                        // use the deprecated overload with a cast to TaxiArgs.
                        val arg = arguments?.let {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                it.getSerializable(ARGUMENT_KEY_DATA, TaxiArgs::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                it.getSerializable(ARGUMENT_KEY_DATA) as TaxiArgs
                            }
                        }
                        // Without an argument, the action button keeps its layout visibility and
                        // gets no listener, and only the cancel button is wired.
                        arg?.let { args ->
                            taxiData = args.fareData
                            taxiData?.let { data ->
                                try {
                                    childFragmentManager.commit {
                                        replace(
                                            (binding!!.state as FrameLayout).id, RideOptionsFragment().apply {
                                                arguments = Bundle().apply {
                                                    putSerializable(
                                                        ARGUMENT_KEY_DATA,
                                                        RideArgs(
                                                            route = data,
                                                            tracker = null
                                                        )
                                                    )
                                                }
                                            })
                                    }
                                } catch (e: Exception) {
                                    // The failure is logged instead of thrown, so view creation
                                    // goes on and the sheet still appears.
                                    AppHelper.logException(e)
                                }
                            }

                            (binding!!.store as AppCompatTextView).setBackgroundColor(ThemeColors.getBackgroundColor())

                            (binding!!.basePath as AppCompatButton).visibility = View.VISIBLE
                            // The button opens the fee screen for this route and closes the dialog.
                            (binding!!.basePath as AppCompatButton).setOnClickListener(ViewClickDispatcher(args, this, 28.toByte()))
                        }
                        (binding!!.container as Button).setOnClickListener {
                            dismiss()
                        }
                        return binding!!.context as LinearLayoutCompat
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names the view that was not
        // found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding releases its references to the views.
        binding = null
    }

    companion object {
        /**
         * Key used for both this fragment's TaxiArgs and the nested fragment's RideArgs.
         */
        const val ARGUMENT_KEY_DATA = "data"
    }
}
