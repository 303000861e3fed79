/*
 * Turns an incoming deep link, already split into query parts, into an Intent for one of three
 * screens chosen by the URL prefix: route search, train timetable or ticket purchase. Each branch
 * walks the parts and copies the values it recognises into intent extras under string keys. It
 * then starts the target activity and finishes the calling activity unless that activity already
 * is the target. A URL matching none of the three prefixes starts nothing, and the URL itself is
 * never split here, only its prefix is checked.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import java.util.Calendar
import jp.co.draralor.nrkj.maas.MaaSTicketActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity
import org.json.JSONException
import org.json.JSONObject

object DeepLinkRouter {

    /**
     * context starts the target screen, and activity is the one that may be finished afterwards.
     */
    @JvmStatic
    fun handleDeepLink(context: Context, activity: Activity, url: String, parts: Array<String>) {
        // Lookup table indexed by the numeric ft value parsed below.
        val dateTypes = RouteSearchConstants.dateTypes

        if (url.startsWith("japantransit://route")) {
            val intent = Intent(context, RouteSearchActivity::class.java)

            var stationFrom = "";         // 出発駅名
            var stationTo = "";           // 到着駅名
            var stationFromName = "";     // 出発駅名
            var stationFromNameJa = "";   // 出発駅名（日本語表記）
            var stationToName = "";       // 到着駅名
            var stationToNameJa = "";     // 到着駅名（日本語表記）
            var date = "";
            var time = "";
            var dateType = "";
            var etcData = "";

            // Each part goes to the first branch whose prefix matches. Long and short aliases
            // (from/f, to/t, date/d, time/tm) write the same variable, so a later part overrides
            // an earlier one. Station values and names are URL-decoded through
            // MediaUtils.urlDecode, while date, time, ft and RailMode are passed on exactly as
            // written.
            for (part in parts) {
                if (part.startsWith("from=")) {
                    stationFrom = MediaUtils.urlDecode(part.substring(5))
                } else if (part.startsWith("f=")) {
                    stationFrom = MediaUtils.urlDecode(part.substring(2));
                } else if (part.startsWith("to=")) {
                    stationTo = MediaUtils.urlDecode(part.substring(3));
                } else if (part.startsWith("t=")) {
                    stationTo = MediaUtils.urlDecode(part.substring(2));
                } else if (part.startsWith("k1=")) {
                    // k1 to k4 go straight into extras as soon as they are decoded, instead of
                    // being collected first.
                    intent.putExtra("&k1=", MediaUtils.urlDecode(part.substring(3)));
                } else if (part.startsWith("k2=")) {
                    intent.putExtra("&k2=", MediaUtils.urlDecode(part.substring(3)));
                } else if (part.startsWith("k3=")) {
                    intent.putExtra("&k3=", MediaUtils.urlDecode(part.substring(3)));
                } else if (part.startsWith("k4=")) {
                    intent.putExtra("&k4=", MediaUtils.urlDecode(part.substring(3)));
                } else if (part.startsWith("from_name=")) {
                    stationFromName = MediaUtils.urlDecode(part.substring(10));
                } else if (part.startsWith("from_name_ja=")) {
                    stationFromNameJa = MediaUtils.urlDecode(part.substring(13));
                } else if (part.startsWith("to_name=")) {
                    stationToName = MediaUtils.urlDecode(part.substring(8));
                } else if (part.startsWith("to_name_ja=")) {
                    stationToNameJa = MediaUtils.urlDecode(part.substring(11));
                } else if (part.startsWith("date=")) {
                    date = part.substring(5);
                } else if (part.startsWith("d=")) {
                    date = part.substring(2);
                } else if (part.startsWith("time=")) {
                    time = part.substring(5);
                } else if (part.startsWith("tm=")) {
                    time = part.substring(3);
                } else if (part.startsWith("ft=")) {
                    dateType = part.substring(3)
                } else if (part.startsWith("RailMode=")) {
                    intent.putExtra("&RailMode=", part.substring(9));
                } else if (!TextUtils.isEmpty(part) && (part.startsWith("SRRailMode=") || part.startsWith("micware="))) {
                    etcData = CommonUtils.concat3(etcData, "&", part);
                } else if (part.startsWith("type=") && "researchroute" == part.substring(5)) {
                    intent.putExtra("RouteSearchSubmit", true);
                }
            }
            // The flag is set when at least one endpoint was given.
            if (!TextUtils.isEmpty(stationFrom) || !TextUtils.isEmpty(stationTo)) {
                intent.putExtra("draralor.NorikaeSDK", true);
            }

            // When a display name exists, the station is sent as value-name, and the Japanese name
            // is preferred; e.g. from=A with from_name_ja=B gives &f= A-B, while from=A alone
            // gives A.
            if (!TextUtils.isEmpty(stationFrom)) {
                if (TextUtils.isEmpty(stationFromName) && TextUtils.isEmpty(stationFromNameJa)) {
                    intent.putExtra("&f=", stationFrom);
                } else {
                    val name = if (!TextUtils.isEmpty(stationFromNameJa)) stationFromNameJa else stationFromName
                    intent.putExtra("&f=", "$stationFrom-$name");
                }
            }
            if (!TextUtils.isEmpty(stationTo)) {
                if (TextUtils.isEmpty(stationToName) && TextUtils.isEmpty(stationToNameJa)) {
                    intent.putExtra("&t=", stationTo);
                } else {
                    val name = if (!TextUtils.isEmpty(stationToNameJa)) stationToNameJa else stationToName
                    intent.putExtra("&t=", "$stationTo-$name");
                }
            }
            // Date, time and date type are forwarded only as a set; if any one of the three is
            // missing, none of them is sent.
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(dateType)) {
                intent.putExtra("&d=", date);
                intent.putExtra("&tm=", time);
                try {
                    // ft selects an entry of dateTypes by index, e.g. ft=1 gives dateTypes[1]; a
                    // non-numeric value or an index outside the array throws and falls back to
                    // dateTypes[0].
                    intent.putExtra("&dateType=", dateTypes[dateType.toInt()]);
                } catch (e: Exception) {
                    intent.putExtra("&dateType=", dateTypes[0]);
                }
            }
            if (!TextUtils.isEmpty(etcData)) {
                intent.putExtra("EtcData", etcData);
            }

            // NEW_TASK lets startActivity work even when context is not an Activity; only this
            // branch adds it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SELECT_TAB", 0);
            context.startActivity(intent);

            // If the caller is itself a RouteSearchActivity, it stays open.
            if (activity !is RouteSearchActivity) {
                activity.finish();
            }
        } else {
            if (url.startsWith("japantransit://timetable")) {
                val intent = Intent(context, TrainDiagramActivity::class.java)
                var stationParam = "";

                // This first pass reads the plain parameters; the JSON pass runs afterwards, so
                // its values override these.
                for (part in parts) {
                    if (TimetableParam.STATION.matches(part)) {
                        stationParam = TimetableParam.STATION.extract(part)
                    } else if (part == "${TimetableParam.TYPE.key}=researchdia") {
                        intent.putExtra("TrainDiagramSubmit", true)
                    } else if (TimetableParam.LINE.matches(part)) {
                        intent.putExtra("&r=", TimetableParam.LINE.extract(part))
                    } else if (TimetableParam.DIRECTION.matches(part)) {
                        intent.putExtra("&dir=", TimetableParam.DIRECTION.extract(part))
                    }
                }

                for (part in parts) {
                    // Blank or unparsable JSON parts are skipped; with several valid JSON parts,
                    // each is applied in turn and the last one's fields win.
                    if (TimetableParam.REQUEST_JSON.matches(part) && !TimetableParam.REQUEST_JSON.extract(part).isBlank()) {
                        val json = try {
                            JSONObject(TimetableParam.REQUEST_JSON.extract(part))
                        } catch (e: JSONException) {
                            continue
                        }
                        val cal = Calendar.getInstance()
                        var obj: JSONObject? = null;

                        // Today's date picks the JSON section: WEEKDAY on business days, SUNDAY on
                        // non-working days, otherwise SATURDAY. Calendar.MONTH is zero-based and
                        // is passed unchanged.
                        if (AppHelper.isBusinessDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))) {
                            if (json.has(TimetableParam.WEEKDAY.key)) {
                                obj = json.optJSONObject(TimetableParam.WEEKDAY.key)
                            }
                        } else if (AppHelper.isNonWorkingDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))) {
                            if (json.has(TimetableParam.SUNDAY.key)) {
                                obj = json.optJSONObject(TimetableParam.SUNDAY.key)
                            }
                        } else {
                            if (json.has(TimetableParam.SATURDAY.key)) {
                                obj = json.optJSONObject(TimetableParam.SATURDAY.key)
                            }
                        }
                        // If the chosen section is absent or not an object, earlier values stay;
                        // each field overrides only when its key exists.
                        if (obj != null) {
                            if (obj.has(TimetableParam.STATION.key)) {
                                stationParam = obj.optString(TimetableParam.STATION.key)
                            }
                            if (obj.has(TimetableParam.LINE.key)) {
                                intent.putExtra("&r=", obj.optString(TimetableParam.LINE.key))
                            }
                            if (obj.has(TimetableParam.DIRECTION.key)) {
                                intent.putExtra("&dir=", obj.optString(TimetableParam.DIRECTION.key))
                            }
                        }
                    }
                }
                // The station extra and the station flag are set together, and only when either
                // pass found a station.
                if (!TextUtils.isEmpty(stationParam)) {
                    intent.putExtra("draralor.NorikaeSDK", true);
                    intent.putExtra("&f=", stationParam);
                }

                context.startActivity(intent);

                if (activity !is TrainDiagramActivity) {
                    activity.finish();
                }
            } else {
                if (url.startsWith("japantransit://purchaseticket")) {
                    val intent = Intent(context, MaaSTicketActivity::class.java)

                    for (part in parts) {
                        // Only the first url= part is used. Everything after its first = is kept,
                        // so a value holding its own = survives, e.g. url=a=b gives a=b. The value
                        // is not URL-decoded.
                        if (part.startsWith("url=")) {
                            intent.putExtra("WEBVIEW_TARGETURL", part.substring(part.indexOf("=") + 1))
                            break
                        }
                    }
                    context.startActivity(intent);

                    if (activity !is MaaSTicketActivity) {
                        activity.finish();
                    }
                }
            }
        }
    }
}
