// Kinds/members of DialogClickListener4 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import jp.co.draralor.nrkj.R
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.regex.Pattern
import jp.co.draralor.jid.ui.LoginFragment
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.common.RestartActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class DialogClickListener4Unreached(arg1: Any, arg2: Any, arg3: Any, type: Byte) : DialogInterface.OnClickListener {
    /**
     * type selects the branch and fixes what arg1..arg3 must be; a wrong type throws
     * ClassCastException. which is ignored.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            6.toByte() -> {
                arg1.let { a ->
                    arg2.let { b ->
                        arg3.let { c ->
                            with(a as RouteSearchResultActivity) {
                                val fe: MultiRoleWrapper
                                fe = b as MultiRoleWrapper
                                val str: String
                                str = c as String
                                val text = (fe.target as EditText).text.toString()
                                // Text containing a double quote, single quote, comma, < or > is
                                // refused and nothing is started.
                                if (Pattern.compile("[\"',<>]").matcher(text).find()) {
                                    AlertDialog.Builder(self).setTitle(getString(R.string.alert)).setMessage(this.getString(R.string.cannot_use_char) + "\n\"',<>").setPositiveButton(getString(R.string.common_ok), AppDialogClickListener(25)).show()
                                } else {
                                    val continuation = ContinuationOwner(self)
                                    // The title is URL-encoded so spaces and & cannot break the
                                    // query appended to resultUrl.
                                    val query = resultUrl + "&title=" + MediaUtils.urlEncode(text)
                                    continuation.type = 0
                                    continuation.name = str
                                    continuation.params = query
                                    continuation.start()
                                }
                            }
                        }
                    }
                }
                return
            }
        }
    }

    val type: Byte
    val arg1: Any
    val arg2: Any
    val arg3: Any

    init {
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.type = type
    }
}
