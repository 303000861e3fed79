/*
 * Provides a debug screen for setting a connection target. onCreate checks five required views in
 * order and throws an error naming the first one that is missing. It fills the switch and the host
 * and port fields from the stored keys DEBUG_JTGD_USE, DEBUG_JTGD_HOST and DEBUG_JTGD_PORT. A
 * string resource fills the host field when the stored host is empty. The host, port and switch
 * views go into a Callback2 that the save button's ViewClickDispatcher receives, and the other
 * button gets its own listener.
 */
package jp.co.draralor.nrkj.config

import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity
import unnamed.ActionClickListener2
import unnamed.AppSettings
import unnamed.Callback2
import unnamed.LanguageUtils
import unnamed.ThrowHelper
import unnamed.ViewClickDispatcher

/**
 * JTGD接続デバッグ用の接続先設定画面
 */
class DebugJtgdActivity : BaseAppCompatSimpleActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        useAltTheme = true
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = layoutInflater.inflate(R.layout.layout_0c0040, null, false)
        // Same lookup chain as the other screens: missingId names the view being checked, so the
        // error reports the first one absent.
        var missingId = R.id.id_0906a4
        val contactButton = LanguageUtils.findChildViewById(R.id.id_0906a4, view) as Button?
        if (contactButton != null) {
            missingId = R.id.id_0906a5
            val hostInput = LanguageUtils.findChildViewById(R.id.id_0906a5, view) as EditText?
            if (hostInput != null) {
                missingId = R.id.id_0906a6
                val saveButton = LanguageUtils.findChildViewById(R.id.id_0906a6, view) as Button?
                if (saveButton != null) {
                    missingId = R.id.id_0906a7
                    val portInput = LanguageUtils.findChildViewById(R.id.id_0906a7, view) as EditText?
                    if (portInput != null) {
                        missingId = R.id.id_0906a8
                        val useSwitch = LanguageUtils.findChildViewById(R.id.id_0906a8, view) as SwitchCompat?
                        if (useSwitch != null) {
                            val root = view as LinearLayout
                            // Callback2 carries the three input views themselves to the save
                            // button's listener.
                            val inputs = Callback2(0)
                            inputs.hostInput = hostInput
                            inputs.portInput = portInput
                            inputs.useSwitch = useSwitch
                            setContentView(root)

                            // 設定された接続設定からスイッチやテキストを設定
                            useSwitch.isChecked = AppSettings.getBoolean2("DEBUG_JTGD_USE", false)
                            // Host and port load as "" when nothing is stored; only the host is
                            // given a fallback below.
                            hostInput.setText(AppSettings.getStringOrDefault("DEBUG_JTGD_HOST", ""))
                            portInput.setText(AppSettings.getStringOrDefault("DEBUG_JTGD_PORT", ""))
                            // The test is on the loaded text, so a host saved as an empty string
                            // also gets the resource default, while an empty port stays blank.
                            if (hostInput.text.toString().isEmpty()) {
                                hostInput.setText(R.string.text_13066f)
                            }

                            // 設定保存ボタンタップ時の処理
                            saveButton.setOnClickListener(ViewClickDispatcher(inputs, this, 7.toByte()))
                            // The contact button gets its own listener with tag 15, separate from
                            // the save path.
                            contactButton.setOnClickListener(ActionClickListener2(15.toByte(), this))
                            return
                        }
                    }
                }
            }
        }
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
