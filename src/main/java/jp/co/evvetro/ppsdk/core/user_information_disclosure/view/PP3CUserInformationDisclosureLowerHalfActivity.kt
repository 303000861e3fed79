package jp.co.evvetro.ppsdk.core.user_information_disclosure.view

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import jp.co.evvetro.ppsdk.core.user_information_disclosure.UserInformationDisclosureLauncher
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.DisclosureEntry

/**
 * 利用者情報開示 (lower half): the disclosure entry in the lower half of the screen, closed by its button.
 */
class PP3CUserInformationDisclosureLowerHalfActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val entry = intent.getSerializableExtra("INTENT_KEY_DATA_ENTITY", DisclosureEntry::class.java)
        val pad = (16 * resources.displayMetrics.density).toInt()
        val panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(this@PP3CUserInformationDisclosureLowerHalfActivity).apply { text = entry?.key; textSize = 18f })
            addView(ScrollView(this@PP3CUserInformationDisclosureLowerHalfActivity).apply {
                addView(TextView(this@PP3CUserInformationDisclosureLowerHalfActivity).apply { text = entry?.value })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(Button(this@PP3CUserInformationDisclosureLowerHalfActivity).apply {
                setText(android.R.string.ok)
                setOnClickListener {
                    finish()
                    UserInformationDisclosureLauncher.listener?.invoke()
                }
            })
        }
        setContentView(panel)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 2)
    }
}
