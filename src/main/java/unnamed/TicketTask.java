/*
 * Runs one numbered server action off the main thread for a tab activity, then hands a numeric
 * result code back to that activity. doInBackground reads the context, URL and action number from
 * its arguments and passes through an access gate, checkAccess, which can stop the task with
 * -11000. It then dispatches the action to a ServerRequest call or to inline JSON handling and
 * maps each outcome to a result code. The shared SessionState, AppSettings and ServerRequest
 * statics carry alert texts and cached data to the screens. onPreExecute shows a progress dialog,
 * and onPostExecute either restarts the app, reruns the login flow or calls handleResult, then
 * clears the activity's httpTask.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.maas.MaaSQRActivity;
import jp.co.draralor.nrkj.memo.MemoActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;

import org.json.JSONObject;

/**
 * The type arguments are the task arguments (context, URL, action and extras), an unused progress
 * type, and an Object result. doInBackground always returns null, so the real outcome travels in
 * the result field.
 */
public class TicketTask extends AsyncTask<Object, String, Object> {
    /**
     * The owning screen is final and is used from both background and UI callbacks: pending
     * arguments, alert texts and lastUrl are written in doInBackground and read after
     * onPostExecute.
     */
    public final BaseTabActivity activity;
    /**
     * Set from params[0] at the start of doInBackground, so it is null until the task actually
     * runs.
     */
    public Context context;
    /**
     * Set only by action 150 and honoured in onPostExecute only when result is 215 or 216.
     * onPostExecute clears it again after use.
     */
    public boolean restartAfterRouteScan;
    /**
     * Set only by action 157. When true, onPostExecute calls requestAppStart and never calls
     * handleResult.
     */
    public boolean restartAfterLoginCheck;
    /**
     * Action outcome passed to the activity. It stays null for an action with no matching case,
     * and -11000 marks a stop by the access gate.
     */
    public Integer result;

    /**
     * The restartAfterRouteScan and restartAfterLoginCheck flags start false. They are set only by
     * actions 150 and 157, and they redirect what onPostExecute does.
     */
    public TicketTask(BaseTabActivity baseTabActivity) {
        super();
        this.restartAfterRouteScan = false;
        this.restartAfterLoginCheck = false;
        this.activity = baseTabActivity;
        // The activity's dialogsSuppressed flag is cleared each time a task is constructed, before
        // the task runs.
        baseTabActivity.dialogsSuppressed = false;
    }

    /**
     * Returns true for any action outside the list without reading settings. For a listed action
     * it fails with status 101 and dialog texts when neither credentials nor a storage id exist.
     * Otherwise it may refresh the stored "valid" flag when the registration date is not from
     * today.
     */
    public static boolean checkAccess(ServerRequest request, int action) {
        boolean result = true;
        int[] actions = {0, 1, 3, 4, 7, 8, 9, 11, 13, 14, 16, 107};
        int length = actions.length;
        int i = 0;
        // The loop looks for the first entry equal to action. Every path inside the match ends in
        // break, so the checks run at most once.
        while (true) {
            if (i >= length) {
                break;
            }
            if (action != actions[i]) {
                i++;
                continue;
            }
            String jid = AppSettings.getStringOrDefault("jid", "");
            String passwd = AppSettings.getStringOrDefault("passwd", "");
            String storageId = AppSettings.getStorageId();

            // Either an empty jid or an empty passwd counts as missing credentials. A non-empty
            // storage id still lets the call through.
            if ((TextUtils.isEmpty(jid) || TextUtils.isEmpty(passwd)) && TextUtils.isEmpty(
                    storageId)) {
                // These three request fields are what doInBackground copies into the activity's
                // pendingCode, alertMessage and alertButtonText when it stops with -11000.
                request.responseObjectStatus = 101;
                request.errorMessage2 =
                        AppSettings.getStringRes(R.string.STRING_TICKET_VALIDATION_MESSAGE);
                request.arrivalName = AppSettings.getStringRes(R.string.STRING_TICKET_DOWNLOAD);
                result = false;
                break;
            }

            // The registration date is loaded once and cached in SessionState. A missing stream, an
            // empty first line or an IOException all fall back to resetRegistrationDate.
            if (SessionState.registrationDate == null) {
                BufferedInputStream buf = SessionState.openStorageFile("last_registration_date");
                if (buf == null) {
                    SessionState.initDefaultRegistrationDate();
                } else {
                    Calendar cal = Calendar.getInstance();
                    try (BufferedReader r =
                                new BufferedReader(new InputStreamReader(buf, StandardCharsets.UTF_8))) {
                        String line = r.readLine();
                        if (line == null) {
                            SessionState.initDefaultRegistrationDate();
                        } else {
                            // Stored as "year,month,day,hour,minute"
                            String[] ds = line.split(",");
                            // Each field is parsed separately. A field that is not a number stays
                            // -1, and that -1 is passed to cal.set unchanged.
                            String yearText = ds[0];
                            int year = -1;
                            int month = -1;
                            int day = -1;
                            int hour = -1;
                            int minute = -1;
                            try {
                                year = Integer.parseInt(yearText);
                            } catch (Exception ignored) {
                            }
                            String monthText = ds[1];
                            try {
                                month = Integer.parseInt(monthText);
                            } catch (Exception ignored) {
                            }
                            String dayText = ds[2];
                            try {
                                day = Integer.parseInt(dayText);
                            } catch (Exception ignored) {
                            }
                            String hourText = ds[3];
                            try {
                                hour = Integer.parseInt(hourText);
                            } catch (Exception ignored) {
                            }
                            String minuteText = ds[4];
                            try {
                                minute = Integer.parseInt(minuteText);
                            } catch (Exception ignored) {
                            }
                            // Seconds are forced to 0, and the result becomes the cached
                            // registration date for the rest of the session.
                            cal.set(year, month, day, hour, minute, 0);
                            SessionState.registrationDate = cal;
                        }
                    } catch (IOException e) {
                        SessionState.initDefaultRegistrationDate();
                    }
                }
            }
            Calendar now = Calendar.getInstance();
            Calendar regDate = SessionState.registrationDate;
            // The day difference decides whether the end-date check below runs. A difference of 0
            // skips any server call.
            int days = AppHelper.daysBetween(now, regDate);

            // One day apart still counts as the same day before 3 o'clock
            if (days == 1 && now.get(Calendar.HOUR_OF_DAY) >= 0 &&
                    now.get(Calendar.HOUR_OF_DAY) < 3) {
                days = 0;
            }

            if (days == 0) {
                String baseUrl = AppSettings.baseUrl;
            } else {
                // The empty argument asks for the end date without a URL. The result then feeds
                // the "valid" setting, so later checks read the refreshed value.
                int endDateResult = request.fetchEndDate("");
                if (endDateResult != 0 || endDateResult != 100) {
                    result = TransitUtils.isValidAndNotBlocked();
                    AppSettings.saveBoolean("valid", result);
                }
            }
            break;
        }
        return result;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // The arguments are positional: params[0] is the Context and params[1] the URL. params[2]
        // is the action number, and later slots hold action-specific extras.
        this.context = (Context) params[0];
        String url = (String) params[1];
        ServerRequest request = new ServerRequest(this.context);
        // Both redirect flags are reset here, so a reused task only redirects when this run sets
        // them again.
        this.restartAfterRouteScan = false;
        this.restartAfterLoginCheck = false;
        // A full copy of the arguments is kept on the activity, so the screen can start the same
        // request again after a login or restart.
        this.activity.pendingArgs = new Object[params.length];
        System.arraycopy(params, 0, this.activity.pendingArgs, 0, params.length);

        int action = 0;
        try {
            // When only two arguments are passed, the index error is swallowed and action 0 (route
            // search) is used.
            action = (Integer) params[2];
        } catch (IndexOutOfBoundsException ignored) {
        }
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the month digits run from 00 to 11. The string is only
        // compared with FREE_ENDDATE values built here the same way.
        String today = String.format(Locale.getDefault(), "%04d%02d%02d",
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        boolean inheriting = MetadataHelper.isAccountInheriting();
        String extraParam = "";
        // In this first branch the gate stops the task only when access fails and EID_EXPIRED is
        // false. The early return skips the dispatch entirely.
        if (!inheriting && TransitUtils.checkValidStatus()) {
            if (!checkAccess(request, action) && !AppSettings.getBoolean2("EID_EXPIRED", false)) {
                this.result = -11000;
                this.activity.pendingCode = request.responseObjectStatus;
                this.activity.alertMessage = request.errorMessage2;
                this.activity.alertButtonText = request.arrivalName;
                return null;
            }
        } else if (!MetadataHelper.isAccountInheriting() && AppSettings.hasStorageId()
                && !AppSettings.getStringOrDefault("FREE_ENDDATE", "").equals(today)) {
            checkAccess(request, action);
            if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                this.result = -11000;
                this.activity.pendingCode = request.responseObjectStatus;
                this.activity.alertMessage = request.errorMessage2;
                this.activity.alertButtonText = request.arrivalName;
                return null;
            }
            // Recording today means a second task on the same day finds FREE_ENDDATE equal to
            // today and skips this branch.
            AppSettings.saveString("FREE_ENDDATE", today);
        }

        // Cleared before every dispatch, so only action 85 can leave a URL here for the activity
        // to read.
        this.activity.lastUrl = "";
        int resultCode = 0;
        switch (action) {
            case 0:
            case 73:
            case 158:
                // searchRoute's code is kept as-is for action 0. For 73 and 158 only a
                // non-negative code is replaced (137 or 225), so error codes pass through
                // unchanged.
                resultCode = request.searchRoute(url);
                this.result = resultCode;
                if (action == 73 && resultCode >= 0) {
                    this.result = 137;
                    break;
                }

                if (action == 158 && this.result >= 0) {
                    this.result = 225;
                }
                break;
            case 1:
                this.result = request.searchTrains(this.context, url, "", 1);
                break;
            case 2:
                this.result = request.fetchTickets(url);
                break;
            case 3:
                this.result = request.fetchTrainInformation();
                break;
            case 4:
                // params[1] is the same value as url, so the train detail is requested by the URL
                // string.
                this.result = request.fetchTrainDetail((String) params[1]);
                break;
            case 5:
                // The response line is read but not checked, and the result is always 99.
                request.readResponseLine(url);
                this.result = 99;
                break;
            case 6:
                request.showFaqPage(url);
                this.result = 0;
                break;
            case 7:
                this.result = request.fetchAndCheck(url);
                break;
            case 8:
                this.result = request.fetchAndApplyResult(url);
                break;
            case 9:
                this.result = request.fetchAndApplyJson(0, url);
                break;
            case 11:
                this.result = request.fetchAndStoreObject(url);
                break;
            case 13:
                this.result = request.requestRouteSearch(url);
                break;
            case 14:
                this.result = request.requestCodeOnly(url);
                break;
            case 15:
                this.result = request.requestTicketData(url);
                break;
            case 16:
                this.result = request.requestStatusCheck(url);
                break;
            case 18:
                request.fetchEndDate(url);
                // The end-date status becomes both the pending code and the result, together with
                // the dialog texts, so handleResult can show the server's message.
                this.activity.pendingCode = request.responseObjectStatus;
                this.activity.alertMessage = request.errorMessage2;
                this.activity.alertButtonText = request.arrivalName;
                this.result = this.activity.pendingCode;
                break;
            case 19:
                this.result = request.fetchInformationSummary(url);
                break;
            case 20:
                this.result = request.fetchInformationDetail(url);
                break;
            case 21:
            case 22:
                this.result = request.requestPassword(url);
                break;
            case 24:
                this.result = request.fetchJsonResult(url);
                break;
            case 25:
            case 60:
                this.result = request.loadMyRoute(url);
                break;
            case 26:
                this.result = request.fetchResultCode(url);
                break;
            case 30:
                request.reloadTickets();
                this.result = 0;
                break;
            case 31:
                this.result = request.readScanResult(url);
                // The request's message is copied whatever the result, so a later dialog can show
                // it.
                this.activity.alertMessage = request.errorMessage2;
                break;
            case 32:
                this.result = request.fetchOpenKey(this.context);
                break;
            case 35:
                this.result = request.fetchStationInfo(url);
                break;
            case 38:
                this.result = request.authorizeAccount(url);
                this.activity.alertMessage = request.errorMessage2;
                break;
            case 40:
                this.result = request.fetchSeason(url);
                break;
            case 42:
            case 65:
                this.result = request.sendRoute(url);
                break;
            case 47:
                this.result = request.registerAccount(url);
                break;
            case 53:
                this.result = request.downloadBestIndex(url);
                break;
            case 64:
                this.result = request.registerFcmToken();
                break;
            case 66:
                this.result = request.registerTraffic(url, false);
                break;
            case 67:
                this.result = request.fetchTrafficStatus(url, false);
                break;
            case 68:
                this.result = request.sendTrafficRequest(url, false);
                break;
            case 69:
                this.result = request.registerTraffic(url, true);
                break;
            case 70:
                this.result = request.fetchTrafficStatus(url, true);
                break;
            case 71:
                this.result = request.sendTrafficRequest(url, true);
                break;
            case 72:
                this.result = request.fetchLpXml(url);
                break;
            case 76:
            case 77:
                try {
                    extraParam = (String) params[3];
                } catch (Exception ignored) {
                }
                this.result =
                        request.searchTrains(this.context, url, extraParam, 76);
                // Both actions call searchTrains with mode 76. Only the codes 2222 and 2221 are
                // remapped per action (138/141 and 146/147), and any other code passes through.
                if (this.result == 2222) {
                    this.result =
                            action == 76 ? 138 : 141;
                } else if (this.result == 2221) {
                    this.result =
                            action == 76 ? 146 : 147;
                }
                break;
            case 78:
            case 79:
                int lat;
                int lon;
                // extraParam is assigned only after all three reads succeed. A missing or wrongly
                // typed argument therefore leaves it empty and yields 144 without a weather
                // request.
                try {
                    String key = (String) params[3];
                    lat = (Integer) params[4];
                    lon = (Integer) params[5];
                    extraParam = key;
                } catch (Exception ignored) {
                    lon = -1;
                    lat = -1;
                }
                if (TextUtils.isEmpty(extraParam)) {
                    this.result = 144;
                } else {
                    this.result = request.fetchWeather(lat, lon);
                }

                // Success needs both a fetch result of 145 and AppUtils.getResultCode() of 0. The
                // weather index and temperature are then cached under the key for the timer
                // screen, and any other outcome becomes 144.
                if (this.result == 145 && AppUtils.getResultCode() == 0) {
                    this.result =
                            action == 78 ? 142 : 143;
                    TimerViewActivity.weatherIndexes.put(extraParam,
                            AppUtils.getStateCode());
                    TimerViewActivity.temperatures.put(extraParam, AppUtils.mode);
                } else {
                    this.result = 144;
                }
                break;
            case 80:
                this.result = request.activateTicket(url);
                break;
            case 81:
                this.result = request.loadMemoList(url);
                // The memo list is written to the database only after a non-negative load. A
                // failed write turns the result into -1 and sets the memo screen's error text.
                if (this.result >= 0) {
                    boolean saved = MemoActivity.saveTicketsToDatabase(this.context);
                    if (!saved) {
                        this.result = -1;
                        MemoActivity.errorText =
                                this.activity.getString(R.string.STRING_TICKET_FAIL);
                    }
                }
                break;
            case 82:
                this.result = request.fetchAndApplyJson(1, url);
                break;
            case 83:
                this.result = request.fetchUserInfo(url);
                break;
            case 84:
                this.result = request.registerPushAlert(url);
                break;
            case 85:
                request.postForRedirect(url);
                this.result = 149;
                // The redirect target left in request.cachedData is handed to the activity through
                // lastUrl.
                this.activity.lastUrl = request.cachedData;
                break;
            case 86:
                // The token is sent through a static call without using request, and the result is
                // always 150.
                ServerRequest.sendAuthToken(url);
                this.result = 150;
                break;
            case 87:
                this.result = request.loadRanking(url);
                break;
            case 88:
                this.result = request.fetchTravelTimeCode(url);
                break;
            case 91:
                this.result = request.parseBusInformation(url);
                break;
            case 92:
                this.result = request.searchBusTimes(url);
                break;
            case 94:
                this.result = request.parseRouteResponse(url);
                break;
            case 98:
                this.result = request.fetchTrainDiagramSummary(url);
                break;
            case 99:
                this.result = request.fetchTrainDiagramChain(url);
                break;
            case 100:
                this.result = request.fetchAndApply(url);
                break;
            case 101:
                this.result = request.loadUsageHistory(url);
                break;
            case 102:
                this.result = request.loadUsageHistoryWithNodes(url);
                break;
            case 104:
                this.result = request.submitReservation(url);
                this.activity.alertMessage = request.errorMessage2;
                break;
            case 107:
            case 138:
                this.result = request.parseTicketResponse(url, action == 138);
                break;
            case 108:
            case 115:
                this.result = request.parseActivatedTicket(url, action == 108);
                break;
            case 109:
            case 116:
                this.result = request.downloadFile(url, action == 109);
                break;
            case 110:
                // The URL gets the full response mode. 171 maps to 172, and any other code gives
                // 175 with a fallback alert text unless one is already set.
                if (request.parseActivatedTicket(url + "&response_mode=full", true) == 171) {
                    this.result = 172;
                } else {
                    if (TextUtils.isEmpty(SessionState.getAlertTextOrNull())) {
                        SessionState.setAlertTextFromRes(R.string.STRING_AT_DEL_ERROR);
                    }
                    this.result = 175;
                }
                break;
            case 111:
                // No request is made and the result is the generic failure code.
                this.result = -99999;
                break;
            case 112:
            case 113:
                this.result = request.checkRegistration(url, action == 112);
                break;
            case 114:
                this.result = request.fetchCancelFee(url);
                break;
            case 118:
                this.result = request.downloadMapArchive(url);
                break;
            case 121:
                this.result = request.fetchTrainDiagramSummarySat(url);
                break;
            case 122:
                this.result = request.fetchSummary(url);
                break;
            case 123:
                this.result = request.fetchStatus(url);
                this.activity.alertMessage = request.errorMessage2;
                break;
            case 124:
                try {
                    // Success here only means openStream did not throw. The stream's content is
                    // not read.
                    request.openStream(1, url);
                    this.result = 0;
                } catch (Exception e) {
                    AppHelper.logException(e);
                    this.result = -99999;
                }
                break;
            case 125:
                // The device is registered, but the result is always -99999 whatever
                // registerDevice returns.
                request.registerDevice();
                this.result = -99999;
                break;
            case 126:
                // Both texts are cleared first, so a stale shop URL or alert cannot survive a
                // failed call.
                SessionState.alertText = null;
                SessionState.extraText = null;
                try {
                    JSONObject jsonResult = new JSONObject(
                            SessionState.readAllLines(request.openStream(0, url)));
                    String result = jsonResult.optString("Result");
                    String shopUrl = jsonResult.optString("Url");
                    // The call succeeds only when Result is exactly "OK" and Url is non-empty. The
                    // result then follows which shop type the request URL contains: index 1 gives
                    // 191, index 2 gives 192, and anything else gives 190, checked in that order.
                    if (!result.equals("OK") || TextUtils.isEmpty(shopUrl)) {
                        this.result = -99999;
                    } else {
                        SessionState.extraText = shopUrl;
                        if (url.contains(TicketFileManager.shopTypes[1])) {
                            this.result = 191;
                        } else if (url.contains(TicketFileManager.shopTypes[2])) {
                            this.result = 192;
                        } else {
                            this.result = 190;
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                    this.result = -99999;
                }
                break;
            case 127:
                this.result = request.loadTimetableData(url);
                break;
            case 128:
                // syncTicketCodes receives the stored ticket list and storage id and returns the
                // list that replaces the stored value. The result is always 194.
                String migrated = request.syncTicketCodes(
                        AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", ""),
                        AppSettings.getStorageId());
                AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", migrated);
                this.result = 194;
                break;
            case 129:
                this.result = request.fetchJwtMailStatus(url);
                // The end date is fetched only when the mail status succeeded. Its code becomes
                // the result, and a non-zero code with a message is shown through the alert text.
                if (this.result == 0) {
                    this.result = request.fetchEndDate("");
                    if (this.result != 0 && !TextUtils.isEmpty(request.errorMessage2)) {
                        SessionState.alertText = request.errorMessage2;
                    }
                }

                // For a non-Japanese locale a profile state is initialised. Its profile is updated
                // only when it is not ready and a storage id exists.
                if (!LanguageUtils.isJapanese()) {
                    AppState2 state = new AppState2((byte) 24);
                    state.init(this.activity.getApplication());
                    if (!AppState2.instance.isReady() && AppSettings.hasStorageId()) {
                        AppState2.instance.updateProfile(AppSettings.getStorageId(),
                                AppConfig.getUserParam(true), new CompatHelper((byte) 8));
                    }
                }
                break;
            case 131:
                this.result = request.parseActivatedTicket(url, true);
                // 171 from the activated-ticket parse maps to 195. Any other code keeps the parse
                // result and clears four cached ServerRequest values, so the next request starts
                // without them.
                if (this.result == 171) {
                    this.result = 195;
                } else {
                    ServerRequest.apiBaseUrl = "";
                    ServerRequest.apiVersion = "";
                    ServerRequest.appVersion = "";
                    ServerRequest.cachedKeyD = "";
                }
                break;
            case 132:
                this.result = request.parseActivatedTicket(url, true);
                if (this.result == 171) {
                    this.result = 196;
                } else {
                    ServerRequest.apiBaseUrl = "";
                    ServerRequest.apiVersion = "";
                    ServerRequest.appVersion = "";
                    ServerRequest.cachedKeyD = "";
                }
                break;
            case 137:
                this.result = request.fetchBusInfoList(url);
                break;
            case 139:
            case 140:
                this.result = request.checkTrialStatus(url, action == 139);
                break;
            case 141:
                this.result = request.fetchHolidayTimetable(url);
                break;
            case 142:
                this.result = request.fetchDailyTimetable(url);
                break;
            case 143:
                String date = "";
                String separator = "";
                // The query string is split on '&' and the first "d=" pair is taken. separator
                // keeps that pair with a leading '&' so it can be replaced inside the URL.
                String[] parts = url.substring(url.indexOf("?") + 1).split("&");
                int length = parts.length;
                for (int i = 0; i < length; i++) {
                    String part = parts[i];
                    if (part.startsWith("d=")) {
                        separator = "&" + part;
                        date = CommonUtils.substringAfter(part, "=", 1);
                        break;
                    }
                }

                this.result = -99999;
                // The date is accepted only as eight digits, year, month and day. The month is
                // lowered by one for Calendar, and any other length leaves -99999 without a
                // request.
                if (date.length() == 8) {
                    Calendar targetCal = Calendar.getInstance();
                    targetCal.set(Integer.parseInt(date.substring(0, 4)),
                            Integer.parseInt(date.substring(4, 6)) - 1,
                            Integer.parseInt(date.substring(6, 8)));

                    boolean foundHoliday = false;
                    // Starting from the given day, the loop moves forward one day (86400000 ms) at
                    // a time until AppHelper.isNonWorkingDay accepts a day. It then replaces the
                    // date pair in the URL with that day's parameter.
                    while (!foundHoliday) {
                        if (AppHelper.isNonWorkingDay(targetCal.get(Calendar.YEAR), targetCal.get(Calendar.MONTH), targetCal.get(Calendar.DATE))) {
                            url = url.replace(separator, TrafficInfoRepository.formatDateParam(targetCal.get(Calendar.YEAR),
                                    targetCal.get(Calendar.MONTH), targetCal.get(Calendar.DATE)));
                            foundHoliday = true;
                        }
                        targetCal.setTimeInMillis(targetCal.getTimeInMillis() + 86400000L);
                    }

                    SessionState.alertText = null;
                    // The suffix is appended only when the URL does not already contain it, so it
                    // never appears twice.
                    String requestUrl = url.contains(ServerRequest.urlSuffix) ? url : url + ServerRequest.urlSuffix;

                    try {
                        BufferedInputStream input = request.openStream(0, requestUrl);
                        JSONObject jsonResult = new JSONObject(SessionState.readAllLines(input));
                        // A status of 0 saves the response and clears both cached Sunday diagrams,
                        // then rebuilds them through getTrainDiagram2Sun, so screens read the new
                        // data and the result is 208. Any other status carries the server messages
                        // in alertText.
                        if (MetadataHelper.getResponseStatus(jsonResult) == 0) {
                            SessionState.saveTrainDiagramSun(
                                    new BufferedInputStream(new ByteArrayInputStream(jsonResult.toString().getBytes())));
                            SessionState.train2SunDiagram = null;
                            AppState.train2SunDiagram = null;
                            SessionState.getTrainDiagram2Sun();
                            this.result = 208;
                        } else {
                            SessionState.alertText = MetadataHelper.getResponseMessages(jsonResult);
                            this.result = -99999;
                        }
                    } catch (Exception e) {
                        AppHelper.logException(e);
                        this.result = -99999;
                    }
                }
                break;
            case 145:
            case 146:
                this.result =
                        request.checkAppPassStatus(url, action == 145);
                break;
            case 147:
                this.result = request.checkMaasLogin(url);
                break;
            case 148:
                // The scan uses the activity's pending target screen and its progress dialog.
                this.result =
                        request.scanRouteXml(this.activity.pendingActivity, this.activity.progressDialog);
                break;
            case 149:
                SessionState.alertText = null;
                String regId = AppSettings.getRegistrationId();
                long time = System.currentTimeMillis();
                // This writes 500 entries keyed by the registration id, the index and the current
                // time. Each index divisible by 5 (0, 5 and so on up to 495) adds a second entry,
                // which is 100 more. The result is always 214.
                for (int i = 0; i < 500; i++) {
                    AppSettings.saveString(
                            "https://getPurchasedTicket" + regId + i + time, regId);
                    if (i % 5 == 0) {
                        AppSettings.saveString("T_" + regId + i + time + "accuracy",
                                regId);
                    }
                }
                this.result = 214;
                break;
            case 150:
                // The restartAfterRouteScan flag makes onPostExecute take the restart-or-login path
                // instead of handleResult. Anything other than 213 maps to 216.
                this.restartAfterRouteScan = true;
                this.result =
                        request.scanRouteXml(this.activity.pendingActivity, this.activity.progressDialog) == 213
                                ? 215 : 216;
                break;
            case 154:
                // The fallback alert text and code 220 are set before the request. A failed
                // request, a missing response_info or an unknown status therefore all end as 220
                // with that text.
                SessionState.setAlertTextFromRes(R.string.STRING_AT_DEL_ERROR);
                this.result = 220;
                try {
                    String responseText = SessionState.readAllLines(
                            request.openPostStream(1, url,
                                    "application/json", false));
                    JSONObject jsonResult = new JSONObject(responseText);
                    JSONObject responseInfo = jsonResult.optJSONObject("response_info");
                    if (responseInfo != null) {
                        int status = responseInfo.optInt("status", -1);
                        // Status 0 gives 219, 1 gives 221, 2 gives 222 and 3 gives 223.
                        switch (status) {
                            case 0:
                                this.result = 219;
                                break;
                            case 1:
                                this.result = 221;
                                break;
                            case 2:
                                this.result = 222;
                                break;
                            case 3:
                                this.result = 223;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                break;
            case 161:
                // The default is 229 with the fallback alert text, and only an info.status from
                // 200 to 299 turns it into 228. Example: 204 gives 228, while 300 or a missing
                // info stays 229.
                SessionState.setAlertTextFromRes(R.string.STRING_AT_DEL_ERROR);
                this.result = 229;
                try {
                    String responseText = SessionState.readAllLines(
                            request.openPostStream(1, url,
                                    "application/json; charset=utf-8", true));
                    JSONObject jsonResult = new JSONObject(responseText);
                    JSONObject info = jsonResult.optJSONObject("info");
                    if (info != null && info.optInt("status") >= 200 &&
                            info.optInt("status") < 300) {
                        this.result = 228;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                break;
            case 156:
                SessionState.alertText = null;
                // The URL always gets the suffix appended here, without the contains check used by
                // action 143.
                String requestUrl = StringBuilderUtils.startUrl(url).append(ServerRequest.urlSuffix).toString();
                this.result = -99999;
                try {
                    BufferedInputStream buf = request.openStream(0, requestUrl);
                    JSONObject jsonResult = new JSONObject(SessionState.readAllLines(buf));
                    String data = jsonResult.toString();
                    String status = jsonResult.optString("status");
                    // Only the exact status "activated" succeeds. The whole JSON object then goes
                    // to the QR screen as ticketData and the result is 224.
                    if (!status.equals("activated")) {
                        this.result = -99999;
                    } else {
                        this.result = 224;
                        MaaSQRActivity.ticketData = jsonResult;
                        this.result = 224;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                break;
            case 157:
                // The restartAfterLoginCheck flag makes onPostExecute restart the login flow instead of
                // calling handleResult. Action 163 makes the same call without that redirect.
                this.restartAfterLoginCheck = true;
                this.result = request.checkLoginStatus(url);
                break;
            case 159:
                this.result = request.parseActivatedTicket(url, true);
                if (this.result == 171) {
                    this.result = 226;
                } else {
                    if (ServerRequest.pendingRequests != null) {
                        ServerRequest.pendingRequests.clear();
                        ServerRequest.pendingRequests = null;
                    }

                    ServerRequest.apiVersion = "";
                    ServerRequest.appVersion = "";
                    ServerRequest.cachedKeyD = "";
                }
                break;
            case 160:
                SessionState.alertText = null;
                String ticketUrl = StringBuilderUtils.startUrl(url).append(ServerRequest.urlSuffix).toString();
                // The cached ticket JSON is cleared before the request, so a failure or a
                // "no_ticket" answer leaves no stale ticket and the result stays 227.
                TicketFileManager.cachedJson = null;
                this.result = 227;
                try {
                    BufferedInputStream buf = request.openStream(0, ticketUrl);
                    JSONObject jsonResult = new JSONObject(SessionState.readAllLines(buf));
                    String data = jsonResult.toString();
                    String status = jsonResult.optString("status");
                    // Any non-empty status other than "no_ticket" counts as a ticket. It is cached
                    // and the result is 224.
                    if (!TextUtils.isEmpty(status) && !status.equals("no_ticket")) {
                        this.result = 224;
                        TicketFileManager.cachedJson = jsonResult;
                        this.result = 224;
                    } else {
                        this.result = 227;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                break;
            case 162:
                SessionState.alertText = null;
                try {
                    BufferedInputStream buf = request.openStream(0, url);
                    JSONObject json = new JSONObject(SessionState.readAllLines(buf));
                    // getJSONObject throws when response_info is missing, which lands in the catch
                    // and gives -99999 with the fallback alert text.
                    JSONObject responseInfo = json.getJSONObject("response_info");
                    // Each response replaces alertText with the server's error_message, or clears
                    // it when there is none.
                    if (responseInfo.has("error_message")) {
                        SessionState.alertText = responseInfo.optString("error_message");
                    } else {
                        SessionState.alertText = null;
                    }

                    // "000" records the login flag and gives 232. "120" gives 230 and "121" gives
                    // 233. Any other code fails with -99999 and the fallback text.
                    if (responseInfo.optString("status_code").equals("000")) {
                        AppSettings.saveBoolean("maas_login", true);
                        this.result = 232;
                    } else if (responseInfo.optString("status_code").equals("123")) {
                        BufferedInputStream buf2;
                        buf2 = request.openStream(0, url + "&chg_did=true");
                        json = new JSONObject(SessionState.readAllLines(buf2));
                        responseInfo = json.getJSONObject("response_info");
                        if (responseInfo.has("error_message")) {
                            SessionState.alertText = responseInfo.optString("error_message");
                        } else {
                            SessionState.alertText = null;
                        }

                        if (responseInfo.optString("status_code").equals("000")) {
                            AppSettings.saveBoolean("maas_login", true);
                            this.result = 232;
                        } else {
                            this.result = -99999;
                        }
                    } else if (responseInfo.optString("status_code").equals("120")) {
                        this.result = 230;
                    } else if (responseInfo.optString("status_code").equals("121")) {
                        this.result = 233;
                    } else {
                        if (TextUtils.isEmpty(SessionState.getAlertTextOrNull())) {
                            SessionState.setAlertTextFromRes(R.string.STRING_AT_DEL_ERROR);
                        }

                        this.result = -99999;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                    if (TextUtils.isEmpty(SessionState.getAlertTextOrNull())) {
                        SessionState.setAlertTextFromRes(R.string.STRING_AT_DEL_ERROR);
                    }

                    this.result = -99999;
                }
                break;
            case 163:
                // This is the same call as action 157, but without the redirect flag, so its code
                // goes straight to handleResult.
                this.result = request.checkLoginStatus(url);
                break;
            case 164:
                SessionState.alertText = null;
                try {
                    BufferedInputStream buf = request.openStream(0, url);
                    JSONObject json = new JSONObject(SessionState.readAllLines(buf));
                    JSONObject responseInfo = json.getJSONObject("response_info");
                    if (responseInfo.has("error_message")) {
                        SessionState.alertText = responseInfo.optString("error_message");
                    } else {
                        SessionState.alertText = null;
                    }

                    // Only after the first call returns "000" is the stored login flag removed and
                    // the login request (API URL 9 plus the eid parameter) sent. Its codes map
                    // like action 162's, with success reported as 235.
                    if (responseInfo.optString("status_code").equals("000")) {
                        AppSettings.removePref("maas_login");
                        buf = request.openStream(0, TicketFileManager.getApiUrl(9).concat(TicketFileManager.getEidParam()));
                        json = new JSONObject(SessionState.readAllLines(buf));
                        responseInfo = json.getJSONObject("response_info");
                        if (responseInfo.has("error_message")) {
                            SessionState.alertText = responseInfo.optString("error_message");
                        } else {
                            SessionState.alertText = null;
                        }

                        if (responseInfo.optString("status_code").equals("000")) {
                            AppSettings.saveBoolean("maas_login", true);
                            this.result = 235;
                        } else if (responseInfo.optString("status_code").equals("123")) {
                            BufferedInputStream buf2;
                            buf2 = request.openStream(0, TicketFileManager.getApiUrl(9) + TicketFileManager.getEidParam() + "&chg_did=true");
                            json = new JSONObject(SessionState.readAllLines(buf2));
                            responseInfo = json.getJSONObject("response_info");
                            if (responseInfo.has("error_message")) {
                                SessionState.alertText = responseInfo.optString("error_message");
                            } else {
                                SessionState.alertText = null;
                            }

                            if (responseInfo.optString("status_code").equals("000")) {
                                AppSettings.saveBoolean("maas_login", true);
                                this.result = 235;
                            } else {
                                this.result = -99999;
                            }
                        } else if (responseInfo.optString("status_code").equals("120")) {
                            this.result = 230;
                        } else if (responseInfo.optString("status_code").equals("121")) {
                            this.result = 233;
                        } else {
                            if (TextUtils.isEmpty(SessionState.getAlertTextOrNull())) {
                                SessionState.setAlertTextFromRes(R.string.STRING_AT_DEL_ERROR);
                            }

                            this.result = -99999;
                        }
                    } else {
                        // A first response other than "000" fails with -99999 and never reaches
                        // the second request.
                        if (TextUtils.isEmpty(SessionState.getAlertTextOrNull())) {
                            SessionState.setAlertTextFromRes(R.string.STRING_AT_DEL_ERROR);
                        }

                        this.result = -99999;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                    if (TextUtils.isEmpty(SessionState.getAlertTextOrNull())) {
                        SessionState.setAlertTextFromRes(R.string.STRING_AT_DEL_ERROR);
                    }

                    this.result = -99999;
                }
                break;
            case 165:
                this.result = request.parseActivatedTicket(url, true);
                if (this.result == 171) {
                    this.result = 236;
                } else {
                    ServerRequest.apiBaseUrl = "";
                    ServerRequest.apiVersion = "";
                    ServerRequest.appVersion = "";
                    ServerRequest.cachedKeyD = "";
                }
                break;
            case 166:
                this.result = request.parseActivatedTicket(url, true);
                if (this.result == 171) {
                    this.result = 237;
                } else {
                    // Unlike actions 131, 132 and 165, this path also drops the pending request
                    // list and keeps apiBaseUrl.
                    if (ServerRequest.pendingRequests != null) {
                        ServerRequest.pendingRequests.clear();
                        ServerRequest.pendingRequests = null;
                    }

                    ServerRequest.apiVersion = "";
                    ServerRequest.appVersion = "";
                    ServerRequest.cachedKeyD = "";
                }
                break;
            case 167:
                // The account code of the account screen (UserInfoActivity mode 9): accepted is 211.
                this.result = request.fetchResultCode(url) == 0 ? 211 : -99999;
                break;
            // An unknown action makes no request and leaves result null, which is what
            // handleResult then receives.
            default:
                break;
        }

        // The outcome travels in this.result. The returned Object is never used.
        return null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (this.activity.dialogShowing) {
            this.activity.dismissProgressDialog();
        }

        if (this.activity.httpTask != null &&
                this.activity.httpTask.getStatus().equals(Status.RUNNING)) {
            // cancel(false) asks that task to stop without interrupting its thread.
            this.activity.httpTask.cancel(false);
            this.activity.httpTask = null;
        }

        this.activity.loadData();
    }

    /**
     * The result is routed in a fixed order: the route-scan restart first, then the login restart,
     * and otherwise handleResult. A -11000 stop always reaches handleResult because both flags
     * were reset before the gate.
     */
    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.activity.dialogShowing) {
            this.activity.dismissProgressDialog();
        }

        // The route-scan path applies only to 215 or 216. Those are the only two codes action 150
        // can produce.
        if (this.restartAfterRouteScan && (this.result == 215 || this.result == 216)) {
            this.restartAfterRouteScan = false;
            // If pendingForceFlag is set, nothing is launched. If pendingForceFlag and pendingWaitFlag
            // are both false, the restart screen opens and the target finishes. If only pendingWaitFlag
            // is set, login opens with LOGOUTLOGIN.
            if (this.activity.pendingForceFlag || !this.activity.pendingWaitFlag) {
                if (!this.activity.pendingForceFlag) {
                    Intent restartIntent =
                            new Intent(this.activity, RestartActivity.class);
                    restartIntent.putExtra("RESTARTMESSAGE",
                            this.activity.getText(R.string.STRING_RESTART_MSG));
                    this.activity.startActivity(restartIntent);
                    if (this.activity.pendingActivity != null) {
                        this.activity.pendingActivity.finish();
                    }
                }
            } else {
                Intent loginIntent =
                        new Intent(this.activity, FirebaseAuthActivity.class);
                loginIntent.putExtra("LOGOUTLOGIN", true);
                this.activity.startActivity(loginIntent);
            }
        } else if (this.restartAfterLoginCheck) {
            this.restartAfterLoginCheck = false;
            // The app start is requested again with the context, target screen and flags the
            // activity kept from the earlier request.
            this.activity.requestAppStart(this.activity.pendingContext, this.activity.pendingActivity,
                    this.activity.pendingWaitFlag, this.activity.pendingForceFlag,
                    this.activity.pendingMaasFlag);
        } else {
            this.activity.handleResult(this.result);
        }

        // httpTask is cleared on every path, so the activity can start a new task afterwards.
        this.activity.httpTask = null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (this.activity.initialized) {
            int msgId = LanguageUtils.isJapanese() ? this.activity.titleResId :
                    R.string.STRING_RESTART_MSG;
            this.activity.showProgressDialog(this, msgId);
        }
    }
}
