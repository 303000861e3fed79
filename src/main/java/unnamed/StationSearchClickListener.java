/*
 * Handles taps on the station search screen's action buttons, with the kind byte choosing which
 * action runs against the activity's fields. Kinds 0 to 7 each check a flag on the activity first
 * and do nothing when it is off. Several kinds finish the activity with a result code and an
 * Intent of extras for the caller: 33 or 11 for map data, 26 for the title, 35 or 36 with
 * help-page extras. Others log an event and open a web page, a web view activity or a coupon page;
 * any kind above 7 opens a news detail or a confirm dialog.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponStationWebViewActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class StationSearchClickListener implements View.OnClickListener {
    /**
     * Selects the button action in onClick; any value above 7 takes the default branch.
     */
    public final byte kind;
    public final StationSearchActivity activity;

    public StationSearchClickListener(StationSearchActivity stationSearchActivity, byte b) {
        this.kind = b;
        this.activity = stationSearchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.kind;
        StationSearchActivity stationSearchActivity = this.activity;
        switch (b) {
            case 0:
                if (stationSearchActivity.hasViaStations) {
                    MetadataHelper.logEventWithLabel("PlusSearch", "mapAction");
                    // One Intent is shared by all branches below; only the branch taken adds
                    // extras and sets the result.
                    Intent intent = new Intent();
                    try {
                        int i = stationSearchActivity.mapLatitude;
                        // Sources are tried in a fixed order: the activity's own map point when
                        // both coordinates are nonzero, then the tasha arrays when mapFromToList
                        // and both arrays have at least two entries, then a single tasha point,
                        // and last a coordinate lookup URL built from mapStationList. The first
                        // three set result 33 and add BUS; the URL case sets 11.
                        if (i == 0 || stationSearchActivity.mapLongitude == 0) {
                            ArrayList arrayList = stationSearchActivity.mapFromToList;
                            if (arrayList == null || arrayList.size() <= 1 || stationSearchActivity.tashaLatitudes.size() <= 1 || stationSearchActivity.tashaLongitudes.size() <= 1) {
                                // The tasha point needs both values strictly positive, while the
                                // map point above only needs them nonzero, so a negative value
                                // passes that check but not this one.
                                int i2 = stationSearchActivity.mTashaLatitude;
                                if (i2 <= 0 || stationSearchActivity.mTashaLongitude <= 0) {
                                    // When every source is missing, no result is set and the
                                    // activity still finishes below.
                                    if (!stationSearchActivity.mapStationList.isEmpty()) {
                                        String node1 = MediaUtils.urlEncode(MetadataHelper.trimAtSeparator(stationSearchActivity.mapStationList.get(0), false));
                                        // With one station the query is ?node1=A&incs=utf8; with
                                        // two or more it is ?node1=A&node2=B&incs=utf8 and entries
                                        // past the second are not sent. Each name is trimmed with
                                        // trimAtSeparator and URL-encoded first.
                                        String url = "https://mbapi.transitapp.example/iph/getcoord.cgi" + (stationSearchActivity.mapStationList.size() > 1 ? "?node1=" + node1 + "&node2=" + MediaUtils.urlEncode(MetadataHelper.trimAtSeparator(stationSearchActivity.mapStationList.get(1), false)) : "?node1=" + node1) + "&incs=utf8";
                                        intent.putExtra("result_url", url);
                                        stationSearchActivity.setResult(11, intent);
                                    }
                                } else {
                                    intent.putExtra("latitudes", i2);
                                    intent.putExtra("longitudes", stationSearchActivity.mTashaLongitude);
                                    intent.putExtra("BUS", stationSearchActivity.busSearch);
                                    stationSearchActivity.setResult(33, intent);
                                }
                            } else {
                                intent.putIntegerArrayListExtra("TashaLatitude_array", stationSearchActivity.tashaLatitudes);
                                intent.putIntegerArrayListExtra("Tashalongitude_array", stationSearchActivity.tashaLongitudes);
                                intent.putStringArrayListExtra("mapfromto", stationSearchActivity.mapFromToList);
                                intent.putExtra("BUS", stationSearchActivity.busSearch);
                                stationSearchActivity.setResult(33, intent);
                            }
                        } else {
                            intent.putExtra("latitudes", i);
                            intent.putExtra("longitudes", stationSearchActivity.mapLongitude);
                            intent.putExtra("mapstation", stationSearchActivity.mapStation);
                            intent.putExtra("BUS", stationSearchActivity.busSearch);
                            stationSearchActivity.setResult(33, intent);
                        }
                    } catch (Exception unused) {
                        Toast.makeText(stationSearchActivity.getApplicationContext(), R.string.text_130444, Toast.LENGTH_SHORT).show();
                    }
                    stationSearchActivity.finish();
                    return;
                }
                return;
            case 1:
                // A negative mStationWeather disables this button entirely.
                if (stationSearchActivity.mStationWeather >= 0) {
                    // The page opens only when both hasWeather and TransitUtils.checkValidStatus
                    // hold; otherwise the activity finishes with result 35 and the
                    // PlusMode_HelpUrl and PlusMode_LpTitle extras taken from string resources.
                    if (stationSearchActivity.hasWeather && TransitUtils.checkValidStatus()) {
                        MetadataHelper.logEventWithLabel("PlusSearch", "Weather");
                        String str = "";
                        // A missing station name, or either map coordinate equal to 0, switches to
                        // the title query ?c=160&e= with the shortened, encoded title; otherwise
                        // the query carries the station name and both coordinates.
                        if (TextUtils.isEmpty(stationSearchActivity.mapStation) || stationSearchActivity.mapLatitude == 0 || stationSearchActivity.mapLongitude == 0) {
                            String urlEncode = MediaUtils.urlEncode(MetadataHelper.shortenSuffix(stationSearchActivity.title));
                            str = "?c=160&e=" + urlEncode;
                        } else {
                            StringBuilder sb = new StringBuilder("?mode=detail&na=");
                            CommonUtils.appendEncodedTo(stationSearchActivity.mapStation, "&la=", sb);
                            sb.append(stationSearchActivity.mapLatitude).append("&lo=").append(stationSearchActivity.mapLongitude);
                            str = sb.toString();
                        }
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(AppSettings.planParam);
                        sb2.append(str);
                        // &incs=utf8 is added only to the title query, recognised by its ?c=160
                        // text.
                        sb2.append(str.contains("?c=160") ? "&incs=utf8" : "");
                        sb2.append(SettingActivity.getQueryParams());
                        String sb3 = sb2.toString();
                        Intent intent2 = new Intent(stationSearchActivity.self, WebViewActivity.class);
                        intent2.putExtra("WEBVIEW_TITLE", stationSearchActivity.getString(R.string.text_130ada));
                        intent2.putExtra("WEBVIEW_TARGETURL", sb3);
                        stationSearchActivity.startActivity(intent2);
                        stationSearchActivity.finish();
                        return;
                    }
                    String string = stationSearchActivity.self.getString(R.string.text_1300b2);
                    String string2 = stationSearchActivity.self.getString(R.string.text_13070d);
                    Intent intent3 = new Intent();
                    // setResult keeps a reference to intent3, so extras put on it after this call
                    // are still in the result delivered when the activity finishes.
                    stationSearchActivity.setResult(35, intent3);
                    intent3.putExtra("PlusMode_HelpUrl", string);
                    intent3.putExtra("PlusMode_LpTitle", string2);
                    stationSearchActivity.finish();
                    return;
                }
                return;
            case 2:
                // Gated by canReserve. A valid TransitUtils.checkValidStatus finishes with result
                // 26 and the title extra; otherwise the activity finishes with result 36 and
                // help-page extras, the same shape as kind 1's fallback with other strings.
                if (stationSearchActivity.canReserve) {
                    if (TransitUtils.checkValidStatus()) {
                        MetadataHelper.logEventWithLabel("PlusSearch", "Mypoint");
                        Intent intent4 = new Intent();
                        intent4.putExtra("title", stationSearchActivity.title);
                        stationSearchActivity.setResult(26, intent4);
                        stationSearchActivity.finish();
                        return;
                    }
                    String string3 = stationSearchActivity.self.getString(R.string.text_130042);
                    String string4 = stationSearchActivity.self.getString(R.string.text_130706);
                    Intent intent5 = new Intent();
                    stationSearchActivity.setResult(36, intent5);
                    intent5.putExtra("PlusMode_HelpUrl", string3);
                    intent5.putExtra("PlusMode_LpTitle", string4);
                    stationSearchActivity.finish();
                    return;
                }
                return;
            case 3:
                // Needs both plusSearchHotpapper and hasRoseTypeFlag. Unlike the other link kinds
                // it logs no event; the raw title is URL-encoded into e.
                if (stationSearchActivity.plusSearchHotpapper && stationSearchActivity.hasRoseTypeFlag) {
                    stationSearchActivity.openUrlInBrowser("http://link.transitapp.example/link/link.cgi".concat("?e=" + MediaUtils.urlEncode(stationSearchActivity.title) + "&n=HPA2&c=utf8"));
                    return;
                }
                return;
            case 4:
                if (stationSearchActivity.tashaOnly) {
                    MetadataHelper.logEventWithLabel("PlusSearch", "Bimi");
                    // Only the text before the first colon names the station; for "A:B" that is
                    // "A".
                    String[] split = stationSearchActivity.mTashaStation.split(":");
                    String searchJsonUrl = ApiUrls.searchJsonUrl;
                    // The page name is the encoded station part plus .html, followed by the query
                    // SettingActivity.buildUrl returns for a ? prefix.
                    stationSearchActivity.openUrlInBrowser("https://bimi.transitapp.example/station/shop_" + MediaUtils.encodeUrlComponent(split[0], "UTF-8", false) + ".html" + SettingActivity.buildUrl("?", true, true, false));
                    return;
                }
                return;
            case 5:
                if (stationSearchActivity.hasRosenFlag) {
                    MetadataHelper.logEventWithLabel("PlusSearch", "Hotel");
                    // Locale.JAPAN fixes the digits %d writes for plusSearchDate, so they stay
                    // ASCII whatever the device locale; the title passes through formatStation
                    // before encoding.
                    stationSearchActivity.openUrlInBrowser(("http://link.transitapp.example/link/link.cgi".concat("?n=VRG&rf=AP")) + String.format(Locale.JAPAN, "&d=%d&e=%s&c=utf8", Integer.valueOf(stationSearchActivity.plusSearchDate), MediaUtils.urlEncode(MetadataHelper.formatStation(stationSearchActivity.title, false))));
                    return;
                }
                return;
            case 6:
                if (stationSearchActivity.tashaFlagEnabled) {
                    MetadataHelper.logEventWithLabel("PlusSearch", "Orix");
                    String str2 = stationSearchActivity.mTashaStation.split(":")[0];
                    // Unlike kinds 3 to 5, this starts an ACTION_VIEW Intent itself instead of
                    // calling openUrlInBrowser; the encoded station part and the integer tasha
                    // coordinates are appended as eki, lat and lon.
                    stationSearchActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ApiUrls.getLinkUrl().concat("&cmd=orix").concat(("&eki=" + MediaUtils.encodeUrlComponent(str2, "UTF-8", false) + "&lat=" + stationSearchActivity.mTashaLatitude + "&lon=" + stationSearchActivity.mTashaLongitude)))));
                    return;
                }
                return;
            case 7:
                if (stationSearchActivity.mapFlagEnabled) {
                    MetadataHelper.logEventWithLabel("PlusSearch", "Coupon");
                    // Reads every row of the coupon provider; a null cursor ends the click without
                    // opening anything.
                    Cursor query = stationSearchActivity.getContentResolver().query(CouponContract.CONTENT_URI, null, null, null, null);
                    if (query != null) {
                        // startManagingCursor ties the cursor to the activity's lifecycle, which
                        // closes it later, so it is not closed here.
                        stationSearchActivity.startManagingCursor(query);
                        ArrayList arrayList2 = new ArrayList();
                        Intent intent6 = new Intent(stationSearchActivity, CouponStationWebViewActivity.class);
                        while (query.moveToNext()) {
                            String string5 = query.getString(query.getColumnIndexOrThrow("_id"));
                            String string6 = query.getString(query.getColumnIndexOrThrow("coupon_history"));
                            // Rows whose coupon_history fails to parse or lacks couponId are
                            // skipped by the catches below and add nothing.
                            try {
                                String string7 = new JSONObject(string6).getString("couponId");
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                                Date date = new Date();
                                StringBuilder sb5 = new StringBuilder();
                                sb5.append(string7);
                                sb5.append("_");
                                sb5.append(simpleDateFormat.format(date));
                                // The entry is couponId, an underscore and today's date as
                                // yyyy/MM/dd, split on commas and added last piece first. For
                                // couponId "a,b" and date D, the text "a,b_D" splits into "a" and
                                // "b_D", and the list gets "b_D" then "a".
                                String[] split2 = sb5.toString().split(",");
                                if (split2[0] != null) {
                                    for (int length = split2.length - 1; length >= 0; length--) {
                                        arrayList2.add(split2[length]);
                                    }
                                }
                            } catch (NullPointerException unused2) {
                            } catch (JSONException unused3) {
                            }
                        }
                        try {
                            StringBuilder sb6 = new StringBuilder();
                            // Entries are joined with colons in list order, so ["b_D", "a"]
                            // becomes "b_D:a"; with no usable rows the stored string is empty.
                            Iterator it = arrayList2.iterator();
                            while (it.hasNext()) {
                                String str3 = (String) it.next();
                                if (sb6.length() > 0) {
                                    sb6.append(":");
                                }
                                sb6.append(str3);
                            }
                            SharedPreferences preferences = stationSearchActivity.getPreferences(0);
                            // The list is stored on every tap, so the page gets the list just
                            // built.
                            stationSearchActivity.getPreferences(0).edit().putString("Prefdate", sb6.toString()).apply();
                            intent6.putExtra("result_station", stationSearchActivity.mTashaStation.split(":")[0]);
                            // This reads the value back from the preferences. apply updates the
                            // in-memory copy at once, so the value written just above is returned
                            // here.
                            intent6.putExtra("result_facility_id", preferences.getString("Prefdate", null));
                            intent6.setFlags(131072);
                            stationSearchActivity.startActivity(intent6);
                            return;
                        } catch (NullPointerException unused4) {
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                // If TransitUtils.isNotBlocked holds, openNewsDetail gets an empty string;
                // otherwise handler.text is emptied and the handler goes to a confirm dialog with
                // a fixed message.
                if (TransitUtils.isNotBlocked()) {
                    int i3 = StationSearchActivity.RESULT_NONE;
                    stationSearchActivity.openNewsDetail("");
                    return;
                }
                stationSearchActivity.handler.text = "";
                new TaggedAdapter((byte) 1).showConfirmDialog(view.getContext(), stationSearchActivity.handler, stationSearchActivity.getString(R.string.text_13066c));
                return;
        }
    }
}
