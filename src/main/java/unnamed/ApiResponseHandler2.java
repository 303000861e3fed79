/*
 * Parses a streamed JSON response in one of four ways chosen by the kind byte, with value and
 * target carrying what each way needs. Kind 0 builds a bicycle route and passes it to a function
 * on Defaults3.dispatcher. Kind 1 fills TransitUtils.pendingRoutes with history rows and then
 * reports an outcome code through a HistoryResultBlock. Kind 2 checks the status of an update and
 * runs either an error dialog or a follow-up task on the UI thread. Any other kind looks up a
 * rider by phone number and then sets a cookie, starts a second request or shows an error dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.bicycle.BicycleMapActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseHandler2 extends TrafficInfoRepository {
    /**
     * Selects the parseResult branch: 0 and 1 are set by the dedicated constructors, and 2 or any
     * other value by the general constructor.
     */
    public final byte kind;
    /**
     * For kind 2 this must be a Calendar and for kinds above 2 a String phone number, because
     * parseResult casts it to those types.
     */
    public final Object value;
    /**
     * For kind 0 this must be a Function1. For kind 2 it must be a PersonalInputActivity, and for
     * kinds above 2 a MultiRoleHolder whose target is a WebViewActivity.
     */
    public final Object target;

    public ApiResponseHandler2(Object target, Object value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Kind 0 constructor. The lambda is later cast to Function1 and called with the parsed route;
     * the activity is stored but case 0 does not read it.
     */
    public ApiResponseHandler2(BicycleMapActivity bicycleMapActivity, DispatchingLambda dispatchingLambda) {
        this.kind = (byte) 0;
        this.value = bicycleMapActivity;
        this.target = dispatchingLambda;
    }

    @Override
    public final Object parseResult(StreamResponse streamResponse, Continuation continuation) throws JSONException {
        byte kind = this.kind;
        Object value = this.value;
        Object target = this.target;
        switch (kind) {
            case (byte) 0: {
                String body = SessionState.readAllLines(streamResponse.stream);
                // If "results" is missing, no route is built, the callback is never invoked, and
                // Unit is returned.
                JSONObject results = new JSONObject(body).optJSONObject("results");
                Object result;
                if (results != null) {
                    // optString and optInt give "" and 0 for absent fields, so a route can carry
                    // empty endpoints and zero time or distance.
                    String from = results.optString("f");
                    String to = results.optString("t");
                    int time = results.optInt("time");
                    int distance = results.optInt("distance");
                    ArrayList arrayList = new ArrayList();
                    BicycleRoute route = new BicycleRoute();
                    route.points = arrayList;
                    route.from = from;
                    route.to = to;
                    route.time = time;
                    route.distance = distance;
                    JSONArray coordinates = results.optJSONArray("coordinate");
                    if (coordinates != null) {
                        int i = 0;
                        int length = coordinates.length();
                        while (i < length) {
                            // Each element adds one point in array order. For example, a lat of
                            // 126000000 divided by 3600000.0 gives 35.0 degrees.
                            JSONObject coordinate = coordinates.optJSONObject(i);
                            // Coordinates arrive in milliseconds of arc
                            LatLng latLng = new LatLng(((double) coordinate.optInt("lat")) / 3600000.0d, ((double) coordinate.optInt("lon")) / 3600000.0d);
                            route.points.add(latLng);
                            i++;
                        }
                    }
                    // The route is handed to the screen's callback (DispatchingLambda kind 2) on the main
                    // thread.
                    result = BuildersKt.withContext(Defaults3.dispatcher, (scope, cont) -> ((Function1) target).invoke(route), continuation);
                    // The value returned by the callback is discarded; only the suspension marker
                    // matters here.
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                }
                result = Unit.INSTANCE;
                return result;
            }
            case (byte) 1: {
                // The shared list is replaced before parsing. If parsing fails, it holds only the
                // rows added before the exception, possibly none.
                TransitUtils.pendingRoutes = new ArrayList();
                Object result;
                try {
                    // Declares the checked exceptions caught below
                    if (false) {
                        throw (URISyntaxException) null;
                    }
                    if (false) {
                        throw (UnknownHostException) null;
                    }
                    String body = SessionState.readAllLines(streamResponse.stream);
                    JSONObject response = new JSONObject(body);
                    // Rows are read only when the response status is 0. Any other status leaves
                    // the list empty but still reaches outcome code 4 below.
                    if (MetadataHelper.getResponseStatus(response) == 0) {
                        JSONArray results = response.optJSONArray("results");
                        if (results != null) {
                            int length = results.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject item = results.optJSONObject(i);
                                // Row layout: [0] id, [1] usage_count, [2] last_use_date, [3] node
                                // name, which stays null when the item has no "node".
                                String[] entry = new String[4];
                                entry[0] = String.valueOf(item.optInt("id"));
                                entry[1] = String.valueOf(item.optInt("usage_count"));
                                entry[2] = item.optString("last_use_date");
                                JSONObject node = item.optJSONObject("node");
                                if (node != null) {
                                    entry[3] = MetadataHelper.getNodeName(node, false);
                                }
                                TransitUtils.pendingRoutes.add(entry);
                            }
                        }
                    }
                } catch (URISyntaxException e) {
                    AppHelper.logException(e);
                    result = BuildersKt.withContext(Defaults3.dispatcher, new HistoryResultBlock(this, null, (byte) 0), continuation);
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                    return Unit.INSTANCE;
                } catch (UnknownHostException e2) {
                    AppHelper.logException(e2);
                    result = BuildersKt.withContext(Defaults3.dispatcher, new HistoryResultBlock(this, null, (byte) 1), continuation);
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                    return Unit.INSTANCE;
                } catch (IOException e3) {
                    AppHelper.logException(e3);
                    result = BuildersKt.withContext(Defaults3.dispatcher, new HistoryResultBlock(this, null, (byte) 2), continuation);
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                    return Unit.INSTANCE;
                } catch (Exception e4) {
                    AppHelper.logException(e4);
                    result = BuildersKt.withContext(Defaults3.dispatcher, new HistoryResultBlock(this, null, (byte) 3), continuation);
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                    return Unit.INSTANCE;
                }
                // Outcome code 4 reports normal completion, including a response whose status was
                // not 0.
                result = BuildersKt.withContext(Defaults3.dispatcher, new HistoryResultBlock(this, null, (byte) 4), continuation);
                if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    result = Unit.INSTANCE;
                }
                return result;
            }
            case (byte) 2: {
                PersonalInputActivity personalInputActivity = (PersonalInputActivity) target;
                try {
                    String body = SessionState.readAllLines(streamResponse.stream);
                    JSONObject response = new JSONObject(body);
                    response.toString();
                    JSONObject responseInfo = response.optJSONObject("response_info");
                    // The dialog is built with the screen's activity field as its context, not
                    // with the object cast from target.
                    PersonalInputActivity activity = personalInputActivity.activity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Only status_code "0000" counts as success. A missing response_info or any
                    // other code, such as "0001", takes the failure path.
                    if (responseInfo == null || !responseInfo.optString("status_code").equals("0000")) {
                        builder.setMessage(personalInputActivity.activity.getString(R.string.failed_try_again_later));
                        builder.setPositiveButton(R.string.ok, new DialogClickHandler3((byte) 24, this));
                        // Failure: the dialog is shown by TaskRunner3 kind 27 on the UI thread.
                        // The detail line is logged only when response_info exists, since
                        // otherwise there are no codes to log.
                        personalInputActivity.runOnUiThread(new TaskRunner3(this, builder, (byte) 27));
                        if (responseInfo != null) {
                            AppHelper.logError("updateMydata " + responseInfo.optString("status_code") + " " + responseInfo.optString("error_message") + " " + responseInfo.optString("request_id"));
                        }
                    } else {
                        // Success: TaskRunner3 kind 28 gets the Calendar from value and runs on
                        // the UI thread.
                        personalInputActivity.runOnUiThread(new TaskRunner3(this, (Calendar) value, (byte) 28));
                    }
                } catch (Exception e5) {
                    // Exceptions in this kind are logged only; no dialog is shown and null is
                    // still returned.
                    AppHelper.logException(e5);
                }
                return null;
            }
            default: {
                // These casts run outside the try, so a target of the wrong shape throws out of
                // parseResult instead of being logged.
                WebViewActivity webViewActivity = (WebViewActivity) ((MultiRoleHolder) target).target;
                try {
                    String body = SessionState.readAllLines(streamResponse.stream);
                    JSONObject response = new JSONObject(body);
                    response.toString();
                    int total = response.optInt("total");
                    // A total of 0 means no rider matched, so a search by phone number is started.
                    if (total == 0) {
                        JSONObject query = new JSONObject();
                        // For example, value "X" yields the query text {"phoneNumber":"X"}, which
                        // is appended after "?" to the search URL.
                        query.put("phoneNumber", (String) value);
                        TrafficInfoRepository taskRunner = new TaskRunner((byte) 6, this);
                        try {
                            // A failure to start this second request is logged in the inner catch
                            // and shows no dialog.
                            taskRunner.launchRequestWithFlag(webViewActivity.self, ApiUrls.phoneSearchUrl + "?" + query, true);
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }
                    } else if (total == 1) {
                        JSONArray data = response.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            JSONObject rider = data.optJSONObject(0);
                            if (rider != null) {
                                String riderId = rider.optString("id");
                                if (!TextUtils.isEmpty(riderId)) {
                                    CookieManager instance = CookieManager.getInstance();
                                    instance.setAcceptCookie(true);
                                    Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.riders_card_cookie_max_age, R.string.riders_card_cookie_max_age_default));
                                    instance.setCookie("webapp.example", "azuminoRiderId=" + riderId + "; max-age=1209600; path=/;");
                                    // Returning here after scheduling SwitchTask kind 9 skips the
                                    // error dialog that follows.
                                    webViewActivity.runOnUiThread(new SwitchTask((byte) 9, this));
                                    return null;
                                }
                            }
                        }
                        BaseTabActivity baseTabActivity = webViewActivity.self;
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseTabActivity);
                        builder.setMessage(R.string.failed_try_again_later);
                        builder.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 27));
                        // The dialog is not shown on a finishing screen, whose window may be gone.
                        webViewActivity.runOnUiThread(() -> {
                            if (!webViewActivity.isFinishing()) {
                                builder.show();
                            }
                        });
                    } else {
                        BaseTabActivity baseTabActivity = webViewActivity.self;
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseTabActivity);
                        builder.setMessage(R.string.failed_try_again_later);
                        builder.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 27));
                        // The dialog is not shown on a finishing screen, whose window may be gone.
                        webViewActivity.runOnUiThread(() -> {
                            if (!webViewActivity.isFinishing()) {
                                builder.show();
                            }
                        });
                    }
                } catch (Exception e52) {
                    AppHelper.logException(e52);
                    AlertDialog.Builder builder = new AlertDialog.Builder(webViewActivity.self);
                    builder.setMessage(R.string.failed_try_again_later);
                    builder.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 27));
                    // The dialog is not shown on a finishing screen, whose window may be gone.
                    webViewActivity.runOnUiThread(() -> {
                        if (!webViewActivity.isFinishing()) {
                            builder.show();
                        }
                    });
                }
                return null;
            }
        }
    }

    /**
     * The fallback value mirrors parseResult: Unit for kinds 0 and 1, and null for every other
     * kind.
     */
    @Override
    public final Object createFallbackRequest(MemoListLoader memoListLoader) {
        switch (this.kind) {
            case (byte) 0:
                return Unit.INSTANCE;
            case (byte) 1:
                return Unit.INSTANCE;
            default:
                return null;
        }
    }

    /**
     * Kind 1 constructor. context.getClass() throws NullPointerException for a null context before
     * any field is set.
     */
    public ApiResponseHandler2(Context context, SettingsInitTask settingsInitTask) {
        this.kind = (byte) 1;
        context.getClass();
        this.value = context;
        this.target = settingsInitTask;
    }
}
