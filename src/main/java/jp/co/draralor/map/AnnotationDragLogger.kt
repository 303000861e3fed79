package jp.co.draralor.map

import android.util.Log
import gc.a_2
import gc.j_2
import gc.m_2

/**
 * Logs drag start, drag finish and each drag step. Each event casts the annotation to m_2, so any
 * other annotation type throws ClassCastException.
 */
class AnnotationDragLogger internal constructor() : j_2 {
    override fun a(annotation: a_2) {
        Log.i("MapFrag", "onAnnotationDragStarted: ${(annotation as m_2).h()}")
    }

    override fun b(annotation: a_2) {
        Log.i("MapFrag", "onAnnotationDragFinished: ${(annotation as m_2).h()}")
    }

    override fun c(annotation: a_2) {
        Log.i("MapFrag", "onAnnotationDrag: ${(annotation as m_2).h()}")
    }
}
