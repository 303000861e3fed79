/*
 * Implements the annotation plugin's symbol drag listener, writing each drag event and the
 * symbol's current LatLng to the log under the same "MapFrag" tag that MapFragment uses.
 */
package jp.co.draralor.map

import android.util.Log
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolDragListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol

/**
 * Logs drag start, drag finish and each drag step with the symbol's position.
 */
class AnnotationDragLogger internal constructor() : OnSymbolDragListener {
    override fun onAnnotationDragStarted(annotation: Symbol) {
        Log.i("MapFrag", "onAnnotationDragStarted: ${annotation.latLng}")
    }

    override fun onAnnotationDragFinished(annotation: Symbol) {
        Log.i("MapFrag", "onAnnotationDragFinished: ${annotation.latLng}")
    }

    /**
     * The plugin calls this again for each move while the symbol is dragged, so one drag can write
     * many log lines.
     */
    override fun onAnnotationDrag(annotation: Symbol) {
        Log.i("MapFrag", "onAnnotationDrag: ${annotation.latLng}")
    }
}
