/*
 * Routes dialog button presses from many screens through one DialogInterface.OnClickListener,
 * where the byte kind picks a branch and owner and payload are cast to the types that branch
 * expects. A listener built with a pair that doesn't match its kind fails with a
 * ClassCastException on click. Some branches read the clicked index i as a button choice, and
 * others use it as a position into a list, array or JSON array carried in owner or payload.
 * Branches start activities, pin launcher shortcuts, write preferences through AppSettings, export
 * a CSV to shared storage, start network tasks or enqueue a download. Each branch returns as soon
 * as its work is done, and kind 9, like any value not listed, falls to the final download branch.
 */
package unnamed

import com.google.android.material.snackbar.Snackbar
import android.app.Activity
import android.app.DownloadManager
import android.app.PendingIntent
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.location.Geocoder
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatEditText

import com.google.android.gms.maps.model.LatLng

import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import jp.co.draralor.nrkj.Main
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.common.MapSelectActivity
import jp.co.draralor.nrkj.common.RestartActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.config.SettingActivity
import jp.co.draralor.nrkj.memo.MemoActivity
import jp.co.draralor.nrkj.routesearch.ResultSaveReceiver
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultLauncher
import jp.co.draralor.nrkj.theme.ThemeSettingActivity

import org.json.JSONArray
import org.json.JSONObject

// Shared dialog click listener; [kind] selects the action, [owner] and [payload] carry its objects.
class DialogActionListener3(val owner: Any?, val payload: Any?, val kind: Byte) :
    DialogInterface.OnClickListener {
    /**
     * The meaning of i depends on kind: for kinds 0 and 1 it selects a behaviour or value, and for
     * kinds 7, 8, 12 and 16 it indexes the collection passed in owner or payload.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind.toInt()) {
            0 -> {
                val alarmSettingActivity = owner as AlarmSettingActivity
                val routeEntry = payload as RouteEntry2
                val supportedStreamType = AlarmSettingActivity.streamTypes
                // The dialog is closed before either screen is started, so it is closed whichever
                // button was pressed.
                di.dismiss()
                val alarmRoute2 = routeEntry.record
                // Index 0 opens the saved route result; any other index reopens the alarm setting
                // screen for this record.
                if (i == 0) {
                    // If the SJIS charset is unsupported, getBytes throws before anything is
                    // saved, the exception is swallowed, and no screen is started.
                    try {
                        // JSON results are read as-is, older results are Shift_JIS encoded
                        val bufferedInputStream = if (alarmRoute2.routeHistory.startsWith("{") && alarmRoute2.routeHistory.contains("response_info")) ByteArrayInputStream(alarmRoute2.routeHistory.toByteArray()) else ByteArrayInputStream(
                            (alarmRoute2.routeHistory as java.lang.String).getBytes("SJIS")
                        )

                        // The saved result is written to the stored route search before the result
                        // screen is started.
                        SessionState.saveRouteSearch(BufferedInputStream(bufferedInputStream))
                        // The parsed response is cleared right after the new search is stored, so
                        // no earlier response remains next to it.
                        SessionState.routeSearchResponse = null
                        val intent = Intent(
                            alarmSettingActivity,
                            RouteSearchResultActivity::class.java
                        )
                        // These extras copy the fields saved with the alarm record, so the result
                        // screen gets the same preferences, mode flags, version strings and
                        // current route the record was saved with.
                        intent.putExtra("RouteHistoryPref", alarmRoute2.preferences)
                        intent.putExtra("ALARM_MODE", true)
                        intent.putExtra(
                            "SEISHUN18_ENABLED",
                            alarmRoute2.seishun18Mode
                        )
                        intent.putExtra(
                            "ZIPANGU_ENABLED",
                            MetadataHelper.nullToEmpty(alarmRoute2.zipanguMode)
                        )
                        intent.putExtra("RouteHistoryAppVer", alarmRoute2.appVersion)
                        intent.putExtra("RouteHistoryCgiVer", alarmRoute2.cgiVersion)
                        intent.putExtra("ALARM_ROUTE", alarmRoute2.currentKeiro)
                        alarmSettingActivity.startActivity(intent)
                    } catch (unused: UnsupportedEncodingException) {
                    }
                } else {
                    val intent2 = Intent(
                        alarmSettingActivity,
                        AlarmSettingActivity::class.java
                    )
                    // The setting screen is started again with type 1 and this record's id as
                    // extras.
                    intent2.putExtra("AlarmSettingType", 1)
                    intent2.putExtra("AlarmSettingId", alarmRoute2.id)
                    alarmSettingActivity.startActivity(intent2)
                }
                return
            }

            1 -> {
                val alarmSettingActivity2 = owner as AlarmSettingActivity
                val str = payload as String
                val supportedStreamType2 = AlarmSettingActivity.streamTypes
                // The clicked index itself is stored as the int value under the key passed as
                // payload, then the list is refreshed. For example, choosing the third entry
                // stores 2.
                AppSettings.saveInt(i, str)
                alarmSettingActivity2.refreshList()
                di.dismiss()
                return
            }

            2 -> {
                val tabActivity = owner as BaseTabActivity
                val activity = payload as Activity
                // When the flag check passes, other activities are finished before the storage
                // mail is sent. Otherwise the sign-in screen opens on top of the tab activity.
                if (TransitUtils.isTempFlagZero()) {
                    RestartActivity.finishActivitiesExcept(null)
                    AppSettings.sendStorageMail(activity)
                } else {
                    val intent3 = Intent(tabActivity, FirebaseAuthActivity::class.java)
                    tabActivity.startActivity(intent3)
                }
                return
            }

            3 -> {
                val buslocActivity = owner as BuslocSearchActivity
                val editText = payload as EditText
                val obj = editText.text.toString()
                val intent4 = Intent("android.intent.action.VIEW")
                // The shortcut intent targets Main by class name, with shortcuttype naming the bus
                // search screen. The static route fields are copied into extras at click time, so
                // later changes to them don't alter this shortcut.
                intent4.setClassName(buslocActivity.self, Main::class.java.name)
                intent4.putExtra("shortcuttype", BuslocSearchActivity::class.java.name)
                intent4.putExtra("FROM_STATION", BuslocSearchActivity.fromStation)
                intent4.putExtra("TO_STATION", BuslocSearchActivity.toStation)
                intent4.putExtra("ROSEN_NAME", BuslocSearchActivity.routeName)
                intent4.putExtra("RESHA_NAME", BuslocSearchActivity.reshaName)
                intent4.putExtra("BUS_COMPANY", BuslocSearchActivity.busCompany)
                intent4.putExtra("SET_ROUTE", BuslocSearchActivity.setRouteFlag)
                val shortcutManager = buslocActivity.self.getSystemService(
                    ShortcutManager::class.java
                )!!
                // The shortcut id is the typed label followed by the current time in milliseconds,
                // so pinning the same label twice gives two distinct ids. The label alone is shown
                // to the user.
                val build = ShortcutInfo.Builder(
                    buslocActivity.self,
                    StringBuilderUtils.newBuilder(obj).append(System.currentTimeMillis()).toString()
                ).setShortLabel(obj).setIcon(
                    Icon.createWithResource(buslocActivity.self, R.drawable.image_08008c)
                ).setIntent(intent4).build()
                // When the launcher can't pin shortcuts, nothing is requested and no message is
                // shown.
                if (shortcutManager.isRequestPinShortcutSupported) {
                    shortcutManager.requestPinShortcut(build, null)
                }
                return
            }

            4 -> {
                val bannerHost = owner as BannerHost
                val resultViews = payload as RouteResultViews
                val resultActivity = bannerHost.activity
                // With no activity attached to the host, the click does nothing: no permission
                // check, no layout change, no saved flag.
                if (resultActivity != null) {
                    resultActivity.checkBluetoothPermissions()
                    resultViews.linearLayout44.setVisibility(View.GONE)
                    // A true flag is saved under a resource-named key after the layout is hidden,
                    // so the choice is kept beyond this screen.
                    AppSettings.saveBooleanByRes(R.string.text_130cd5, true)
                }
                return
            }

            5 -> {
                val mapSelectActivity = owner as MapSelectActivity
                val latLng = payload as LatLng
                // The geocoder is asked for at most one address at the tapped point. Any exception
                // from it, such as a failing service, is logged and leaves the label empty.
                val geocoder = Geocoder(
                    mapSelectActivity.applicationContext,
                    Locale.JAPAN
                )
                var str = ""
                val d = latLng.latitude
                val d2 = latLng.longitude
                try {
                    val fromLocation = geocoder.getFromLocation(d, d2, 1)
                    if (fromLocation != null && !fromLocation.isEmpty()) {
                        val address = fromLocation[0]
                        address.toString()
                        val locale = Locale.getDefault()
                        // The label joins the admin area, then the locality and thoroughfare only
                        // when each is non-empty, then a fixed resource suffix. When no address is
                        // returned, the label stays empty.
                        str = address.adminArea + (if (!TextUtils.isEmpty(address.locality)) address.locality else "") + (if (!TextUtils.isEmpty(
                                address.thoroughfare
                            )
                        ) address.thoroughfare else "") + mapSelectActivity.getString(
                            R.string.text_1305be
                        )
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    str = ""
                }
                // convertCoordinates receives longitude first and latitude second and fills this
                // two-slot int array. The saved value passes element 1 before element 0 to
                // formatStationName.
                val coordinates = IntArray(2)
                SessionState.convertCoordinates(
                    doubleArrayOf(
                        latLng.longitude,
                        latLng.latitude
                    ), coordinates
                )
                // The analytics label follows the same home or office choice that picks the
                // preference key below.
                MetadataHelper.logEventWithLabel(
                    if (!mapSelectActivity.office) "MYHOME" else "OFFICE",
                    "REG"
                )
                // the first empty office slot is used unless a slot was given
                val str2 = if (!mapSelectActivity.office) "PF_MYHOME" else if (!TextUtils.isEmpty(
                        mapSelectActivity.officeCode
                    )
                ) mapSelectActivity.officeCode else if (!TextUtils.isEmpty(
                        AppSettings.getStringOrDefault("PF_OFFICE1", "")
                    )
                ) if (!TextUtils.isEmpty(
                        AppSettings.getStringOrDefault(
                            "PF_OFFICE2",
                            ""
                        )
                    )
                ) "PF_OFFICE3" else "PF_OFFICE2" else "PF_OFFICE1"
                // With two office slots already filled and no code given, PF_OFFICE3 is chosen
                // whether or not it already holds a value, so a fourth office overwrites the
                // third.
                AppSettings.saveString(
                    str2,
                    AnimationUtils2.formatStationName(
                        str,
                        coordinates[1].toString(),
                        coordinates[0].toString()
                    )
                )
                // The toast text also depends on home versus office, and the screen closes once
                // the value is saved.
                Toast.makeText(
                    mapSelectActivity.applicationContext,
                    if (!mapSelectActivity.office) R.string.text_130908 else R.string.text_13090f,
                    Toast.LENGTH_LONG
                ).show()
                mapSelectActivity.finish()
                return
            }

            6 -> {
                val memoActivity = owner as MemoActivity
                val editText2 = payload as EditText
                val self = memoActivity.self
                // The default file name joins six current Calendar fields: the first is unpadded
                // and the rest are zero-padded to two digits, so an hour of 7 becomes 07.
                // getCalendarFieldOffset supplies the second field.
                val formatArgs = arrayOfNulls<Any>(6)
                val calendarInstance = Calendar.getInstance()
                val folderName = memoActivity.getString(R.string.text_130ec5)
                formatArgs[0] = calendarInstance.get(1)
                formatArgs[1] = CommonUtils.getCalendarFieldOffset(calendarInstance, 2, 1)
                formatArgs[2] = calendarInstance.get(5)
                formatArgs[3] = calendarInstance.get(11)
                formatArgs[4] = calendarInstance.get(12)
                formatArgs[5] = calendarInstance.get(13)
                var str = String.format(
                    Locale.JAPAN,
                    "%d%02d%02d%02d%02d%02d",
                    *formatArgs
                )
                // Any non-empty input text replaces the generated name entirely.
                if (!TextUtils.isEmpty(editText2.text)) {
                    str = editText2.text.toString()
                }
                // CSV header: date, origin, destination, one-way/return, fare, comment, day total, running total
                val sb =
                    StringBuilder("\u51fa\u767a\u65e5,\u51fa\u767a\u5730,\u76ee\u7684\u5730,\u7247\u9053/\u5f80\u5fa9,\u91d1\u984d,\u30b3\u30e1\u30f3\u30c8,\u5f53\u65e5\u8a08,\u7d2f\u8a08\n")
                // Rows are written in the order returned, and the day totals rely on entries with
                // the same date being next to each other.
                val arrayList = MemoActivity.getSelectedTickets()
                var dayTotal: Int = 0
                var total: Int = 0
                for (i4 in 0 until arrayList.size) {
                    val row = arrayList.get(i4) as MemoEntry
                    val tripType = row.round
                    // A return trip (round == 1) counts double. A cost of 500 becomes 1000 and is
                    // added to both the day total and the running total.
                    val amount: Int = row.cost * if (tripType == 1) 2 else 1
                    total += amount
                    dayTotal += amount
                    sb.append(row.dateText())
                    sb.append(",")
                    sb.append(row.fromStation)
                    sb.append(",")
                    sb.append(row.toStation)
                    sb.append(",")
                    sb.append(memoActivity.getString(if (row.round == 1) R.string.text_130ea4 else R.string.text_130a06))
                    sb.append(",")
                    sb.append(amount)
                    sb.append(",")
                    // Commas in the comment are replaced so that the free text stays in a single
                    // CSV column.
                    sb.append(row.getComment().replace(",", "\uff0c"))
                    sb.append(",")
                    // The last row always closes with both the day total and the running total. A
                    // row followed by one with the same date leaves the day-total column empty
                    // and writes only the running total.
                    if (i4 == arrayList.size - 1) {
                        StringBuilderUtils.appendAll(sb, dayTotal, ",", total, "\n")
                    } else if (i4 >= arrayList.size - 1 || row.date == (arrayList.get(i4 + 1) as MemoEntry).date) {
                        sb.append(",")
                        sb.append(total)
                        sb.append("\n")
                    } else {
                        // last row of a day: write the day total and start a new one
                        StringBuilderUtils.appendAll(sb, dayTotal, ",", total, "\n")
                        // Resetting after the day total is written means the next date starts
                        // counting from zero, while the running total keeps growing.
                        dayTotal = 0
                    }
                }
                // After a blank line comes a summary row: six empty columns, a fixed label, and
                // the grand total.
                val append = CommonUtils.appendAndBuild(sb, "\n,,,,,,\u5408\u8a08,", total, "\n")
                // This first message stays unless the file was both written and handed to the
                // share chooser. A null uri, a null stream or any exception leaves it in place.
                var messageId = R.string.text_130ec9
                try {
                    val contentValues = ContentValues()
                    contentValues.put("_display_name", str)
                    contentValues.put(
                        "relative_path",
                        Environment.DIRECTORY_DOCUMENTS + "/" + folderName
                    )
                    contentValues.put(
                        "mime_type",
                        "text/csv"
                    )
                    // The MediaStore row is created as pending, so other apps don't see a
                    // half-written file. It is marked non-pending only after the writers are
                    // closed.
                    contentValues.put("is_pending", true)
                    val uri: Uri? = memoActivity.getContentResolver()
                        .insert(
                            MediaStore.Files.getContentUri("external_primary"),
                            contentValues
                        )
                    if (uri != null) {
                        val openOutputStream = memoActivity.getContentResolver().openOutputStream(
                            uri
                        )
                        if (openOutputStream != null) {
                            // The nested use blocks close the buffered writer, the charset writer
                            // and the stream in turn. The UTF-8 text is flushed and closed before
                            // the pending flag is cleared.
                            openOutputStream.use { outputStream ->
                                OutputStreamWriter(
                                    outputStream,
                                    StandardCharsets.UTF_8
                                ).use { outputStreamWriter ->
                                    BufferedWriter(
                                        outputStreamWriter
                                    ).use { bufferedWriter ->
                                        bufferedWriter.write(append)
                                        bufferedWriter.flush()
                                    }
                                }
                            }
                            contentValues.clear()
                            contentValues.put("is_pending", false)
                            memoActivity.getContentResolver().update(uri, contentValues, null, null)
                            val intent5 = Intent("android.intent.action.SEND")
                            intent5.type = "text/plain"
                            intent5.putExtra("android.intent.extra.STREAM", uri)
                            // The share intent carries the content uri as its stream extra, with
                            // the flag set on it, and opens a chooser with no title.
                            intent5.addFlags(1)
                            memoActivity.startActivity(Intent.createChooser(intent5, null))
                            MetadataHelper.logEventWithLabel(
                                "Memo",
                                "Output"
                            )
                            messageId = R.string.text_130eca
                        }
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
                // A toast appears whether or not the export succeeded, and the message id shows
                // which case happened.
                Toast.makeText(self, messageId, Toast.LENGTH_LONG).show()
                return
            }

            7 -> {
                val strArr = owner as Array<String?>
                val nodeSearchWorker = payload as NodeSearchWorker
                // The string at the clicked index of the owner array is saved as the point
                // preference.
                AppSettings.saveString(
                    "PF_MYPOINT",
                    strArr[i]
                )
                Toast.makeText(nodeSearchWorker.context, R.string.text_130914, Toast.LENGTH_LONG)
                    .show()
                return
            }

            8 -> {
                val formatArgs = arrayOfNulls<Any>(3)
                val jSONArray = owner as JSONArray
                val worker = payload as NodeSearchWorker
                // The request URL is the search base URL, then the settings query parameters, then
                // fixed c and p values, then e carrying the URL-encoded, shortened query value of
                // the JSON object at the clicked index.
                formatArgs[0] = AppSettings.buildSearchUrl(true, true)
                formatArgs[1] = SettingActivity.getQueryParams()
                formatArgs[2] = MediaUtils.urlEncode(
                    MetadataHelper.shortenSuffix(
                        Analytics.toQueryValue(
                            jSONArray.optJSONObject(i),
                            false
                        )
                    )
                )
                val format = String.format("%s%s&c=110&p=100&e=%s", *formatArgs)
                // The worker loads the URL under the REGISTER call site with -1 as its last
                // argument.
                worker.load(CallSite.REGISTER, format, -1)
                return
            }

            10 -> {
                val taskArgs = arrayOfNulls<Any>(3)
                val routeSearchActivity = owner as RouteSearchActivity
                val str = payload as String
                val mediaPlayer = RouteSearchActivity.restartPlayer
                // The task is stored on the activity before it runs, so the activity holds the
                // running request. It is passed the activity, the payload string and 0.
                val task = TicketTask(routeSearchActivity)
                routeSearchActivity.httpTask = task
                taskArgs[0] = routeSearchActivity.self
                taskArgs[1] = str
                taskArgs[2] = 0
                task.execute(*taskArgs)
                return
            }

            11 -> {
                val resultActivity = owner as RouteSearchResultActivity
                val resultItem = payload as ResultItem
                val cachedName = RouteSearchResultActivity.cachedStartName
                // The timer row is removed by the item's id appended to the contract URI, and then
                // the timers are registered again.
                val timerUri = ContentUris.withAppendedId(
                    TimerContract.CONTENT_URI,
                    resultItem.id.toLong()
                )
                resultActivity.getContentResolver().delete(timerUri, null, null)
                resultActivity.registerTimer()
                return
            }

            12 -> {
                val resultActivity = owner as RouteSearchResultActivity
                val minutesList = payload as ArrayList<*>
                val cachedName = RouteSearchResultActivity.cachedStartName
                // The list element at the clicked index must be an Int and is passed to startTimer
                // before the dialog closes.
                resultActivity.startTimer(minutesList.get(i) as Int)
                di.dismiss()
                return
            }

            13 -> {
                val resultActivity = owner as RouteSearchResultActivity
                val nameInput = payload as EditText
                val cachedName = RouteSearchResultActivity.cachedStartName
                // The whole stored route search is read line by line into one string, each line
                // ending in a newline.
                val resultReader = SessionState.openRouteSearchReader()
                val sb3 = StringBuilder()
                try {
                    while (true) {
                        val readLine = resultReader!!.readLine() ?: break
                        sb3.append(readLine).append("\n")
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    // If the reader is null, the !! throws inside the try. That exception, like
                    // any read failure, is logged and ends the click with no shortcut requested,
                    // and the finally block still closes a non-null reader.
                    return
                } finally {
                    resultReader?.close()
                }
                val obj2 = sb3.toString()
                val sb4 = StringBuilder()
                // An empty name falls back to the origin and destination names joined by a
                // separator.
                val trim = if (nameInput.text.toString().isEmpty()) resultActivity.searchResult.fromName + "\uff5e" + resultActivity.searchResult.toName else nameInput.text.toString()
                val str3 = trim
                val sb5 = sb4.append(str3)
                sb5.append(" ")
                // A space and the current milliseconds are appended, so the label is unique per
                // press and is used as both the short and the long shortcut label.
                val sb6 = sb5.append(System.currentTimeMillis())
                val sb7 = sb6.toString()
                val intent3 = Intent("android.intent.action.VIEW")
                intent3.setClassName(
                    resultActivity,
                    RouteSearchResultLauncher::class.java.name
                )
                intent3.setFlags(67108864)
                // the result text is stored in preferences under a unique key passed to the launcher
                val launcherKey =
                    "RESULT_LAUNCHER_" + System.currentTimeMillis()
                AppSettings.saveString(launcherKey, obj2)
                intent3.putExtra(
                    "RESULT_LAUNCHER_",
                    launcherKey
                )
                // The launcher intent carries the search URL, history mode, both discount flags
                // and version strings, so the result can be shown again from the shortcut.
                intent3.putExtra("RouteHistoryPref", resultActivity.currentUrl)
                intent3.putExtra("RouteHistoryMode", true)
                intent3.putExtra(
                    "SEISHUN18_ENABLED",
                    resultActivity.searchCondition.enabled
                )
                intent3.putExtra(
                    "ZIPANGU_ENABLED",
                    MetadataHelper.nullToEmpty(
                        MetadataHelper.nullToEmpty(resultActivity.searchCondition.note)
                    )
                )
                intent3.putExtra("RouteHistoryAppVer", SettingActivity.getAppVersionName())
                intent3.putExtra("RouteHistoryCgiVer", "61")
                // BUSONLY_ENABLED and STATE_FREEPASS_MODE are true only when the current URL is
                // non-empty and contains the matching parameter.
                intent3.putExtra(
                    "BUSONLY_ENABLED",
                    !TextUtils.isEmpty(resultActivity.currentUrl) && resultActivity.currentUrl.contains(
                        "&ob=1"
                    )
                )
                intent3.putExtra(
                    "STATE_FREEPASS_MODE",
                    !TextUtils.isEmpty(resultActivity.currentUrl) && resultActivity.currentUrl.contains("&bFreePassName=")
                )
                val currentTimeMillis = System.currentTimeMillis()
                val simpleDateFormat = SimpleDateFormat(
                    "yyyyMMddHHmm",
                    Locale.JAPAN
                )
                // The shortcut id is built by ListUtils.concat from the label and the time
                // formatted as yyyyMMddHHmm.
                val shortcutId = ListUtils.concat(
                    sb7,
                    simpleDateFormat.format(
                        currentTimeMillis
                    )
                )
                val build2 = ShortcutInfo.Builder(
                    resultActivity.applicationContext,
                    shortcutId
                ).setShortLabel(sb7).setLongLabel(sb7).setIcon(
                    Icon.createWithResource(
                        resultActivity.applicationContext,
                        R.drawable.image_080648
                    )
                ).setIntent(intent3).build()
                val systemService =
                    resultActivity.getSystemService(
                        ShortcutManager::class.java
                    )!!
                // The broadcast to ResultSaveReceiver is given to requestPinShortcut as the
                // callback sender, which the system fires once the shortcut is pinned.
                val broadcast = PendingIntent.getBroadcast(
                    resultActivity.applicationContext,
                    0,
                    Intent(
                        resultActivity,
                        ResultSaveReceiver::class.java
                    ),
                    67108864
                )
                if (systemService.isRequestPinShortcutSupported) {
                    systemService.requestPinShortcut(build2, broadcast.intentSender)
                }
                return
            }

            14 -> {
                val phoneResultListener = owner as PhoneResultListener
                val activityResult = payload as ActivityResult
                val resultActivity: RouteSearchResultActivity = phoneResultListener.activity
                // The taxi request uses the currently selected route and its last section; a null
                // route or section ends the click without a request.
                val routeItem = resultActivity.searchResult.routes.get(resultActivity.currentRouteIndex) as RouteItem?
                if (routeItem != null) {
                    val routeData = routeItem.sections.get(routeItem.sectionCount - 1) as RouteData?
                    if (routeData != null) {
                        try {
                            val fromNode = JSONObject()
                            val label = routeData.sourceLabel
                            fromNode.put("name", label)
                            fromNode.put("lat", routeData.startLat)
                            fromNode.put("lon", routeData.startLng)
                            val fromTime = JSONObject()
                            val fromDate = routeData.hopCount.toString()
                            fromTime.put("date", fromDate)
                            // Times are zero-padded to four digits: a code of 905 becomes "0905".
                            val str5 = String.format(
                                Locale.getDefault(),
                                "%04d",
                                Integer.valueOf(routeData.modeCode)
                            )
                            fromTime.put("time", str5)
                            fromNode.put("jikoku", fromTime)

                            // The destination node mirrors the origin node, using the section's
                            // end coordinates and the stop and distance counts in place of the hop
                            // count and mode code.
                            val toNode = JSONObject()
                            val viaName = routeData.viaName
                            toNode.put("name", viaName)
                            toNode.put("lat", routeData.endLat)
                            toNode.put("lon", routeData.endLng)
                            val toTime = JSONObject()
                            val toDate = routeData.stopCount.toString()
                            toTime.put("date", toDate)
                            val str7 =
                                String.format(Locale.getDefault(), "%04d", Integer.valueOf(
                                    routeData.distanceCount
                                ))
                            toTime.put("time", str7)
                            toNode.put("jikoku", toTime)
                            val nodes = JSONArray()
                            nodes.put(fromNode)
                            nodes.put(toNode)
                            // The request holds one result whose line name is "[TAXI]" with the
                            // two nodes, plus reservation info with a fixed user name and the
                            // phone number returned by the activity.
                            val taxiRoute = JSONObject()
                            taxiRoute.put("rosen", "[TAXI]")
                            taxiRoute.put("nodes", nodes)
                            val results = JSONArray()
                            results.put(taxiRoute)
                            val request = JSONObject()
                            request.put("results", results)
                            val reserveInfo = JSONObject()
                            val userInfo = JSONObject()
                            userInfo.put("name", "\u30b5\u30f3\u30d7\u30eb")
                            // If the result carries no data or extras, !! throws and the outer
                            // catch logs it, so no request is sent.
                            val intent = activityResult.data!!
                            val bundle = intent.extras
                            val phone = bundle!!.getString("PHONE")
                            userInfo.put("tel", phone)
                            reserveInfo.put("user_info", userInfo)
                            request.put("reserve_info", reserveInfo)
                            request.toString()
                            val taskRunner = TaskRunner(2.toByte(), phoneResultListener)
                            try {
                                // The JSON request is appended to the URL through string
                                // templating, which calls its toString. The runner is created with
                                // kind 2 and the listener and launches the request with its flag
                                // set to true.
                                val str9 = "https://reserve.example/mcos/api/?" + request
                                taskRunner.launchRequestWithFlag(resultActivity.self, str9, true)
                            } catch (e2: Exception) {
                                AppHelper.logException(e2)
                            }
                        } catch (e3: Exception) {
                            AppHelper.logException(e3)
                        }
                    }
                }
                return
            }

            15 -> {
                val appCompatEditText = owner as AppCompatEditText
                val settingsFragment = payload as SettingsFragment2
                val str2 = appCompatEditText.text.toString()
                // Empty, non-digit or non-positive input removes the preference. Digits too long
                // for an Int make toIntOrNull null, so they pass this check, then parseInt throws,
                // the exception is caught, and the preference is left unchanged.
                if (TextUtils.isEmpty(str2) || !TextUtils.isDigitsOnly(str2) || str2.toIntOrNull()?.let { it <= 0 } == true) {
                    AppSettings.removePref("MAAS_DEBUG_TICKETVER")
                } else {
                    try {
                        val parseInt2 = Integer.parseInt(
                            str2
                        )
                        if (parseInt2 > 0) {
                            // Values above 26 are still saved, but a warning toast is shown first.
                            // For example, 30 warns and stores 30, while 5 stores silently.
                            if (parseInt2 > 26) {
                                Toast.makeText(settingsFragment.requireContext(), R.string.text_130777, Toast.LENGTH_LONG).show()
                            }
                            AppSettings.saveInt(parseInt2, "MAAS_DEBUG_TICKETVER")
                        }
                    } catch (unused3: Exception) {
                    }
                }
                // Summaries are refreshed after every branch, including removal and a swallowed
                // parse failure.
                settingsFragment.updateSummaries()
                return
            }

            16 -> {
                val dialogFor = owner as Context
                val list5 = payload as List<*>
                // The element at the clicked index must be a ThemeDialog, and it is shown with the
                // owner as its context.
                val themeState = list5[i] as ThemeDialog
                ThemeDialogHelper.showDialogFor(dialogFor, themeState)
                return
            }

            17 -> {
                val themeActivity = owner as ThemeSettingActivity
                val editText5 = payload as EditText
                // Empty input shows an alert and stops before any task is created.
                if (TextUtils.isEmpty(editText5.text)) {
                    TaggedAdapter.showAlert(
                        themeActivity.self,
                        themeActivity.getString(R.string.text_131089)
                    )
                    return
                }
                val task = TicketTask(themeActivity)
                themeActivity.httpTask = task
                val taskArgs = arrayOfNulls<Any>(3)
                taskArgs[0] = themeActivity.applicationContext
                val str10 = AppSettings.comTinyUrl
                // The typed text is appended to the lookup URL as the hash parameter without
                // encoding, and the task runs with the application context and code 113.
                taskArgs[1] = "https://tiny-link.example/hash.cgi?hash=" + editText5.text.toString()
                taskArgs[2] = 113
                task.execute(*taskArgs)
                return
            }

            else -> {
                val webViewActivity = owner as WebViewActivity
                val url = payload as String
                // file name is the last path segment of the URL
                val s2 = url.substring(url.lastIndexOf("/") + 1)
                val request = DownloadManager.Request(Uri.parse(url))
                // The request saves to the public Downloads directory under that name and shows a
                // download notification.
                request.setNotificationVisibility(1)
                val downloads = Environment.DIRECTORY_DOWNLOADS
                request.setDestinationInExternalPublicDir(downloads, s2)
                val str11 = "download"
                val systemService =
                    webViewActivity.getSystemService(str11) as DownloadManager?
                if (systemService != null) {
                    systemService.enqueue(request)
                }
                return
            }
        }
    }
}
