// Kinds/members of TaskFunction that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import cn.com.jallevel.demo.svgmap.map.MapActivity

import jp.co.draralor.nrkj.theme.ThemeApiActivity
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController

import org.json.JSONException
import org.json.JSONObject

/**
 * Deferred computation whose behaviour is selected by [kind] and which works on [CXCP].
 */
class TaskFunction(
    val kind: Byte,
    val CXCP: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind.toInt()) {
            14 -> {
                val state = CXCP as ScreenState
                // The result is false only while the controller is enabled and not running. Every
                // other combination gives true.
                return if (state.controller.isEnabled() && !state.controller.isRunning()) false else true
            }

            17 -> {
                val frag = CXCP as PickerFragment
                return PickerAdapter(frag.entries)
            }

            18 -> {
                val frag = CXCP as RouteFragment2
                return PickerFragment(frag.requireContext())
            }
            20 -> return PP3CSDKController.b(CXCP as PP3CSDKController)

            26 -> {
                val activity = CXCP as ThemeApiActivity
                val theme = ThemeHolder.current
                // With no current theme, the activity is left unchanged.
                if (theme != null) {
                    activity.loadThemeData(theme)
                }
                return null
            }

            else -> return null
        }
    }
}
