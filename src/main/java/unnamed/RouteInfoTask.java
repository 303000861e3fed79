/*
 * Runs one of several background jobs chosen by taskType, with payload typed to match. Type 0
 * fetches comparison data for train, airplane and highway bus into ComparisonStrings and records
 * success or failure in its loadStatus. Type 2 searches the "unkou_jyoho" notices for a keyword,
 * keeps those of a push-target kind not reported before, and returns them as comma-joined strings
 * that onPostExecute turns into geo notifications. Any other type, type 1 included, calls
 * fetchEndDate through a RouteSearchActivity, and type 1 also suppresses the default onCancelled
 * and onPostExecute handling.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.ppsdk.PPSDKGeoAreaListener;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RouteInfoTask extends AsyncTask {
    /**
     * Selects the branch in all three overridden methods. The payload must be a Context for 0, a
     * PPSDKGeoAreaListener for 2 and a RouteSearchActivity for any other value, or doInBackground
     * fails with ClassCastException.
     */
    public final byte taskType;
    public final Object payload;

    @Override
    public void onCancelled(Object result) {
        // Type 1 skips the superclass handler; every other type delegates to it.
        switch (this.taskType) {
            case 1:
                return;
            default:
                super.onCancelled(result);
                return;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Type 1 ignores the result, type 2 shows notifications, and other types defer to the
        // superclass.
        switch (this.taskType) {
            case 1:
                return;
            case 2:
                if (result != null) {
                    try {
                        ArrayList list = (ArrayList) result;
                        for (int i = 0; i < list.size(); i++) {
                            // entries are "title,text,datetime"
                            String[] parts = ((String) list.get(i)).split(",");
                            if (parts.length > 2) {
                                // Each entry with at least three fields raises a notification that
                                // uses the first field as title and the second as text and names
                                // the unified information list activity. The date-time field is
                                // checked for presence but not passed on.
                                PPSDKGeoAreaListener.showGeoNotification(((PPSDKGeoAreaListener) this.payload).context, parts[0], parts[1], R.string.text_1309e5, R.string.text_1309e6, "unifiedinformation.UnifiedInformationListActivity", "", 0, null, -1);
                            }
                        }
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                return;
            default:
                super.onPostExecute(result);
                return;
        }
    }

    /**
     * Creates a type 0 task that loads comparison data with the given context.
     */
    public RouteInfoTask(Context context) {
        this.taskType = (byte) 0;
        this.payload = context;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        byte type = this.taskType;
        Object payload = this.payload;
        switch (type) {
            case 0: {
                Context context = (Context) payload;
                // With no API URL set, nothing is fetched and loadStatus keeps its previous value.
                if (!TextUtils.isEmpty(ComparisonStrings.apiUrl)) {
                    ServerRequest apiClient = new ServerRequest(context);
                    try {
                        JSONObject response = new JSONObject(SessionState.readAllLines(apiClient.openStream(0, ComparisonStrings.apiUrl)));
                        JSONObject responseInfo = response.optJSONObject("response_info");
                        // Success needs response_info.status equal to 0. A missing status reads as
                        // -1 and counts as failure, as does a missing result object.
                        if (responseInfo != null && responseInfo.optInt("status", -1) == 0) {
                            JSONObject resultObject = response.optJSONObject("result");
                            if (resultObject != null) {
                                // Each category is parsed into its own static holder, and
                                // loadStatus becomes 1 only after all three parse calls return
                                // without throwing.
                                ComparisonStrings.resultTab0.parse(resultObject.optJSONObject("train"), context, true);
                                ComparisonStrings.resultTab1.parse(resultObject.optJSONObject("airplane"), context, true);
                                ComparisonStrings.resultTab2.parse(resultObject.optJSONObject("highwaybus"), context, true);
                                ComparisonStrings.loadStatus = 1;
                            } else {
                                ComparisonStrings.loadStatus = -1;
                            }
                        } else {
                            ComparisonStrings.loadStatus = -1;
                        }
                    } catch (Exception e) {
                        // Any read, parse or holder failure sets loadStatus to -1 and is logged;
                        // the task returns null either way.
                        ComparisonStrings.loadStatus = -1;
                        AppHelper.logException(e);
                    }
                    return null;
                }
                return null;
            }
            case 2: {
                // Holds only notices not reported before, and is returned even when empty.
                ArrayList results = new ArrayList();
                PPSDKGeoAreaListener listener = (PPSDKGeoAreaListener) payload;
                ServerRequest searchClient = new ServerRequest(listener.context);
                String keyword = (String) params[0];
                JSONObject searchResult = null;
                try {
                    // The search runs only when that string preference equals "ja"; otherwise
                    // searchResult stays null and an empty list is returned.
                    if (AppSettings.getStringPrefByRes(R.string.text_130c50).equals("ja")) {
                        try {
                            // The URL is built by swapping a path segment of the search URL and
                            // appending the encoded keyword and fixed query parameters. A failed
                            // request is logged and leaves searchResult null.
                            searchResult = new JSONObject(SessionState.readAllLines(searchClient.openStream(0, AppSettings.buildSearchUrl(false, false).replace("iph/noriapl", "iph/tgjson") + "&e=" + MediaUtils.urlEncode(keyword) + "&c=100&p=240&eventonly=0" + ServerRequest.urlSuffix)));
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                if (searchResult != null) {
                    JSONArray notices = searchResult.optJSONArray("unkou_jyoho");
                    if (notices != null) {
                        // Each array element is a string handed to fetchRouteSearch. The catch
                        // that closes the loop body drops any failing entry and moves on to the
                        // next one.
                        for (int i = 0; i < notices.length(); i++) {
                            try {
                                JSONObject notice = new ServerRequest(listener.context).fetchRouteSearch(notices.getString(i));
                                if (notice == null) {
                                    continue;
                                }
                                JSONArray summaries = notice.optJSONArray("unkou_jyoho");
                                JSONArray details = notice.optJSONArray("unkou_jyoho_detail");
                                // A detail array in the first response is used directly. Otherwise
                                // the first summary's number drives a second fetch of schedule
                                // data, which must supply the detail array.
                                if (details != null) {
                                    // Only the first detail is examined; if it is not an object,
                                    // the null dereference below is caught and the entry is
                                    // skipped.
                                    JSONObject detail = details.optJSONObject(0);
                                    JSONObject occurredDate = detail.optJSONObject("occurred_date");
                                    if (occurredDate == null) {
                                        continue;
                                    }
                                    detail.optString("title");
                                    detail.optString("unko_text");
                                    detail.optString("kind");
                                    occurredDate.optString("date");
                                    occurredDate.optString("time");
                                    detail.optString("rosen");
                                    // date, time and line form the key that marks an entry as already reported
                                    if (PPSDKGeoAreaListener.isGeoPushTarget(detail.optString("kind")) && !TextUtils.isEmpty(occurredDate.optString("date")) && !TextUtils.isEmpty(occurredDate.optString("time")) && !TextUtils.isEmpty(detail.optString("rosen"))) {
                                        // For example, date D, time T and line R give the key
                                        // "DTR"; if that flag is already true, the notice was
                                        // reported on an earlier run and is skipped.
                                        if (!AppSettings.getBoolean2(occurredDate.optString("date") + occurredDate.optString("time") + detail.optString("rosen"), false)) {
                                            // The flag is saved before the entry is returned, so a
                                            // notice counts as reported even if no notification is
                                            // shown later.
                                            AppSettings.saveBoolean(occurredDate.optString("date") + occurredDate.optString("time") + detail.optString("rosen"), true);
                                            // Date and time are joined without a separator to form
                                            // the third field.
                                            results.add(detail.optString("title") + "," + detail.optString("unko_text") + "," + occurredDate.optString("date") + occurredDate.optString("time"));
                                        }
                                    }
                                } else if (summaries != null) {
                                    // optInt yields 0 when number is missing, and that 0 is still
                                    // sent to fetchScheduleJson.
                                    int number = summaries.optJSONObject(0).optInt("number");
                                    JSONObject schedule = new ServerRequest(listener.context).fetchScheduleJson(number);
                                    if (schedule == null) {
                                        continue;
                                    }
                                    JSONArray scheduleDetails = schedule.optJSONArray("unkou_jyoho_detail");
                                    if (scheduleDetails == null) {
                                        continue;
                                    }
                                    JSONObject detail = scheduleDetails.optJSONObject(0);
                                    JSONObject occurredDate = detail.optJSONObject("occurred_date");
                                    if (occurredDate == null) {
                                        continue;
                                    }
                                    detail.optString("title");
                                    detail.optString("unko_text");
                                    detail.optString("kind");
                                    occurredDate.optString("date");
                                    occurredDate.optString("time");
                                    detail.optString("rosen");
                                    // Applies the same kind filter and duplicate key as the detail
                                    // branch, folded into one condition.
                                    if (PPSDKGeoAreaListener.isGeoPushTarget(detail.optString("kind")) && !TextUtils.isEmpty(occurredDate.optString("date")) && !TextUtils.isEmpty(occurredDate.optString("time")) && !TextUtils.isEmpty(detail.optString("rosen")) && !AppSettings.getBoolean2(occurredDate.optString("date") + occurredDate.optString("time") + detail.optString("rosen"), false)) {
                                        AppSettings.saveBoolean(occurredDate.optString("date") + occurredDate.optString("time") + detail.optString("rosen"), true);
                                        results.add(detail.optString("title") + "," + detail.optString("unko_text") + "," + occurredDate.optString("date") + occurredDate.optString("time"));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                return results;
            }
            default:
                // Other types, including 1, only request the end date with an empty argument using
                // the application context, then return null.
                new ServerRequest(((RouteSearchActivity) payload).getApplicationContext()).fetchEndDate("");
                return null;
        }
    }

    /**
     * General constructor; taskType and payload must agree as described for the taskType field.
     */
    public RouteInfoTask(byte taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
    }
}
