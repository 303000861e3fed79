/*
 * Handles a response in one of three ways picked by the mode byte, each casting the shared
 * activity to the screen that mode expects. Mode 0 fills LiveComposeActivity's station names from
 * the JSON "results" array and shows the list. Mode 1 ignores the string, parses XML read from the
 * stored "LiveFilterRoute" file and builds clickable route rows. Any other mode stores or clears
 * the "posts" payload and rebuilds the information pager. Errors are logged, and in modes other
 * than 0 they are also shown as an alert.
 */
package unnamed;

import android.content.Context;

import jp.co.draralor.nrkj.R;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Objects;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.live.LiveComposeActivity;
import jp.co.draralor.nrkj.live.LiveFilterRouteActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public final class ApiResponseHandler extends AbstractLiveFilter {

    /**
     * Cast in onResponse to the activity type the mode needs, so mode and activity must be paired
     * correctly.
     */
    public final BaseTabActivity activity;

    public final byte mode;

    public ApiResponseHandler(BaseTabActivity baseTabActivity, Context baseTabActivity2, byte b2) {
        super(baseTabActivity2);
        this.mode = b2;
        this.activity = baseTabActivity;
    }

    @Override // unnamed.AbstractLiveFilter
    public final void onResponse(String str) {
        int i = 0;
        switch (this.mode) {
            case 0:
                try {
                    // A null or empty response returns at once, so the station list is neither
                    // rebuilt nor shown.
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    JSONArray optJSONArray = new JSONObject(str).optJSONArray("results");
                    if (optJSONArray != null) {
                        // The array takes the full results length, so an entry without "node"
                        // leaves a null at its index. For example, three results where the second
                        // lacks "node" give [name0, null, name2].
                        LiveComposeActivity.stationNames = new String[optJSONArray.length()];
                        while (i < optJSONArray.length()) {
                            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                            if (optJSONObject != null && optJSONObject.optJSONObject("node") != null) {
                                String[] strArr = LiveComposeActivity.stationNames;
                                JSONObject optJSONObject2 = optJSONObject.optJSONObject("node");
                                Objects.requireNonNull(optJSONObject2);
                                strArr[i] = optJSONObject2.optString("name");
                            }
                            i++;
                        }
                    }
                    // The list is shown even when "results" is missing, in which case the static
                    // stationNames keeps its earlier contents.
                    LiveComposeActivity liveComposeActivity = (LiveComposeActivity) this.activity;
                    String[] strArr2 = LiveComposeActivity.stationNames;
                    liveComposeActivity.showStationList();
                    return;
                } catch (Exception e2) {
                    AppHelper.logException(e2);
                    return;
                }
            case 1:
                LiveFilterRouteActivity liveFilterRouteActivity = (LiveFilterRouteActivity) this.activity;
                XmlPullParser xmlPullParser;
                int eventType;
                String message;
                String petName;
                String name;
                int errorCode;
                try {
                    StringBuilder sb = new StringBuilder();
                    // Route XML comes from storage, decoded as EUC_JP, and its lines are joined
                    // with no separator.
                    try (BufferedInputStream inputStream = SessionState.openStorageFile("LiveFilterRoute");
                         BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "EUC_JP"))) {
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            } else {
                                sb.append(line);
                            }
                        }
                    }
                    xmlPullParser = Xml.newPullParser();
                    xmlPullParser.setInput(new StringReader(sb.toString()));
                    eventType = xmlPullParser.getEventType();
                    // The route list is replaced before parsing, so routes from an earlier
                    // response never mix in.
                    liveFilterRouteActivity.recentRoutes = new ArrayList<>();
                    message = null;
                    petName = "";
                    name = "";
                    // Starting at -1 means a document without a numeric err element counts as a
                    // failure below.
                    errorCode = -1;
                } catch (Exception e3) {
                    AppHelper.logException(e3);
                    TaggedAdapter.showAlert(liveFilterRouteActivity.self, liveFilterRouteActivity.getString(R.string.livefilter_communication_error_message));
                    return;
                }
                try {
                    // Event numbers follow XmlPullParser: 1 is end of document, 2 start tag, 3 end
                    // tag, 4 text. A matching tag check advances the parser to read its text, so
                    // later checks in the same pass see the updated event.
                    while (eventType != 1) {
                        if (eventType == 2 && xmlPullParser.getName().equals("err") && (eventType = xmlPullParser.next()) == 4) {
                            // Non-numeric err text makes parseInt throw, which lands in the catch
                            // and shows the communication error.
                            errorCode = Integer.parseInt(xmlPullParser.getText());
                        }
                        if (eventType == 2 && xmlPullParser.getName().equals("msg") && (eventType = xmlPullParser.next()) == 4) {
                            message = xmlPullParser.getText();
                        }
                        if (eventType == 2 && xmlPullParser.getName().equals("name") && (eventType = xmlPullParser.next()) == 4) {
                            name = xmlPullParser.getText();
                        }
                        if (eventType == 2 && xmlPullParser.getName().equals("petname") && (eventType = xmlPullParser.next()) == 4) {
                            petName = xmlPullParser.getText();
                        }
                        // At the end of each synonym, keep its pet name, or its name when it has none
                        if (eventType == 3 && xmlPullParser.getName().equals("syn")) {
                            if (petName.isEmpty()) {
                                liveFilterRouteActivity.recentRoutes.add(name);
                            } else {
                                liveFilterRouteActivity.recentRoutes.add(petName);
                            }
                            // Both are reset so that a following syn lacking its own name or
                            // petname does not inherit these values.
                            petName = "";
                            name = "";
                        }
                        eventType = xmlPullParser.next();
                    }
                    // A negative code, including the -1 left when no err was read, shows the
                    // parsed msg text if any, else the generic error, and builds no list.
                    if (errorCode < 0) {
                        TaggedAdapter.showAlert(liveFilterRouteActivity.self, message != null ? message : liveFilterRouteActivity.getString(R.string.livefilter_communication_error_message));
                        return;
                    }
                    LinearLayout linearLayout = (LinearLayout) liveFilterRouteActivity.findViewById(R.id.list2);
                    if (liveFilterRouteActivity.recentRoutes.size() > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        // Old rows are cleared first, so a repeated response replaces the list
                        // instead of appending to it.
                        linearLayout.removeAllViews();
                        int i4 = 0;
                        while (i4 < liveFilterRouteActivity.recentRoutes.size()) {
                            // A one-pixel, full-width grey divider precedes every row but the
                            // first, so n routes give n-1 dividers.
                            if (i4 != 0) {
                                View view = new View(liveFilterRouteActivity.self);
                                view.setBackgroundColor(Color.parseColor("#FFD3D3D3"));
                                linearLayout.addView(view, new LinearLayout.LayoutParams(-1, 1));
                            }
                            TextView textViewCreateRouteView = liveFilterRouteActivity.createRouteView((String) liveFilterRouteActivity.recentRoutes.get(i4), new ActionClickListener4((byte) 0, this));
                            textViewCreateRouteView.setTextColor(AppSettings.getColor2(R.color.common_text_color2));
                            textViewCreateRouteView.setFocusable(true);
                            textViewCreateRouteView.setClickable(true);
                            textViewCreateRouteView.setBackground(AppSettings.getDrawable(R.drawable.bg_selector_common));
                            linearLayout.addView(textViewCreateRouteView, new LinearLayout.LayoutParams(-1, -2));
                            i4++;
                        }
                    } else {
                        // An empty route list hides the container and reports that no usable route
                        // was found.
                        linearLayout.setVisibility(View.GONE);
                        TaggedAdapter.showAlert(liveFilterRouteActivity.self, liveFilterRouteActivity.getString(R.string.liveroute_available_route_notfound_error));
                    }
                } catch (Exception e4) {
                    AppHelper.logException(e4);
                    TaggedAdapter.showAlert(liveFilterRouteActivity.self, liveFilterRouteActivity.getString(R.string.livefilter_communication_error_message));
                }
                return;
            default:
                UnifiedInformationListActivity unifiedInformationListActivity = (UnifiedInformationListActivity) this.activity;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    JSONArray optJSONArray2 = jSONObject.optJSONArray("posts");
                    // A missing or empty posts array clears SessionState.alertText and stores
                    // nothing. Otherwise the whole response object is re-serialised and saved as
                    // "jordan_live_json".
                    if (optJSONArray2 == null || optJSONArray2.length() <= 0) {
                        SessionState.alertText = null;
                    } else {
                        SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(jSONObject.toString().getBytes())), "jordan_live_json");
                    }
                } catch (Exception e5) {
                    AppHelper.logException(e5);
                    TaggedAdapter.showAlert(unifiedInformationListActivity.self, unifiedInformationListActivity.getString(R.string.common_error_toast));
                }
                // Runs after either outcome and after a caught error, so the pager is rebuilt from
                // whatever stored state remains.
                unifiedInformationListActivity.setupViewPager();
                return;
        }
    }
}
