// Kinds/members of ClickActionListener that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.co.draralor.nrkj.common.RestartActivity
import jp.co.draralor.nrkj.theme.ThemeApiActivity
import jp.co.draralor.nrkj.theme.ThemeApiCollaboActivity

/**
 * Kinds 0 and 1 of ClickActionListener, moved here unchanged.
 */
internal class ClickActionListenerUnreached(
    private val owner: Any,
    private val argument: Any,
    private val kind: Byte,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind.toInt()) {
            0 -> {
                val item = owner as ThemeItemHolder
                val themeLinkItem = argument as ThemeLinkItem
                // Picking a theme other than the saved one selects or buys it. Picking the saved
                // one again resets the theme instead.
                if (AppSettings.getInt(0, "PF_NOMAL_THEME2") != themeLinkItem.type) {
                    // A theme without a SKU needs no purchase
                    if (themeLinkItem.sku.isBlank()) {
                        item.activity.selectFreeTheme(themeLinkItem)
                    } else if (StartApplication.hasPurchase(themeLinkItem.sku)) {
                        item.activity.selectPurchasedTheme(themeLinkItem)
                    } else if (!TextUtils.isEmpty(themeLinkItem.url)) {
                        val activity2 = item.activity
                        // The theme is kept on the activity before launching, so it is still there
                        // when the launcher's result comes back.
                        activity2.themeData = themeLinkItem
                        val intent = Intent(activity2, PlayBillingWebviewActivity::class.java)
                        intent.putExtra("WEBVIEW_TITLE", activity2.getString(R.string.webview_button_purchase_MobilePlus))
                        intent.putExtra(
                            "WEBVIEW_TARGETURL",
                            Uri.parse(themeLinkItem.url).buildUpon().appendQueryParameter("lang", LanguageUtils.getLanguageTag()).build().toString()
                        )
                        intent.putExtra("THEME", true)
                        activity2.pickerLauncher.launch(intent)
                    }
                } else {
                    // Theme id -1 clears the theme; restarting and finishing this activity applies
                    // it to a fresh screen.
                    ThemeColors.themeId = -1
                    val activity4 = item.activity
                    activity4.startActivity(Intent(activity4, RestartActivity::class.java))
                    activity4.finish()
                }
            }
            1 -> {
                val holder = owner as ThemeCollaboDialogHolder
                val category = (argument as TabViewHolder).button.tag as String?
                val activity5 = holder.activity as ThemeApiActivity
                val intent2 = Intent(activity5, ThemeApiCollaboActivity::class.java)
                intent2.putExtra("CONNECT_CATEGORY", category)
                activity5.startActivity(intent2)
            }
        }
    }
}
