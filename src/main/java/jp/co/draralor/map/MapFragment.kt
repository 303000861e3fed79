/*
 * Hosts a MapView inside a fragment, lays its own zoom, compass and debug buttons over it, and
 * manages pins and symbol layers. Lifecycle callbacks are forwarded to the MapView. onViewCreated
 * requests the map, and onMapReady stores it, wires the click handlers and loads a style.
 * onStyleLoaded then sets UI options, adds a scale bar, reapplies symbol text sizes and creates
 * the symbol managers. The handlers sit in the companion object, take the fragment as a parameter
 * and use its private fields, so map-dependent steps only work once mapboxMap or the managers are
 * set.
 */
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
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.plugins.annotation.LineManager
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.pluginscalebar.ScaleBarOptions
import com.mapbox.pluginscalebar.ScaleBarPlugin
import jp.co.draralor.nrkj.R
import java.util.Calendar

class MapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs; the companion helpers reach the map through ?.let, so they do
     * nothing before then.
     */
    private var mapboxMap: MapboxMap? = null
    /**
     * Created in onCreateView and receives every forwarded lifecycle call; it is recreated with
     * each new fragment view.
     */
    private lateinit var map: MapView
    /**
     * Created first in onStyleLoaded; its layerId is the layer that the pin and extra symbol
     * layers are placed below.
     */
    private lateinit var currentLocationSymbolManager: SymbolManager
    private lateinit var pinSymbolManager: SymbolManager
    /**
     * The single pin that placePin replaces and onMapClick or onPinClicked resize; it belongs to
     * pinSymbolManager.
     */
    private var pin: Symbol? = null
    /**
     * Set only by setupSymbolManager, which destroys the previous instance before replacing it.
     */
    private lateinit var symbolManager: SymbolManager
    private lateinit var nearbySymbolManager: SymbolManager
    /**
     * The nearby symbol currently drawn enlarged; selectNearbySymbol shrinks it again when another
     * symbol is chosen.
     */
    private var selectedNearbySymbol: Symbol? = null

    private lateinit var controls: View
    private lateinit var centerCross: View
    private lateinit var compass: ImageView
    private lateinit var zoomIn: AppCompatImageButton
    private lateinit var zoomOut: AppCompatImageButton

    /**
     * Callbacks notified once the map is ready.
     */
    private val mapReadyCallbacks = ArrayList<OnMapReadyCallback>()
    private var locationListener: OnMapReadyCallback = OnMapReadyCallback { }
    private var nearbySymbols = ArrayList<Symbol>()

    /**
     * Maps a symbol layer id to its text size: a Float for a plain value, or a FloatArray of two
     * zoom/size stop pairs for an interpolation expression.
     */
    private val textSizes = HashMap<String, Any>()

    companion object {
        const val INDEX_ZERO = 0
        // Only rendered features from these layer ids are returned by the query in onMapClick;
        // taps on other layers count as empty.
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

        // Each camera change runs this through the listener set in onCreateView, so the buttons
        // and compass follow zooms, rotations and animations alike.
        private fun updateControls(mapFragment: MapFragment) {
            mapFragment.mapboxMap?.let {
                val zoom = it.cameraPosition.zoom
                // A button is enabled only while the map can still zoom that way, and disabled
                // buttons are drawn at 40% opacity.
                mapFragment.zoomIn.isEnabled = zoom < it.maxZoomLevel
                mapFragment.zoomOut.isEnabled = zoom > it.minZoomLevel
                mapFragment.zoomIn.alpha = if (mapFragment.zoomIn.isEnabled) 1f else .4f
                mapFragment.zoomOut.alpha = if (mapFragment.zoomOut.isEnabled) 1f else .4f
            }
            mapFragment.mapboxMap?.let {
                // The bearing is negated so the compass turns against the map; a bearing of 30
                // degrees rotates the compass to -30. At exactly 0 (north up) the compass is
                // hidden.
                val bearing = it.cameraPosition.bearing.toFloat() * -1f
                mapFragment.compass.rotation = bearing
                if (bearing == 0f) {
                    mapFragment.compass.visibility = View.GONE
                } else {
                    mapFragment.compass.visibility = View.VISIBLE
                }
            }
        }

        private fun onSymbolClickRemove(mapboxMap: MapboxMap, mapFragment: MapFragment, symbol: Symbol) {
            Log.i("MapFrag", "onSymbolClick: remove id ${symbol.id} on layer ${mapboxMap.style?.layers?.last()?.id}")
            // Clears every symbol in symbolManager, not only the one that was clicked.
            mapFragment.symbolManager.deleteAll()
        }

        private fun onStyleLoaded(mapFragment: MapFragment, mapboxMap: MapboxMap, style: Style) {

            // Convert 80dp to pixels for the padding.
            val dpi = mapFragment.map.context.resources.displayMetrics.density
            // With a density of 2.0 this gives 160 px for the fine-print height and 16 px for the
            // edge padding.
            val finePrintHeight = (80 * dpi).toInt()
            val edgePadding = (8 * dpi).toInt()
            // The built-in compass is turned off; the compass ImageView driven by updateControls
            // is shown instead.
            mapboxMap.uiSettings.isCompassEnabled = false
            mapboxMap.uiSettings.isLogoEnabled = false
            mapboxMap.uiSettings.isAttributionEnabled = true
            // Moves the attribution 8dp in from the left and 80dp up from the bottom.
            mapboxMap.uiSettings.setAttributionMargins(edgePadding, 0, 0, finePrintHeight)

            val validationDialogHelper = ScaleBarPlugin(mapFragment.map, mapboxMap)
            val verticalMargin = (18 * dpi)
            // The scale bar's top margin is the map height minus 98dp. At density 2.0 and a 1000
            // px map that is 1000 - 160 - 36 = 804 px, and the left margin is 37dp, or 74 px.
            val height = mapFragment.map.height - finePrintHeight - verticalMargin

            val ticketListener = ScaleBarOptions(mapFragment.requireContext())
            ticketListener.setMarginLeft(edgePadding + (29 * dpi))
            ticketListener.setMarginTop(height)
            validationDialogHelper.create(ticketListener)

            // Remember the text size of each symbol layer: a plain value, or the four
            // numbers of a zoom interpolation expression.
            for (layer in style.layers) {
                // Only symbol layers are considered; other layer types keep no text-size entry.
                if (layer is SymbolLayer) {
                    val textSize = layer.textSize
                    val value: Any? = textSize.value
                    // A plain number is stored as it is and the layer needs no further parsing.
                    if (value != null && !textSize.isExpression) {
                        mapFragment.textSizes[layer.id] = value
                        continue
                    }
                    if (textSize.isExpression) {
                        val expression = if (textSize.isExpression) {
                            if (value is JsonArray) {
                                Expression.Converter.convert(value)
                            } else {
                                value as Expression?
                            }
                        } else {
                            Logger.w(
                                "Mbgl-PropertyValue",
                                String.format("%s not an expression, try PropertyValue#getValue()", "text-size")
                            )
                            null
                        } ?: break
                        // If the array is missing, or an element at 3 to 6 is absent or not a
                        // Float, break ends the loop over all the remaining layers, so layers
                        // after it get no entry either.
                        val g = expression.toArray() ?: break
                        val post3 = g.getOrNull(3) as? Float ?: break
                        val post4 = g.getOrNull(4) as? Float ?: break
                        val post5 = g.getOrNull(5) as? Float ?: break
                        val post6 = g.getOrNull(6) as? Float ?: break
                        // Elements 3 to 6 are stored as two stop pairs. For an interpolate array
                        // of the form [.., .., .., 10, 12, 16, 20] the stored array is [10, 12,
                        // 16, 20]: size 12 at zoom 10 and size 20 at zoom 16.
                        mapFragment.textSizes[layer.id] = floatArrayOf(post3, post4, post5, post6)
                    }
                }
            }

            // A second pass writes the stored sizes back. A plain Float is set again unchanged,
            // and an expression is rebuilt as a linear zoom interpolation from the two stored
            // stops.
            mapFragment.mapboxMap?.style?.let { style ->
                for (layer in style.layers) {
                    if (layer is SymbolLayer) {
                        val textSize = layer.textSize
                        if (textSize.value != null && !textSize.isExpression) {
                            (mapFragment.textSizes[layer.id] as? Float)?.let {
                                layer.setProperties(
                                    LayoutPropertyValue("text-size", it)
                                )
                            }
                            continue
                        }
                        if (textSize.isExpression) {
                            (mapFragment.textSizes[layer.id] as? FloatArray)?.let { textSize ->
                                val zoomTextSize = Expression.interpolate(
                                        Expression.linear(),
                                        Expression.zoom(),
                                        Expression.stop(textSize[INDEX_ZERO], textSize[1]),
                                        Expression.stop(textSize[2], textSize[3])
                                )
                                // With stops (10, 12) and (16, 20), zoom 13 gives a text size of
                                // 16, and sizes clamp at 12 and 20 outside that range.
                                layer.setProperties(LayoutPropertyValue("text-size", zoomTextSize))
                            }
                            continue
                        }
                    }
                }
            }

            // This must be created first. extraSymbolManager and pinSymbolManager are built with
            // its layerId, and reading it earlier would throw because it is lateinit.
            mapFragment.currentLocationSymbolManager = SymbolManager(mapFragment.map, mapboxMap, style)
            // Overlap is allowed so these symbols are not hidden when they collide with other
            // icons or labels.
            mapFragment.currentLocationSymbolManager.iconAllowOverlap = true
            mapFragment.currentLocationSymbolManager.textAllowOverlap = true

            // The last constructor argument places this manager's layer below the current-location
            // layer.
            val extraSymbolManager = SymbolManager(mapFragment.map, mapboxMap, style, mapFragment
                    .currentLocationSymbolManager.layerId)
            extraSymbolManager.iconAllowOverlap = true
            extraSymbolManager.textAllowOverlap = true
            mapFragment.pinSymbolManager = SymbolManager(mapFragment.map, mapboxMap, style, mapFragment
                    .currentLocationSymbolManager.layerId)
            mapFragment.pinSymbolManager.iconAllowOverlap = true
            mapFragment.pinSymbolManager.textAllowOverlap = true
            // A tap on a pin enlarges it. Returning true marks the click as handled by the
            // annotation plugin.
            mapFragment.pinSymbolManager.addClickListener { symbol ->
                onPinClicked(mapFragment, symbol)
                true
            }
            mapFragment.nearbySymbolManager = SymbolManager(mapFragment.map, mapboxMap, style)
            mapFragment.nearbySymbolManager.iconAllowOverlap = true
            mapFragment.nearbySymbolManager.textAllowOverlap = true
            // Tapping a nearby symbol makes it the selected one; see selectNearbySymbol.
            mapFragment.nearbySymbolManager.addClickListener { pin ->
                selectNearbySymbol(mapFragment, pin)
                true
            }

            // Needs pinSymbolManager.layerId, so it can only follow the creation of pinSymbolManager.
            LineManager(
                    mapFragment.map,
                    mapboxMap,
                    style,
                    mapFragment.pinSymbolManager.layerId
            )

            // A further symbol layer, also placed below the pin layer.
            SymbolManager(
                    mapFragment.map,
                    mapboxMap,
                    style,
                    mapFragment.pinSymbolManager.layerId
            )
        }

        private fun resetNorth(mapFragment: MapFragment) {
            // Once the animation reaches bearing 0, updateControls hides the compass.
            mapFragment.mapboxMap?.animateCamera(CameraUpdateFactory.bearingTo(0.0), null)
        }

        // Returns true when the tap was handled and false otherwise. Only the first feature found
        // counts. No feature: the pin shrinks back to size 1 and the result is false. No
        // properties: true. A subway or jr feature: a station pin replaces the pin and the result
        // is true. Any other type: true if it has a poi_id, false if not.
        private fun onMapClick(mapFragment: MapFragment, mapboxMap: MapboxMap, point: LatLng): Boolean {
            val screenPoint = mapboxMap.projection.toScreenLocation(point)
            // The tapped LatLng is projected to screen pixels because rendered features are
            // queried by screen position.
            val features = mapboxMap.queryRenderedFeatures(screenPoint, *POI_LAYERS)
            if (features.isNotEmpty()) {
                val properties = features[0].properties()
                if (properties == null) {
                    Log.i("MapFrag", "onMapClick: non-poi (${point.latitude}, ${point.longitude})")
                    return true
                } else {
                    val type = properties["type"]?.asString
                    val poiId = properties["poi_id"]?.asNumber?.toInt()
                    if (type == null || (type != "subway" && type != "jr")) {
                        if (poiId == null) {
                            Log.i("MapFrag", "onMapClick: poi" +
                                    "${
                                        if (properties["name"] == null) ""
                                        else "[${properties["name"]}]"
                                    } " +
                                    "(${point.latitude}, ${point.longitude})\n" +
                                    "properties: $properties")
                            return false
                        } else {
                            Log.i("MapFrag", "onMapClick: ${(features[0].geometry() as Point).coordinates()}")
                            Log.i("MapFrag", "onMapClick: poi[$poiId] (${point.latitude}, ${point.longitude})")
                        }
                    } else {
                        Log.i("MapFrag", "onMapClick: ${(features[0].geometry() as Point).coordinates()}")
                        Log.i("MapFrag", "onMapClick: subway[${properties["poi_id"]}] (${point.latitude}, ${point.longitude}) $properties")
                        val stationPoint = features[0].geometry() as Point
                        // All pins are removed first, so after the tap only the station pin exists
                        // and pin refers to it.
                        mapFragment.pinSymbolManager.deleteAll()
                        val pin = SymbolOptions()
                        // The pin uses the feature's own coordinates, not the tap point, so it
                        // snaps onto the station.
                        pin.withLatLng(LatLng(stationPoint.latitude(), stationPoint.longitude()))
                        pin.withIconImage("pin_station")
                        pin.withIconSize(1.5f)
                        // Shifts the icon upward so it is drawn above the station point instead of
                        // centred on it.
                        pin.withIconOffset(floatArrayOf(0f, -18f).toTypedArray())
                        mapFragment.pin = mapFragment.pinSymbolManager.create(pin)
                    }
                    return true
                }
            }
            // Put the current pin back to its normal size
            mapFragment.pin?.let {
                it.iconSize = 1f
                mapFragment.pinSymbolManager.update(it)
            }
            return false
        }

        // The pin from the last placement is deleted before the new one is created, so at most one
        // pin from this method is on the map. Used by the long-press handler and the debug_1
        // button.
        private fun placePin(mapFragment: MapFragment, point: LatLng) {
            mapFragment.pin?.let { mapFragment.pinSymbolManager.delete(it) }
            val pin = SymbolOptions()
            pin.withIconImage("pin_general")
            pin.withIconSize(1.5f)
            pin.withLatLng(point)
            mapFragment.pin = mapFragment.pinSymbolManager.create(pin)
        }

        private fun zoomIn(mapFragment: MapFragment) {
            // Animates one zoom level in; the resulting camera changes refresh the zoom buttons
            // through updateControls.
            mapFragment.mapboxMap?.animateCamera(CameraUpdateFactory.zoomIn(), null)
        }

        // Does nothing until a style is loaded. Each call builds a fresh manager, so repeated taps
        // on add_annotation replace the manager rather than stacking new ones.
        private fun setupSymbolManager(mapFragment: MapFragment) {
            mapFragment.mapboxMap?.let {
                val style = it.style
                if (style != null) {
                    val symbolManager = SymbolManager(
                            mapFragment.map,
                            it,
                            style
                    )
                    symbolManager.iconAllowOverlap = true
                    symbolManager.textAllowOverlap = true
                    Log.i("MapFrag", "onSymbolManager: symbols on layer: ${symbolManager.layerId}")

                    // The previous manager is destroyed before the field is reassigned;
                    // isInitialized guards the first call, when nothing exists yet.
                    if (mapFragment::symbolManager.isInitialized) {
                        mapFragment.symbolManager.onDestroy()
                    }
                    mapFragment.symbolManager = symbolManager
                    val symbolOptions = SymbolOptions()
                    symbolOptions.withLatLng(LatLng(35.686562067, 139.710200903))
                    symbolOptions.withIconImage("airport")
                    symbolOptions.withIconSize(.5f)
                    symbolOptions.withDraggable(true)
                    // The icon is draggable, and the drag listener added below logs each drag.
                    // Clicking it clears all of this manager's symbols.
                    symbolManager.create(symbolOptions)
                    mapFragment.symbolManager.addClickListener { symbol ->
                        onSymbolClickRemove(it, mapFragment, symbol)
                        true
                    }
                    mapFragment.symbolManager.addDragListener(AnnotationDragLogger())
                }
            }
        }

        private fun zoomOut(mapFragment: MapFragment) {
            // Same as zoomIn but in the other direction, with a callback that does nothing on
            // finish or cancel.
            mapFragment.mapboxMap?.animateCamera(CameraUpdateFactory.zoomOut(), EmptyCameraCallback())
        }

        private fun onPinClicked(mapFragment: MapFragment, symbol: Symbol) {
            // Enlarges the tapped pin; the change is only drawn once the manager's update is
            // called. A tap that hits no POI resets the pin to size 1.
            symbol.iconSize = 1.5f
            mapFragment.pinSymbolManager.update(symbol)
            symbol.latLng
        }

        /**
         * Restores the previously selected nearby symbol and marks the clicked one as selected.
         */
        private fun selectNearbySymbol(mapFragment: MapFragment, pin: Symbol) {
            // Each nearby symbol's data must hold an "index" equal to its position in
            // nearbySymbols. When it is missing, the -1 fallback makes the list lookup throw.
            val indexPosition = pin.data?.asJsonObject?.get("index")?.asInt ?: -1
            val symbol = mapFragment.nearbySymbols[indexPosition]
            // The old selection goes back to size 1 and loses its sort key before the new one is
            // enlarged. This holds even when the same symbol is tapped again, because the new
            // values are set afterwards.
            mapFragment.selectedNearbySymbol?.let {
                it.iconSize = 1f
                it.symbolSortKey = null
                mapFragment.nearbySymbolManager.update(it)
            }
            symbol.iconSize = 1.5f
            // A sort key of 1 orders the selected symbol after symbols that have no key.
            symbol.symbolSortKey = 1f
            mapFragment.nearbySymbolManager.update(symbol)
            mapFragment.selectedNearbySymbol = symbol
        }
    }

    //region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The MapView is added at index 0, below the inflated controls, so the buttons are drawn
        // on top of the map.
        val view = inflater.inflate(R.layout.map_frag, container, false) as ViewGroup
        val context = inflater.context
        // Uses the options stored by onInflate when the fragment comes from a layout; otherwise
        // the defaults from no attributes.
        val mapOptions: MapboxMapOptions? =
                if (arguments != null && requireArguments().containsKey("MapboxMapOptions")) {
                    arguments?.getParcelable("MapboxMapOptions") as MapboxMapOptions?
                } else {
                    MapboxMapOptions.createFromAttributes(context, null)
                }
        map = MapView(context, mapOptions)
        view.addView(map, 0)
        // Keeps the zoom buttons and compass in step with every camera change.
        map.addOnCameraDidChangeListener { updateControls(this) }
        controls = view.requireViewById(R.id.controls)
        centerCross = view.requireViewById(R.id.center_cross)
        compass = view.requireViewById(R.id.compass)
        compass.setOnClickListener { resetNorth(this) }

        val addAnnotation: Button = view.requireViewById(R.id.add_annotation)
        // add_annotation rebuilds symbolManager with one draggable icon; debug_1 places a pin at
        // 0,0.
        addAnnotation.setOnClickListener { setupSymbolManager(this) }
        val debug1: Button = view.requireViewById(R.id.debug_1)
        debug1.setOnClickListener { placePin(this, LatLng(0.0, 0.0)) }
        val debug2: Button = view.requireViewById(R.id.debug_2)
        debug2.setOnClickListener { }
        val debug3: Button = view.requireViewById(R.id.debug_3)
        debug3.setOnClickListener { }
        val magnifyingGlass: Button = view.requireViewById(R.id.magnifying_glass)

        zoomIn = view.requireViewById(R.id.zoom_in)
        zoomIn.setOnClickListener { zoomIn(this) }
        zoomOut = view.requireViewById(R.id.zoom_out)
        zoomOut.setOnClickListener { zoomOut(this) }

        val compassMode: AppCompatImageButton = view.requireViewById(R.id.compass_mode)
        compassMode.setOnClickListener { }

        val currentLocation: AppCompatImageButton = view.requireViewById(R.id.current_location)
        currentLocation.setOnClickListener { }

        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        val copyright: TextView = view.requireViewById(R.id.copyright)
        copyright.text = getString(R.string.copyright_draralor_zenrin, currentYear)

        return view
    }

    /**
     * Runs before onCreateView when the fragment is declared in XML and stores the XML map options
     * in the arguments, where onCreateView reads them.
     */
    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        val options = MapboxMapOptions.createFromAttributes(context, attrs)
        val bundle = Bundle()
        bundle.putParcelable("MapboxMapOptions", options)
        arguments = bundle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MapView.onCreate must run before getMapAsync; onMapReady is called back later.
        map.onCreate(savedInstanceState)
        map.getMapAsync(this)
    }

    override fun onStart() {
        super.onStart()
        map.onStart()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    /**
     * Pause, stop and destroy reach the MapView before the fragment's own super call, the reverse
     * of the order used in start and resume.
     */
    override fun onPause() {
        map.onPause()
        super.onPause()
    }

    override fun onStop() {
        map.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // The MapView belongs to the view, so it is destroyed with the view rather than in
        // onDestroy.
        map.onDestroy()
        super.onDestroyView()
    }

    /**
     * Stores the map first, so that the callbacks run next and the listeners registered after them
     * can already see mapboxMap.
     */
    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        for (callback in mapReadyCallbacks) {
            callback.onMapReady(mapboxMap)
        }
        locationListener.onMapReady(mapboxMap)
        mapboxMap.addOnMapClickListener { point -> onMapClick(this, mapboxMap, point) }
        mapboxMap.addOnMapLongClickListener { point ->
            if (!::pinSymbolManager.isInitialized) return@addOnMapLongClickListener false
            placePin(this, point)
            true
        }
        mapboxMap.addOnCameraIdleListener { }
        val styleBuilder = Style.Builder()
        // onStyleLoaded runs only after the style finishes loading, and it creates the symbol
        // managers.
        mapboxMap.setStyle(styleBuilder) { style -> onStyleLoaded(this, mapboxMap, style) }
    }
    //endregion

    fun setLocation(location: Any?) {
        // onMapReady calls whichever listener is set at that moment, so this only has an effect if
        // it runs before the map is ready.
        locationListener = OnMapReadyCallback { }
    }

}
