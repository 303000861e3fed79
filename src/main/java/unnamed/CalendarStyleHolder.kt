/*
 * Holds eight untyped, nullable style slots exposed as plain JVM fields through @JvmField; each
 * starts null and the class has no logic, so any type checks fall to the code that reads them.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.graphics.Paint
import androidx.work.impl.WorkDatabase
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class CalendarStyleHolder {
    @JvmField var rangeBackground: Any? = null
    @JvmField var selectedDayBackground: Any? = null
    @JvmField var todayBackground: Any? = null
    @JvmField var headerBackground: Any? = null
    @JvmField var dayTextStyle: Any? = null
    @JvmField var headerTextStyle: Any? = null
    @JvmField var dayBackground: Any? = null
    @JvmField var paint: Any? = null

    constructor()
}
