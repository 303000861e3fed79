package unnamed

import android.view.View
import android.widget.EditText
import jp.co.draralor.nrkj.R

/**
 * The config screen's buttons. Value 0 (primary) formats the typed config and, when it is valid
 * JSON, keeps it as the client config; value 1 (secondary) drops the kept config and shows the
 * remote one again.
 */
class ButtonClickListener4(
    @JvmField val parentFragment: ConfigFragment,
    @JvmField val value: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = parentFragment
        val configText = fragment.viewBinding!!.configText as EditText
        if (value == 0) {
            val formatted = fragment.prettyPrintJson(configText.text.toString())
            if (formatted.isNotBlank()) {
                configText.setText(formatted)
                AppSettings.saveStringByRes(R.string.history_setting_client_config_location, formatted)
            }
        } else {
            AppSettings.saveStringByRes(R.string.history_setting_client_config_location, "")
            fragment.fillFromConfig()
        }
    }
}
