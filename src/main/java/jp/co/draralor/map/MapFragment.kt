package jp.co.draralor.map

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.log.Logger
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import gc.h_2
import gc.m_2
import gc.o
import gc.p_2
import jp.co.draralor.nrkj.R
import java.util.Calendar

/**
 * Hosts a MapView inside the map_frag layout and acts as its own OnMapReadyCallback. Before the
 * map is ready, the nullable mapboxMap makes every camera action a no-op.
 */
class MapFragment : Fragment(), OnMapReadyCallback {

    private var mapboxMap: MapboxMap? = null
    private lateinit var map: MapView
    private lateinit var currentLocationSymbolManager: o
    private lateinit var pinSymbolManager: o
    private var pin: m_2? = null
    private lateinit var symbolManager: o
    private lateinit var nearbySymbolManager: o
    private var selectedNearbySymbol: m_2? = null

    private lateinit var controls: View
    private lateinit var centerCross: View
    private lateinit var compass: ImageView
    private lateinit var zoomIn: AppCompatImageButton
    private lateinit var zoomOut: AppCompatImageButton

    /**
     * Callbacks notified once the map is ready.
     */
    private val mapReadyCallbacks = ArrayList<OnMapReadyCallback>()
    /**
     * Starts as a no-op, so onMapReady can call it without a null check.
     */
    private var locationListener: OnMapReadyCallback = OnMapReadyCallback { }
    private var nearbySymbols = ArrayList<m_2>()

    /**
     * Keyed by layer id. Each value is either the layer's plain text-size value or a FloatArray of
     * four numbers taken from its zoom expression.
     */
    private val textSizes = HashMap<String, Any>()

    companion object {
        const val INDEX_ZERO = 0
        private val POI_LAYERS = arrayOf(
            "points", "poi-gl-z16-has-sprite-show_name",
            "poi-gl-z15-has-sprite_no_name", "poi-gl-z15-has-sprite-show_name",
            "poi-busstop", "poi-busstop-has-dispname",
            "poi-station-subway", "poi-station-subway-has-dispname",
            "poi-station-shitetsu", "poi-station-shitetsu-has-dispname",
            "poi-station-subway-has-dispname", "poi-station-subway",
            "poi-station-jr-has-dispname", "poi-station-jr",
            "poi-station-subway-z10-z12", "poi-station-shitetsu-z10-z12",
            "poi-station-jr-z10-z12", "poi-station-jr-z6-z10",
            "walk_route"
        )

        // Greys out a zoom button at the map's zoom limit. For example, when zoom equals
        // maxZoomLevel, zoomIn is disabled at alpha 0.4.
        private fun updateControls(mapFragment: MapFragment) {
            mapFragment.mapboxMap?.let {
                val zoom = it.cameraPosition.zoom
                mapFragment.zoomIn.isEnabled = zoom < it.maxZoomLevel
                mapFragment.zoomOut.isEnabled = zoom > it.minZoomLevel
                mapFragment.zoomIn.alpha = if (mapFragment.zoomIn.isEnabled) 1f else .4f
                mapFragment.zoomOut.alpha = if (mapFragment.zoomOut.isEnabled) 1f else .4f
            }
            mapFragment.mapboxMap?.let {
                // Negated so the compass turns against the camera. A bearing of 90 gives a
                // rotation of -90.
                val bearing = it.cameraPosition.bearing.toFloat() * -1f
                mapFragment.compass.rotation = bearing
                // Exact float comparison: the compass hides only when the bearing is exactly zero.
                if (bearing == 0f) {
                    mapFragment.compass.visibility = View.GONE
                } else {
                    mapFragment.compass.visibility = View.VISIBLE
                }
            }
        }

        private fun onSymbolClickRemove(mapboxMap: MapboxMap, mapFragment: MapFragment, symbol: m_2) {
            Log.i("MapFrag", "onSymbolClick: remove id ${symbol.b()} on layer ${mapboxMap.style?.layers?.last()?.id}")
            mapFragment.symbolManager.i()
        }

        private fun onStyleLoaded(mapFragment: MapFragment, mapboxMap: MapboxMap, style: Style) {

            // Convert 80dp to pixels for the padding.
            val dpi = mapFragment.map.context.resources.displayMetrics.scaledDensity
            // With a density of 3, finePrintHeight is 240 px and edgePadding is 24 px.
            val finePrintHeight = (80 * dpi).toInt()
            val edgePadding = (8 * dpi).toInt()
            mapboxMap.uiSettings.y(false)
            mapboxMap.uiSettings.z(false)
            mapboxMap.uiSettings.w(true)
            mapboxMap.uiSettings.x(edgePadding, 0, 0, finePrintHeight)

            val validationDialogHelper = ic.c_2(mapFragment.map, mapboxMap)
            val verticalMargin = (18 * dpi)
            val height = mapFragment.map.height - finePrintHeight - verticalMargin

            val ticketListener = ic.b_2(mapFragment.requireContext())
            // Applies the edge padding plus 29 scaled units. At density 3 that is 24 + 87 = 111
            // px.
            ticketListener.b(edgePadding + (29 * dpi))
            ticketListener.c(height)
            validationDialogHelper.b(ticketListener)

            // Remember the text size of each symbol layer: a plain value, or the four
            // numbers of a zoom interpolation expression.
            for (layer in style.layers) {
                if (layer is SymbolLayer) {
                    val textSize = layer.textSize
                    val value: Any? = textSize.value
                    // A plain value is stored as it is, and its expression branch is skipped.
                    if (value != null && !textSize.a()) {
                        mapFragment.textSizes[layer.id] = value
                        continue
                    }
                    if (textSize.a()) {
                        val expression = if (textSize.a()) {
                            if (value is JsonArray) {
                                hc.a_2.a_3.a(value)
                            } else {
                                value as hc.a_2?
                            }
                        } else {
                            Logger.w(
                                "Mbgl-PropertyValue",
                                String.format("%s not an expression, try PropertyValue#getValue()", "text-size")
                            )
                            null
                        } ?: break
                        val g = expression.g() ?: break
                        // Entries 3 to 6 of g() must all be Float. Any other type, or a list that
                        // is too short, ends the scan.
                        val post3 = g[3] as? Float ?: break
                        val post4 = g[4] as? Float ?: break
                        val post5 = g[5] as? Float ?: break
                        val post6 = g[6] as? Float ?: break
                        mapFragment.textSizes[layer.id] = floatArrayOf(post3, post4, post5, post6)
                    }
                }
            }

            // Second pass: writes the remembered sizes back onto the same symbol layers. A layer
            // with no entry, or an entry of the wrong type, is left unchanged.
            mapFragment.mapboxMap?.style?.let { style ->
                for (layer in style.layers) {
                    if (layer is SymbolLayer) {
                        val textSize = layer.textSize
                        if (textSize.value != null && !textSize.a()) {
                            (mapFragment.textSizes[layer.id] as? Float)?.let {
                                layer.setProperties(
                                    LayoutPropertyValue("text-size", it)
                                )
                            }
                            continue
                        }
                        if (textSize.a()) {
                            (mapFragment.textSizes[layer.id] as? FloatArray)?.let { textSize ->
                                val zoomTextSize = hc.a_2.c(
                                        hc.a_2.d(),
                                        hc.a_2("zoom"),
                                        hc.a_2.f(textSize[INDEX_ZERO], textSize[1]),
                                        hc.a_2.f(textSize[2], textSize[3])
                                )
                                layer.setProperties(LayoutPropertyValue("text-size", zoomTextSize))
                            }
                            continue
                        }
                    }
                }
            }

            // This must be created first. extraSymbolManager and pinSymbolManager are built with
            // its m(), and reading it earlier would throw because it is lateinit.
            mapFragment.currentLocationSymbolManager = o(mapFragment.map, mapboxMap, style)
            mapFragment.currentLocationSymbolManager.u(true)
            mapFragment.currentLocationSymbolManager.v(true)

            val extraSymbolManager = o(mapFragment.map, mapboxMap, style, mapFragment
                    .currentLocationSymbolManager.m())
            extraSymbolManager.u(true)
            extraSymbolManager.v(true)
            mapFragment.pinSymbolManager = o(mapFragment.map, mapboxMap, style, mapFragment
                    .currentLocationSymbolManager.m())
            mapFragment.pinSymbolManager.u(true)
            mapFragment.pinSymbolManager.v(true)
            mapFragment.pinSymbolManager.e { symbol ->
                onPinClicked(mapFragment, symbol)
            }
            mapFragment.nearbySymbolManager = o(mapFragment.map, mapboxMap, style)
            mapFragment.nearbySymbolManager.u(true)
            mapFragment.nearbySymbolManager.v(true)
            mapFragment.nearbySymbolManager.e { pin ->
                selectNearbySymbol(mapFragment, pin)
            }

            // Needs pinSymbolManager.m(), so it can only follow the creation of pinSymbolManager.
            h_2(
                    mapFragment.map,
                    mapboxMap,
                    style,
                    mapFragment.pinSymbolManager.m()
            ).u()

            o(
                    mapFragment.map,
                    mapboxMap,
                    style,
                    mapFragment.pinSymbolManager.m()
            )
        }

        private fun resetNorth(mapFragment: MapFragment) {
            mapFragment.mapboxMap?.e(com.mapbox.mapboxsdk.camera.b_2.d(), null)
        }

        // Looks only at POI_LAYERS under the tapped screen point, and only the first feature
        // counts. Returns true when the tap is handled: a feature with no properties, a POI with a
        // poi_id, or a station. Returns false for a POI without an id or for empty map.
        private fun onMapClick(mapFragment: MapFragment, mapboxMap: MapboxMap, point: LatLng): Boolean {
            val screenPoint = mapboxMap.projection.toScreenLocation(point)
            val features = mapboxMap.queryRenderedFeatures(screenPoint, *POI_LAYERS)
            if (features.isNotEmpty()) {
                val properties = features[0].properties()
                if (properties == null) {
                    Log.i("MapFrag", "onMapClick: non-poi (${point.t()}, ${point.v()})")
                    return true
                } else {
                    val type = properties["type"]?.asString
                    val poiId = properties["poi_id"]?.asNumber?.toInt()
                    // Only the types "subway" and "jr" put a station pin on the map.
                    if (type == null || (type != "subway" && type != "jr")) {
                        if (poiId == null) {
                            Log.i("MapFrag", "onMapClick: poi" +
                                    "${
                                        if (properties["name"] == null) ""
                                        else "[${properties["name"]}]"
                                    } " +
                                    "(${point.t()}, ${point.v()})\n" +
                                    "properties: $properties")
                            return false
                        } else {
                            Log.i("MapFrag", "onMapClick: ${(features[0].geometry() as Point).coordinates()}")
                            Log.i("MapFrag", "onMapClick: poi[$poiId] (${point.t()}, ${point.v()})")
                        }
                    } else {
                        Log.i("MapFrag", "onMapClick: ${(features[0].geometry() as Point).coordinates()}")
                        Log.i("MapFrag", "onMapClick: subway[${properties["poi_id"]}] (${point.t()}, ${point.v()}) $properties")
                        // Assumes the station feature's geometry is a Point. Any other geometry
                        // throws ClassCastException.
                        val stationPoint = features[0].geometry() as Point
                        mapFragment.pinSymbolManager.i()
                        val pin = p_2()
                        pin.i(LatLng(stationPoint.latitude(), stationPoint.longitude()))
                        pin.f("pin_station")
                        pin.h(1.5f)
                        pin.g(floatArrayOf(0f, -18f).toTypedArray())
                        mapFragment.pin = mapFragment.pinSymbolManager.g(pin) as m_2
                    }
                    return true
                }
            }
            // Put the current pin back to its normal size
            mapFragment.pin?.let {
                it.i(1f)
                mapFragment.pinSymbolManager.t(it)
            }
            return false
        }

        // Any previous pin is handed to pinSymbolManager.h before the pin field is overwritten
        // with the new one.
        private fun placePin(mapFragment: MapFragment, point: LatLng) {
            mapFragment.pin?.let { mapFragment.pinSymbolManager.h(it) }
            val pin = p_2()
            pin.e()
            pin.f("pin_general")
            pin.h(1.5f)
            pin.i(point)
            mapFragment.pin = mapFragment.pinSymbolManager.g(pin) as m_2
        }

        private fun zoomIn(mapFragment: MapFragment) {
            mapFragment.mapboxMap?.e(com.mapbox.mapboxsdk.camera.b_2.e(), null)
        }

        // Does nothing until a style is loaded. Each call builds a new manager and replaces
        // symbolManager.
        private fun setupSymbolManager(mapFragment: MapFragment) {
            mapFragment.mapboxMap?.let {
                val style = it.style
                if (style != null) {
                    val symbolManager = o(
                            mapFragment.map,
                            it,
                            style
                    )
                    symbolManager.u(true)
                    symbolManager.v(true)
                    Log.i("MapFrag", "onSymbolManager: symbols on layer: ${symbolManager.m()}")

                    mapFragment.symbolManager = symbolManager
                    val symbolOptions = p_2()
                    // Fixed coordinate: latitude first, then longitude.
                    symbolOptions.i(LatLng(35.686562067, 139.710200903))
                    symbolOptions.f("airport")
                    symbolOptions.h(.5f)
                    symbolOptions.d()
                    symbolManager.g(symbolOptions)
                    mapFragment.symbolManager.e { symbol ->
                        onSymbolClickRemove(it, mapFragment, symbol)
                    }
                    mapFragment.symbolManager.f(AnnotationDragLogger())
                }
            }
        }

        private fun zoomOut(mapFragment: MapFragment) {
            mapFragment.mapboxMap?.e(com.mapbox.mapboxsdk.camera.b_2.a(), EmptyCameraCallback())
        }

        private fun onPinClicked(mapFragment: MapFragment, symbol: m_2) {
            symbol.i(1.5f)
            mapFragment.pinSymbolManager.t(symbol)
            symbol.h()
        }

        /**
         * Restores the previously selected nearby symbol and marks the clicked one as selected.
         */
        private fun selectNearbySymbol(mapFragment: MapFragment, pin: m_2) {
            // Every nearby symbol must carry an integer "index" into nearbySymbols. A missing
            // index becomes -1, which ArrayList rejects with IndexOutOfBoundsException.
            val indexPosition = pin.a()?.asJsonObject?.get("index")?.asInt ?: -1
            val symbol = mapFragment.nearbySymbols[indexPosition]
            // The old selection is reset before the new one is marked, so at most one symbol stays
            // enlarged.
            mapFragment.selectedNearbySymbol?.let {
                it.i(1f)
                it.j(null)
                mapFragment.nearbySymbolManager.t(it)
            }
            symbol.i(1.5f)
            symbol.j(1f)
            mapFragment.nearbySymbolManager.t(symbol)
            mapFragment.selectedNearbySymbol = symbol
        }
    }

    //region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.map_frag, container, false) as ViewGroup
        val context = inflater.context
        val mapOptions: MapboxMapOptions? =
                if (arguments != null && requireArguments().containsKey("MapboxMapOptions")) {
                    arguments?.getParcelable("MapboxMapOptions") as MapboxMapOptions?
                } else {
                    MapboxMapOptions.b(context, null)
                }
        map = MapView(context, mapOptions)
        // Added at index 0 so it is drawn beneath the controls from the layout.
        view.addView(map, 0)
        map.g { updateControls(this) }
        controls = view.findViewById(R.id.controls)
        centerCross = view.findViewById(R.id.center_cross)
        compass = view.findViewById(R.id.compass)
        compass.setOnClickListener { resetNorth(this) }

        val addAnnotation: Button = view.findViewById(R.id.add_annotation)
        addAnnotation.setOnClickListener { setupSymbolManager(this) }
        val debug1: Button = view.findViewById(R.id.debug_1)
        debug1.setOnClickListener { placePin(this, LatLng(0.0, 0.0)) }
        val debug2: Button = view.findViewById(R.id.debug_2)
        debug2.setOnClickListener { }
        val debug3: Button = view.findViewById(R.id.debug_3)
        debug3.setOnClickListener { }
        val magnifyingGlass: Button = view.findViewById(R.id.magnifying_glass)

        zoomIn = view.findViewById(R.id.zoom_in)
        zoomIn.setOnClickListener { zoomIn(this) }
        zoomOut = view.findViewById(R.id.zoom_out)
        zoomOut.setOnClickListener { zoomOut(this) }

        val compassMode: AppCompatImageButton = view.findViewById(R.id.compass_mode)
        compassMode.setOnClickListener { }

        val currentLocation: AppCompatImageButton = view.findViewById(R.id.current_location)
        currentLocation.setOnClickListener { }

        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        val copyright: TextView = view.findViewById(R.id.copyright)
        copyright.text = getString(R.string.copyright_draralor_zenrin, currentYear)

        return view
    }

    /**
     * Keeps the XML attributes as MapboxMapOptions in the arguments, so onCreateView builds the
     * MapView from them.
     */
    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        val options = MapboxMapOptions.b(context, attrs)
        val bundle = Bundle()
        bundle.putParcelable("MapboxMapOptions", options)
        arguments = bundle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        map.s(savedInstanceState)
        map.getMapAsync(this)
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        // Stored before the callbacks run, so the companion helpers can reach the map through
        // mapboxMap.
        this.mapboxMap = mapboxMap
        for (callback in mapReadyCallbacks) {
            callback.onMapReady(mapboxMap)
        }
        locationListener.onMapReady(mapboxMap)
        mapboxMap.c { point -> onMapClick(this, mapboxMap, point) }
        mapboxMap.d { point -> placePin(this, point) }
        mapboxMap.b { }
        val styleBuilder = Style.Builder()
        styleBuilder.d()
        // The symbol managers only exist after this style finishes loading.
        mapboxMap.I(styleBuilder) { style -> onStyleLoaded(this, mapboxMap, style) }
    }
    //endregion

    fun setLocation(location: ie.a_2) {
        locationListener = OnMapReadyCallback { }
    }

}
