/*
 * Handles WebView navigation for a RouteFragment host and shows its loading indicator while a page
 * loads. shouldOverrideUrlLoading matches the lowercased URL against custom schemes and turns each
 * one into an action. Actions include starting an app screen, opening a mail, dialer or browser
 * intent, or passing query parameters to host.callback. Values are cut from the original URL so
 * their case is kept. Every recognised scheme, and every URL that AppSettings.isAllowedUrl
 * rejects, returns true. Only allowed URLs reach the default handling, which lets the WebView load
 * them.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import jp.co.draralor.nrkj.Main
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity
import jp.co.draralor.nrkj.bimi.BimiWebViewActivity
import jp.co.draralor.nrkj.cinema.CinemaWebViewActivity
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity
import jp.co.draralor.nrkj.personal.PersonalInputActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity
import jp.co.draralor.nrkj.season.SeasonWebViewActivity
import jp.co.draralor.nrkj.theme.ThemeApiActivity
import jp.co.draralor.nrkj.theme.ThemeApiCollaboActivity
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity

class SchemeWebViewClient(val host: RouteFragment, val context: Context, activity: FragmentActivity) :
    WebViewClient() {
    /**
     * Typed as Activity so it can be passed to DeepLinkRouter; context is still used for most
     * intents.
     */
    val activity: Activity

    init {
        this.activity = activity
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        host.setLoading(true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        host.setLoading(false)
    }

    /**
     * This overload also fires for subresource failures, so loading can be cleared before the main
     * page finishes.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        host.setLoading(false)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var url: String
        // A null request turns into the text "null", which matches no scheme below.
        val urlsource = request?.url.toString()
        // The lowercased copy is used only for scheme matching, except in branches that parse url
        // directly, such as mailto and tel, where addresses arrive lowercased.
        url = urlsource.lowercase()
        // Query parameters, each preceded by "&"
        val index = urlsource.indexOf("?")
        val qs = if (index > 0 && urlsource.length > index + 1) {
            "&" + urlsource.substring(index + 1)
        } else {
            ""
        }
        // Splitting "&f=A&t=B" gives ["", "f=A", "t=B"]. Only trailing empties are dropped, so the
        // leading "" stays and matches no prefix.
        val prms = qs.split("&".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray<String>()
        // If no mail app can take the intent, an alert is shown and the link is still consumed.
        if (url.startsWith("mailto:")) {
            try {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                context.startActivity(intent)
            } catch (e: Exception) {
                TaggedAdapter.showAlert(context, context.getResources().getString(R.string.ERRmailM))
            }

            return true
        }

        if (url.startsWith("tel:")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            } catch (e: Exception) {
                TaggedAdapter.showAlert(context, context.getResources().getString(R.string.ERRtelM))
            }

            return true
        }

        // These screen-opening schemes ignore any path or parameters.
        if (url.startsWith("cinema://")) {
            val intent = Intent(context, CinemaWebViewActivity::class.java)
            context.startActivity(intent)
            return true
        }

        if (url.startsWith("season://")) {
            val intent = Intent(context, SeasonWebViewActivity::class.java)
            context.startActivity(intent)
            return true
        }

        if (url.startsWith("coupon://")) {
            val intent = Intent(context, CouponWebViewActivity::class.java)
            context.startActivity(intent)
            return true
        }

        if (url.startsWith("export://") || url.startsWith("exports://")) {
            if (url.startsWith("export://")) {
                url = "http://" + urlsource.substring(9)
            } else if (url.startsWith("exports://")) {
                url = "https://" + urlsource.substring(10)
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            return true
        }

        if (url.startsWith("bimi://")) {
            val intent = Intent(context, BimiWebViewActivity::class.java)
            context.startActivity(intent)
            return true
        }

        // When the host has a callback, the raw parameters go to it. Otherwise a
        // RouteSearchActivity intent is built from them.
        if (url.startsWith("searchroute://")) {
            val callback = host.callback
            if (callback != null) {
                callback.applySearchParams(prms)
            } else {
                val dateTypes = RouteSearchConstants.dateTypes
                val i = Intent(host.getContext(), RouteSearchActivity::class.java)

                var from: String? = ""
                var f_name: String? = ""
                var f_name_ja: String? = ""
                var to: String? = ""
                var to_name: String? = ""
                var to_name_ja: String? = ""
                var tmStr = ""
                var dtStr = ""
                var tmType = ""
                var etc = ""
                // Parameters are matched by prefix, with long and short forms ("from="/"f=",
                // "date="/"d=") feeding the same variable. A later occurrence overwrites an
                // earlier one. Extra keys keep the leading "&" and trailing "=".
                for (pp in prms) {
                    if (pp.startsWith("from=")) {
                        from = MediaUtils.urlDecode(pp.substring(5))
                        continue
                    }
                    if (pp.startsWith("f=")) {
                        from = MediaUtils.urlDecode(pp.substring(2))
                        continue
                    }
                    if (pp.startsWith("to=")) {
                        to = MediaUtils.urlDecode(pp.substring(3))
                        continue
                    }
                    if (pp.startsWith("t=")) {
                        to = MediaUtils.urlDecode(pp.substring(2))
                        continue
                    }
                    if (pp.startsWith("k1=")) {
                        i.putExtra("&k1=", MediaUtils.urlDecode(pp.substring(3)))
                        continue
                    }
                    if (pp.startsWith("k2=")) {
                        i.putExtra("&k2=", MediaUtils.urlDecode(pp.substring(3)))
                        continue
                    }
                    if (pp.startsWith("k3=")) {
                        i.putExtra("&k3=", MediaUtils.urlDecode(pp.substring(3)))
                        continue
                    }
                    if (pp.startsWith("k4=")) {
                        i.putExtra("&k4=", MediaUtils.urlDecode(pp.substring(3)))
                        continue
                    }
                    if (pp.startsWith("from_name=")) {
                        f_name = MediaUtils.urlDecode(pp.substring(10))
                        continue
                    }
                    if (pp.startsWith("from_name_ja=")) {
                        f_name_ja = MediaUtils.urlDecode(pp.substring(13))
                        continue
                    }
                    if (pp.startsWith("to_name=")) {
                        to_name = MediaUtils.urlDecode(pp.substring(8))
                        continue
                    }
                    if (pp.startsWith("to_name_ja=")) {
                        to_name_ja = MediaUtils.urlDecode(pp.substring(11))
                        continue
                    }
                    // Date, time, ft and RailMode values are passed on without URL-decoding.
                    if (pp.startsWith("date=")) {
                        dtStr = pp.substring(5)
                        continue
                    }
                    if (pp.startsWith("d=")) {
                        dtStr = pp.substring(2)
                        continue
                    }
                    if (pp.startsWith("time=")) {
                        tmStr = pp.substring(5)
                        continue
                    }
                    if (pp.startsWith("tm=")) {
                        tmStr = pp.substring(3)
                        continue
                    }
                    if (pp.startsWith("ft=")) {
                        tmType = pp.substring(3)
                        continue
                    }
                    if (pp.startsWith("RailMode=")) {
                        i.putExtra("&RailMode=", pp.substring(9))
                        continue
                    }
                    // Only SRRailMode and micware pairs are kept verbatim, each prefixed with "&".
                    // For example, they collect into "&SRRailMode=1&micware=x".
                    if (!TextUtils.isEmpty(pp) && (pp.startsWith("SRRailMode=") || pp.startsWith("micware="))) {
                        etc = etc + "&" + pp
                    }
                }

                // Either endpoint alone is enough to mark the intent with the NorikaeSDK flag.
                if (!TextUtils.isEmpty(from) || !TextUtils.isEmpty(to)) {
                    i.putExtra("draralor.NorikaeSDK", true)
                }
                // The station value gets a display name appended, with the Japanese name
                // preferred. For example, from=123 and from_name=X give "123-X".
                if (!TextUtils.isEmpty(from)) {
                    if (TextUtils.isEmpty(f_name_ja) && TextUtils.isEmpty(f_name)) {
                        i.putExtra("&f=", from)
                    } else {
                        val fixed =
                            if (!TextUtils.isEmpty(f_name_ja)) f_name_ja else f_name
                        i.putExtra("&f=", "$from-$fixed")
                    }
                }
                if (!TextUtils.isEmpty(to)) {
                    if (TextUtils.isEmpty(to_name_ja) && TextUtils.isEmpty(to_name)) {
                        i.putExtra("&t=", to)
                    } else {
                        val fixed =
                            if (!TextUtils.isEmpty(to_name_ja)) to_name_ja else to_name
                        i.putExtra("&t=", "$to-$fixed")
                    }
                }
                // Date and time are added only when date, time and ft are all present.
                if (!TextUtils.isEmpty(dtStr) && !TextUtils.isEmpty(tmStr) && !TextUtils.isEmpty(
                        tmType
                    )
                ) {
                    i.putExtra("&d=", dtStr)
                    i.putExtra("&tm=", tmStr)
                    // ft selects an index into dateTypes. A non-numeric or out-of-range value
                    // throws, and the catch falls back to dateTypes[0].
                    try {
                        i.putExtra("&dateType=", dateTypes[tmType.toInt()])
                    } catch (e: Exception) {
                        i.putExtra("&dateType=", dateTypes[0])
                    }
                }
                if (!TextUtils.isEmpty(etc)) {
                    i.putExtra("EtcData", etc)
                }
                // Started through host.requireContext(), which throws if the fragment is not
                // attached.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.putExtra("SELECT_TAB", 0)
                host.requireContext().startActivity(i)
            }
            return true
        }

        // Without a callback this scheme is consumed with no effect.
        if (url.startsWith("requestareamode://")) {
            val callback = host.callback
            if (callback != null) {
                callback.applySearchParams(prms)
            }
            return true
        }

        // Only the last f= value is kept. Without one, the diagram screen gets an empty string.
        if (url.startsWith("searchdiagram://")) {
            var from: String? = ""
            for (pp in prms) {
                if (pp.startsWith("f=")) {
                    from = MediaUtils.urlDecode(pp.substring(2))
                }
            }

            val i = Intent(context, TrainDiagramActivity::class.java)
            i.putExtra("draralor.NorikaeSDK", true)
            i.putExtra("&f=", from)
            context.startActivity(i)
            return true
        }


        // This scheme and traininformation open the same list; intentShortcutLive tells it which
        // view to show.
        if (url.startsWith("jorudanlive://")) {
            val i = Intent(context, UnifiedInformationListActivity::class.java)
            i.putExtra("intentShortcutLive", true)
            context.startActivity(i)
            return true
        }

        if (url.startsWith("traininformation://")) {
            val i = Intent(context, UnifiedInformationListActivity::class.java)
            i.putExtra("intentShortcutLive", false)
            context.startActivity(i)
            return true
        }

        // The lowercased URL and the parsed parameters are passed on, so DeepLinkRouter sees
        // lowercase text in the URL.
        if (url.startsWith("japantransit://")) {
            DeepLinkRouter.handleDeepLink(context, activity, url, prms)
            return true
        }


        if (url.startsWith("exports://")) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url.replace("exports://", "https://"))
                )
            )
            return true
        }

        if (url.startsWith("class://")) {
            val className = urlsource.substring(8)
            if (!Main.isLinkScreen("jp.co.draralor.nrkj." + className)) {
                return true
            }
            val intent = Intent()
            intent.setAction(Intent.ACTION_MAIN)
            intent.setClassName("jp.co.draralor.nrkj", "jp.co.draralor.nrkj." + className)
            context.startActivity(intent)
            return true
        }

        // The scheme is tested in lowercase but the original URL is launched.
        if (AppSettings.isAppScheme(url)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlsource))
            context.startActivity(intent)
            return true
        }

        // The analytics event is logged before the personalisation screen opens.
        if (url.startsWith("calcwalkspeed://")) {
            MetadataHelper.logEventWithLabel(
                "WalkSpeedPersonalize",
                "LpNextStep"
            )
            val intent = Intent(context, PersonalInputActivity::class.java)
            context.startActivity(intent)
            return true
        }

        // If a storage id already exists, only a message with an OK button that does nothing is
        // shown. Otherwise the sign-in screen starts.
        if (url.startsWith("snslogin://")) {
            if (AppSettings.hasStorageId()) {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(R.string.HineLoginmessage)
                builder.setPositiveButton(R.string.OK, { _, _ -> })
                builder.show()
            } else {
                val intent = Intent(context, FirebaseAuthActivity::class.java)
                context.startActivity(intent)
            }
            return true
        }

        // This is a prefix match, so any query is accepted. and_id and category are passed
        // undecoded.
        if (url.startsWith("theme://dress_up")) {
            val intent = Intent(context, ThemeApiActivity::class.java)
            for (pp in prms) {
                if (pp.startsWith("and_id=")) {
                    intent.putExtra("DRESSUPID", pp.substring(7))
                } else if (pp.startsWith("category=")) {
                    intent.putExtra("CATEGORY", pp.substring(9))
                }
            }
            context.startActivity(intent)
            return true
        }

        if (url == "theme://miku") {
            val intent = Intent(context, ThemeApiCollaboActivity::class.java)
            intent.putExtra("CONNECT_CATEGORY", "mm")
            context.startActivity(intent)
            return true
        }

        if (url.startsWith("theme://open_browser")) {
            // Takes everything after the first "url=" in the original URL, including any later "&"
            // parameters, without decoding.
            var parameterUrl = urlsource.substring(urlsource.indexOf("url=") + 4)

            if (!TextUtils.isEmpty(parameterUrl)) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(parameterUrl)
                    )
                )
            }
            return true
        }

        if (url.startsWith("app://")) {
            val path = urlsource.substring(6)
            val appurl = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (urlsource.startsWith("app://set_notify_mode?")) {
                val parameter = urlsource.substring(22)
                val parameterData =
                    parameter.split("&".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray<String>()

                var kind = ""
                var mode = ""
                for (m in parameterData) {
                    val param = m.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray<String>()
                    val param1 = param[0]
                    val param2 = param[1]
                    if ("kind" == param1) {
                        kind = param2
                    } else if ("mode" == param1) {
                        mode = param2
                    }
                }

                // For kind "dire", mode start/stop registers or releases sensors. For kind "pos",
                // it starts location tracking or cancels the pending task. Every kind returns true
                // even when nothing is done.
                if ("dire" == kind) {
                    if ("start" == mode) {
                        host.callback?.registerSensors()
                    }

                    if ("stop" == mode) {
                        host.callback?.releaseSensor()
                    }

                    return true
                } else if ("pos" == kind) {
                    if ("start" == mode) {
                        host.callback?.startLocationTracking()
                    }
                    if ("stop" == mode) {
                        host.callback?.cancelPendingTask()
                    }

                    return true
                }
                return true
            } else if (appurl[0] == "show_map_shop") {
                if (appurl.size > 4) {
                    val ftId = appurl[1]
                    val lat = appurl[2]
                    val lon = appurl[3]
                    val name = appurl[4]

                    val intent = Intent(context, WMapWebviewActivity::class.java)
                    intent.putExtra("STARTNAME", MediaUtils.urlDecode(appurl[4]))
                    intent.putExtra("STARTLAT", appurl[2].toInt())
                    intent.putExtra("STARTLON", appurl[3].toInt())
                    intent.putExtra("MAPONLY", true)
                    context.startActivity(intent)
                    return true
                } else {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(context.getResources().getString(R.string.WMapErrorNoShop))
                    builder.setPositiveButton(R.string.OK, { _, _ -> })
                    builder.show()
                    return true
                }
            } else if (appurl[0] == "show_map_shop_list") {
                if (appurl.size > 1) {
                    val genre = appurl[1]
                }
                return true
            } else if (appurl[0] == "show_map_search") {
                val intent = Intent(context, WMapWebviewActivity::class.java)
                context.startActivity(intent)
                return true
            } else if (appurl[0] == "show_time_table") {
                var proc = 2

                if (appurl.size > 1) {
                    if (appurl[1] == "STA") {
                        proc = 1
                    }
                }

                val intent = Intent(context, TrainDiagramActivity::class.java)
                intent.putExtra("VIEWNEAR", proc)
                context.startActivity(intent)
                return true
            }
        }

        if (!AppSettings.isAllowedUrl(url)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlsource))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                AppHelper.logException(e)
                Toast.makeText(context, R.string.ERRuri, Toast.LENGTH_SHORT).show()
            }

            return true
        }

        // Allowed URLs get the base behaviour, which returns false so the WebView loads them
        // itself.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
