/*
 * Builds the ride-options screen from a serialized RideArgs passed under the "data" argument key.
 * onCreateView finds three required child views and wraps them in an ActivityBinding kept in the
 * binding field. It then turns each app id of the route into a ButtonItem with a deep-link URL,
 * but only when that id's remote flag is on. The resulting list feeds an OptionListAdapter; when
 * the list is empty it is hidden, and a plain text view shows instead if the route has no taxi
 * infos. The comment button depends on taxi infos and language, and binding stays set until
 * onDestroy clears it.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class RideOptionsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and not attached, so the returned view is the layout root
        // itself, which must be a LinearLayoutCompat for the binding cast below.
        val view = layoutInflater.inflate(R.layout.fragment_ride_options, null, false)
        // Id of the child view being looked up, reported when it is missing
        var missingId = R.id.recyclerViewRideOptions
        // Each lookup runs only after the previous one succeeded, and missingId is advanced just
        // before it, so on failure it names the first view that was not found.
        val recyclerView = LanguageUtils.findChildViewById(R.id.recyclerViewRideOptions, view) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.buttonComment
            val button = LanguageUtils.findChildViewById(R.id.buttonComment, view) as AppCompatButton?
            if (button != null) {
                missingId = R.id.viewSimpleText
                val textView = LanguageUtils.findChildViewById(R.id.viewSimpleText, view) as AppCompatTextView?
                if (textView != null) {
                    // The binding is built only once all three views exist; the root cast throws a
                    // class cast error if the layout root is another type.
                    binding = ActivityBinding(view as LinearLayoutCompat, recyclerView, button, textView, 27.toByte())

                    // With no arguments, or no RideArgs under the key, nothing below runs and the
                    // views keep the visibility set in the layout, yet the root is still returned.
                    arguments?.run {
                        ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getSerializable("data", RideArgs::class.java)
                        } else {
                            // On older releases the key must be present, since the non-null
                            // assertion throws when it is absent, while the typed call above
                            // yields null instead.
                            @Suppress("DEPRECATION") getSerializable("data")!!
                        }) as RideArgs?)?.run {
                            apply {
                                val item = arrayListOf<ButtonItem>()
                                // Buttons are built only when both id and name lists are
                                // non-empty; names are read at the same index as ids, so appNames
                                // must be at least as long as appIds.
                                if (route.appIds.isNotEmpty() && route.appNames.isNotEmpty()) {
                                    // Cut the name at the hint text when it ends with the suffix
                                    val orgName: String = route.originName.run {
                                        val index = this.indexOf(getString(R.string.selectAddressOnMapHint))
                                        val suffix: String = getString(R.string.selectNearbyPlaceSuffix)
                                        // Trimming needs the hint to be present and the first
                                        // occurrence of the suffix to start at the last character.
                                        // So with a one-character suffix, a name made of some
                                        // text, the hint and that suffix becomes just the text
                                        // before the hint; otherwise the name is kept whole.
                                        if (index != -1 && this.indexOf(suffix) == this.length - 1) {
                                            this.substring(0, index)
                                        } else this
                                    }
                                    // Same trimming as for the origin name, applied to the
                                    // destination name.
                                    val desName: String = route.destinationName.run {
                                        val index = this.indexOf(getString(R.string.selectAddressOnMapHint))
                                        val suffix: String = getString(R.string.selectNearbyPlaceSuffix)
                                        if (index != -1 && this.indexOf(suffix) == this.length - 1) {
                                            this.substring(0, index)
                                        } else this
                                    }
                                    // Each id yields at most one button, and list order follows
                                    // appIds; ids matching none of the branches below, or whose
                                    // remote flag is off, are dropped.
                                    for (i in route.appIds.indices) {
                                        val buttonItem = ButtonItem()
                                        buttonItem.name = ""
                                        buttonItem.id = ""
                                        buttonItem.url = ""
                                        val appID: String = route.appIds[i]
                                        buttonItem.id = appID
                                        buttonItem.name = route.appNames[i]

                                        when (route.appIds[i]) {
                                            "S.RIDE" -> {
                                                // Each branch adds its button only when its own
                                                // remote boolean flag is true; here the coordinates
                                                // go into the query unencoded.
                                                if (MetadataHelper.getRemoteBoolean("taxi_sride")) {
                                                    buttonItem.iconRes = R.drawable.ic_taxi_sride
                                                    buttonItem.url = String.format(
                                                        "https://userapp.sride.jp/ordersetting?pickup=%s,%s&dropoff=%s,%s&faretype=meter&referrer=sampleapp",
                                                        route.originLatitude,
                                                        route.originLongitude,
                                                        route.destinationLatitude,
                                                        route.destinationLongitude
                                                    )
                                                    item.add(buttonItem)
                                                }
                                            }

                                            "GO" -> {
                                                if (MetadataHelper.getRemoteBoolean("taxi_go")) {
                                                    buttonItem.iconRes = R.drawable.ic_taxi_go
                                                    // The inner link is filled with the four coordinates
                                                    // and encoded as a whole, then appended as the last
                                                    // query value of an outer link that also carries the
                                                    // coordinates directly.
                                                    buttonItem.url = "https://go-web.goinc.jp/gateway?client_id=YOUR_CLIENT_ID&pickup_latitude=%s&pickup_longitude=%s&dropoff_latitude=%s&dropoff_longitude=%s".format(
                                                        route.originLatitude,
                                                        route.originLongitude,
                                                        route.destinationLatitude,
                                                        route.destinationLongitude
                                                    ).urlEncode().run {
                                                        "https://un2f.adj.st/order?adj_t=YOUR_ADJUST_TOKEN&client_id=YOUR_CLIENT_ID&pickup_latitude=" +
                                                            route.originLatitude + "&pickup_longitude=" + route.originLongitude +
                                                            "&dropoff_latitude=" + route.destinationLatitude +
                                                            "&dropoff_longitude=" + route.destinationLongitude +
                                                            "&adj_redirect=" + this
                                                    }
                                                    item.add(buttonItem)
                                                }
                                            }

                                            "DiDi" -> {
                                                if (MetadataHelper.getRemoteBoolean("taxi_didi")) {
                                                    // A second remote flag picks which of two base links
                                                    // is used; both get the same parameter tail below.
                                                    val appFlyer = MetadataHelper.getRemoteBoolean("DiDiAppFlyer")
                                                    val url = "https://".plus(
                                                        if (appFlyer) "didi.onelink.me/YOUR_ONELINK_ID/sampleapp?"
                                                        else "e3xw.adj.st/call?adj_t=YOUR_ADJUST_TOKEN&schema=globalOneTravel&Host=ride&path=sendorder&order_source=outter_platform&call_from=sampleapp_deeplink&client_id=YOUR_CLIENT_ID&product_id=31&car_level=300"
                                                    )
                                                    buttonItem.iconRes = R.drawable.ic_taxi_didi
                                                    // Only the trimmed place names are encoded, since
                                                    // they are free text, while the coordinates are
                                                    // inserted as given.
                                                    buttonItem.url = url.plus(
                                                        "&pickup_latitude=%s&pickup_longitude=%s&pickup_formatted_address=%s&dropoff_latitude=%s&dropoff_longitude=%s&dropoff_formatted_address=%s"
                                                    ).format(
                                                        route.originLatitude,
                                                        route.originLongitude,
                                                        orgName.urlEncode(),
                                                        route.destinationLatitude,
                                                        route.destinationLongitude,
                                                        desName.urlEncode()
                                                    )
                                                    item.add(buttonItem)
                                                }
                                            }
                                        }
                                    }
                                }
                                // A non-empty list shows the options and hides the text. An empty
                                // one hides the list and shows the text only when the route has no
                                // taxi infos either, so the text appears only when there is
                                // neither an option nor a taxi info.
                                if (item.size > 0) {
                                    (binding!!.recyclerViewRideOptions as RecyclerView).run {
                                        adapter = OptionListAdapter(
                                            requireContext(), item, 1.toByte()
                                        )
                                        layoutManager = LinearLayoutManager(requireContext())
                                        visibility = View.VISIBLE
                                    }
                                    (binding!!.viewSimpleText as AppCompatTextView).visibility = View.GONE
                                } else {
                                    if (route.taxiInfos.size == 0) {
                                        (binding!!.viewSimpleText as AppCompatTextView).visibility = View.VISIBLE
                                    } else {
                                        (binding!!.viewSimpleText as AppCompatTextView).visibility = View.GONE
                                    }
                                    (binding!!.recyclerViewRideOptions as RecyclerView).visibility = View.GONE
                                }

                                // The comment button appears only for routes with taxi infos while
                                // LanguageUtils.isJapanese returns true.
                                if (route.taxiInfos.size > 0 && LanguageUtils.isJapanese()) {
                                    (binding!!.buttonComment as AppCompatButton).visibility = View.VISIBLE
                                } else {
                                    (binding!!.buttonComment as AppCompatButton).visibility = View.GONE
                                }

                                (binding!!.buttonComment as AppCompatButton).setOnClickListener(
                                    ClickActionHandler(this@RideOptionsFragment, route, tracker, 8.toByte())
                                )
                            }
                        }
                    }
                    return binding!!.root as LinearLayoutCompat
                }
            }
        }
        // Reached when any lookup failed; the message carries the resource name of missingId, and
        // the null return after it is reached only if that call returns normally.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    /**
     * Holds the views from a successful onCreateView; the !! uses above rely on it being assigned
     * just before them.
     */
    @JvmField
    var binding: ActivityBinding? = null

    override fun onDestroy() {
        super.onDestroy()
        // Released here so the fragment keeps no references to its views once destroyed.
        binding = null
    }
}

/** This text encoded for a URL query value, as the app encodes every query value (MediaUtils.urlEncode). */
private fun String.urlEncode(): String = MediaUtils.urlEncode(this)
