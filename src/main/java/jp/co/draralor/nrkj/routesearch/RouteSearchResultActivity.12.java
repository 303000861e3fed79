package jp.co.draralor.nrkj.routesearch;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import org.json.JSONObject;
import unnamed.ShortcutCreateClickListener;
import unnamed.MediaUtils;
import unnamed.LanguageUtils;
import unnamed.RouteSearchResponse;
import unnamed.RouteResultFragment;
import unnamed.SerializableRecord;
import unnamed.RouteStateConsumer;
import unnamed.RouteMenuClickListener3;
import unnamed.RouteItem;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.AppDialogClickListener;
import unnamed.RomajiToKana;
import unnamed.AppHelper;
import unnamed.DialogClickListener3;
import unnamed.RouteFormatter;
import unnamed.ApiUrls;
import unnamed.ModelProvider;
import unnamed.BooleanCallback;
import unnamed.ViewBinder;
import unnamed.ViewBinderFactory;
import unnamed.PickerToggleListener;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.SearchResult;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.AnimationUtils2;
import unnamed.ClearTextClickListener;

public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {

    public final RouteSearchResultActivity activity = this;
    public RouteSearchResponse searchResult;
    public SerializableRecord pagerAdapter2;
    public FloatingActionButton fab;
    public int departureHour;
    public String arrivalLabel;
    public int pendingSpanCount;
    public LinearLayout container;
    public RouteResultFragment listTabs;
    public int flags;
    public boolean dialogShown;
    public String cachedUrl;
    public JSONObject pendingJson = null;
    public ViewBinder helper;
    public int currentRouteIndex = 0;
    public Handler mainHandler;

    public final String buildSummaryText() {
        StringBuilder sb = new StringBuilder();
        RouteItem ri = (RouteItem) searchResult.routes.get(currentRouteIndex);
        Calendar calendar1 = Calendar.getInstance();
        int hopCon = 0;

        for (int n = 0; n < ri.itemCount; ++n) {
            RouteData route = (RouteData) ri.items.get(n);
            int hopCon1 = route.hopCount;

            // Output date
            calendar1.set(hopCon1 / 10000, hopCon1 % 10000 / 100 - 1, hopCon1 % 100);
            // hopCon starts at 0, so the first leg always gets a date header unless its packed
            // date is itself 0. Later legs get one only when the date changes.
            if (hopCon != hopCon1) {
                sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DATE)) + "]\n");
            }

            // Skip the boarding or line output next to a transfer that needs no alighting
            boolean flgExBefore = false;
            boolean flgExAftre = false;
            // A transfer marked "降車不要" means the passenger stays on board. The boarding line after
            // it and the line name before it are left out so the through run reads as one leg.
            if (n > 0 && RouteFormatter.getTransferText(ri, n - 1, true).contains("降車不要")) {
                flgExBefore = true;
            }
            if (n + 1 < ri.itemCount && RouteFormatter.getTransferText(ri, n, true).contains("降車不要")) {
                flgExAftre = true;
            }
            if (!flgExBefore) {
                sb.append(getString(R.string.result_berpa_boarding, RouteFormatter.formatTime(route.rangeKind, route.runCount, "", true, false, route.modeCode)));
                sb.append(getString(R.string.readspace) + MetadataHelper.formatStationName(route.sourceLabel, true));
                // At least five section names are required before index 2 is read.
                if (route.sectionNames != null && route.sectionNames.length > 4) {
                    sb.append("【" + route.sectionNames[2] + "】");
                }
                sb.append("\n");
            }
            if (!flgExAftre) {
                sb.append(getString(R.string.readspace) + "[" + RouteFormatter.getKindLabel(route.rangeKind) + "]" + route.zoneName + "\n");
            }

            // Arrival of the last section
            if (n == ri.itemCount - 1) {
                int hopCon2 = route.stopCount;
                calendar1.set(hopCon2 / 10000, hopCon2 % 10000 / 100 - 1, hopCon2 % 100);
                if (hopCon1 != hopCon2) {
                    sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DATE)) + "]\n");
                }
                sb.append(getString(R.string.result_berpa_arrive, RouteFormatter.formatTime(route.rangeKind, route.startIndex, "", true, false, route.distanceCount)));
                sb.append(getString(R.string.readspace) + MetadataHelper.formatStationName(route.viaName, true));
                if (route.routeSections != null && route.routeSections.length > 4) {
                    sb.append("【" + route.routeSections[2] + "】");
                }
                sb.append("\n");
                hopCon = hopCon2;
            } else {
                // For every leg but the last, the departure date is carried forward, not the
                // arrival date. A date change inside a middle leg therefore shows up only at the
                // next leg's departure.
                hopCon = hopCon1;
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    public final void showCreateShortcutDialog() {
        // Nothing is shown when there is no search result.
        if (searchResult != null) {
            View view = LayoutInflater.from(self).inflate(R.layout.createmyicon, null);
            TextView v3 = view.findViewById(R.id.createMyIconTvw);
            v3.setText((String.format(Locale.getDefault(), "%s～%sのショートカットを作成しますか？", searchResult.fromCodeEncoded, searchResult.toCodeEncoded)));

            EditText shortJyosyaEtx = view.findViewById(R.id.shortJyosyaEtx);
            shortJyosyaEtx.setText((String.format(Locale.getDefault(), "%s～%s", searchResult.fromCodeEncoded, searchResult.toCodeEncoded)));
            ImageView btnCancel = view.findViewById(R.id.shortJyosyaButton);
            btnCancel.setOnClickListener(new ClearTextClickListener(shortJyosyaEtx, (byte) 2));

            RadioGroup shortRdbGroup = view.findViewById(R.id.shortRdbGroup);
            NumberPicker shortPicker = view.findViewById(R.id.shortPicker);
            shortPicker.setMinValue(0);
            // The picker offers 0 to 59. The no-option radio starts checked, so the picker's
            // initial state comes from its listener.
            shortPicker.setMaxValue(59);
            shortPicker.setValue(0);
            shortPicker.setEnabled(true);

            RadioButton shortMinute = view.findViewById(R.id.shortMinute);
            shortMinute.setOnCheckedChangeListener(new PickerToggleListener(shortPicker, (byte) 0));

            RadioButton shortDepart = view.findViewById(R.id.shortDepart);
            shortDepart.setOnCheckedChangeListener(new PickerToggleListener(shortPicker, (byte) 1));

            RadioButton btnOption = view.findViewById(R.id.shortNoOption);
            btnOption.setChecked(true);
            btnOption.setOnCheckedChangeListener(new PickerToggleListener(shortPicker, (byte) 2));

            //shortcutDialog
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setView(view);
            builder.setIcon(R.drawable.icon_my_hi);
            builder.setTitle(R.string.createshortcut);
            builder.setPositiveButton(R.string.set, new ShortcutCreateClickListener(this, shortJyosyaEtx, shortRdbGroup, shortPicker, (byte) 1));
            builder.setNegativeButton(R.string.cancel, new DialogClickListener3((byte) 6));
            // Showing a dialog for a finishing activity can throw a window token error, so it is
            // skipped.
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    public final String buildDetailText() {
        StringBuilder sb = new StringBuilder();
        RouteItem ri = (RouteItem) searchResult.routes.get(currentRouteIndex);
        Calendar calendar = Calendar.getInstance();
        int hopCon = 0;

        for (int n = 0; n < ri.itemCount; ++n) {
            RouteData route = (RouteData) ri.items.get(n);

            //出発時刻
            int hopCon1 = route.hopCount;
            // The leg's date is a packed int, year * 10000 + month * 100 + day; the middle two
            // digits are reduced by one because Calendar months start at zero.
            calendar.set(hopCon1 / 10000, hopCon1 % 10000 / 100 - 1, hopCon1 % 100);
            if (hopCon != hopCon1) {
                sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)) + "]\n");
            }

            //乗車時刻駅(発着時刻付)
            sb.append(getString(R.string.result_berpa_boarding, RouteFormatter.formatTime(route.rangeKind, route.runCount, "", true, false, route.modeCode)));
            sb.append(getString(R.string.readspace) + MetadataHelper.formatStationName(route.sourceLabel, true));

            //乗車時刻駅(発着時刻付)(追加ライン情報)
            if (!route.loaded) {
                // When loaded is false, titleText must be non-null.
                if (!route.titleText.isEmpty()) {
                    //拡張情報
                    sb.append(getString(R.string.readspace) + RouteFormatter.formatNote(route.titleText));
                }

            }
            sb.append("\n");

            //乗車時刻駅(発着時刻付)(接続列車)
            if (route.modeCount > 0 && RouteFormatter.isTrainKind(route.rangeKind)) {
                sb.append("[" + self.getString(R.string.result_transfer_train) + "]\n");
            }

            //路線名
            sb.append(getString(R.string.readspace) + "[" + RouteFormatter.getKindLabel(route.rangeKind) + "]" + route.zoneName +
                    (AppSettings.isCustomEnabled("line_number") && !TextUtils.isEmpty(route.selectedLabel)
                            ? getString(R.string.readspace) + route.selectedLabel
                            : "")
                    + "\n");

            //運行情報
            if (TransitUtils.checkValidStatus()) {
                // Operation info takes precedence, and the car-position text is built only when it
                // is empty.
                String infoText = RouteFormatter.getOperationInfo(route.urlText, false);
                if (TextUtils.isEmpty(infoText)) {
                    String bitStr = route.versionText;
                    infoText = "";
                    // "2+" followed by three flags for the front, middle and rear cars
                    if (!TextUtils.isEmpty(bitStr) && bitStr.startsWith("2+") && bitStr.length() == 5) {
                        // versionText must be exactly "2+" followed by three flags for the front,
                        // middle and rear cars. Each 'O' adds its car, and "・" separates them only
                        // after the first; for example "2+OxO" gives "前・後".
                        if (bitStr.charAt(2) == 'O') {
                            infoText += "前";
                        }
                        if (bitStr.charAt(3) == 'O') {
                            infoText += (!infoText.isEmpty() ? "・" : "") + "中";
                        }
                        if (bitStr.charAt(4) == 'O') {
                            infoText += (!infoText.isEmpty() ? "・" : "") + "後";
                        }

                    }

                    // The prefix is added only when at least one car flag was set.
                    if (!TextUtils.isEmpty(infoText)) {
                        infoText = AppSettings.getStringRes(R.string.point) + AppSettings.getStringRes(2131952361) + infoText;
                    }
                }
                if (!infoText.isEmpty()) {
                    sb.append(getString(R.string.readspace) + getString(R.string.readspace) + infoText + "\n");
                }
            }

            //乗車時間
            if (route.transferCount > 0) {
                String label = getString(R.string.readspace);
                String label2 = getString(R.string.readspace);
                int n2 = route.transferCount;
                String value = RouteFormatter.formatMinutes(n2);
                // A negative duration prints an empty value, but the indented line is still
                // emitted.
                if (n2 < 0) {
                    value = "";
                }
                sb.append(label + label2 + value + "\n");
            }

            // n4 keeps this leg's departure date, so the arrival below can be compared with the
            // same leg's start.
            int n4 = hopCon1;
            String infoEIJ = RouteFormatter.getStopoverInfo(n, ri);
            if (!infoEIJ.isEmpty()) {
                sb.append(getString(R.string.readspace) + getString(R.string.readspace) + infoEIJ + "\n");
            }

            //到着時刻
            int hopSta = route.stopCount;
            calendar.set(hopSta / 10000, hopSta % 10000 / 100 - 1, hopSta % 100);

            // The arrival gets its own date header when the leg runs past midnight.
            if (n4 != hopSta) {
                sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)) + "]\n");
            }
            sb.append(getString(R.string.result_berpa_arrive, RouteFormatter.formatTime(route.rangeKind, route.startIndex, "", true, false, route.distanceCount)));
            sb.append(getString(R.string.readspace) + MetadataHelper.formatStationName(route.viaName, true));
            // The arrival side needs more than five section names and the checked flag, unlike the
            // boarding side.
            if (route.sectionNames != null && route.sectionNames.length > 5 && route.checked) {
                sb.append("【" + route.sectionNames[2] + "】");
            }
            sb.append("\n");

            // The transfer line goes only between legs, never after the last one.
            if (n + 1 < ri.itemCount) {
                sb.append(getString(R.string.readspace) + getString(R.string.boarding_etc) + RouteFormatter.getTransferText(ri, n, true) + "\n");
            }

            // The arrival date is carried forward here, so the next leg's header appears only when
            // the date changes across the transfer.
            hopCon = hopSta;
        }
        sb.append("\n");
        return sb.toString();
    }

    public final void openBannerLink(RouteData route) {
        String requestUrl = ApiUrls.getLinkUrl();
        String banderLink = MetadataHelper.getRemoteString("skyliner_banner_link2");
        String cmd = "&cmd=";
        if (!TextUtils.isEmpty(banderLink)) {
            requestUrl += cmd + banderLink;
        } else {
            // "ksiap" is the command used when the remote string is empty or absent.
            requestUrl += cmd + "ksiap";
        }
        // ridingNote is appended after "&" without encoding.
        requestUrl += "&" + route.ridingNote;

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)));
        } catch (ActivityNotFoundException e) {
            TaggedAdapter.showAlert(this, getString(R.string.webblowser_not_found));
        }

    }

    public final String buildStatusMessage(boolean forHtml) {
        String explainOnly = "";
        String message = "";
        // A null pagerAdapter2 skips every express message. searchResult itself must be non-null
        // from here on.
        if (pagerAdapter2 != null && !pagerAdapter2.enabled) {
            // A ut2Count of exactly 1 selects the first string of each pair.
            if (searchResult.nzmCount == 2) {
                message = searchResult.ut2Count == 1 ? getString(R.string.cb_nozomi1) : getString(R.string.cb_nozomi);
            } else {
                if (searchResult.directFlag) {
                    message = searchResult.ut2Count == 1 ? getString(R.string.express_stop1) : getString(R.string.express_stop2);
                } else {
                    if (searchResult.ut2Count == 1) {
                        message = getString(R.string.cb_nozomi_undecided);
                    }
                }
            }
            // A non-empty note or the archived flag discards whatever was chosen above. The note
            // branch below then adds its own text.
            if (!TextUtils.isEmpty(MetadataHelper.nullToEmpty(pagerAdapter2.note))) {
                message = "";
            } else if (pagerAdapter2.archived) {
                message = "";
            }
        }
        // Only one of these three branches runs, and each puts a separator in front when message
        // already has text.
        if (pagerAdapter2 != null && pagerAdapter2.enabled) {
            if (!TextUtils.isEmpty(message)) {
                message += (forHtml ? "<br />" : "\n");
            }
            message += getString(R.string.express_stop_short);
        }
        else if (pagerAdapter2 != null && !TextUtils.isEmpty(MetadataHelper.nullToEmpty(pagerAdapter2.note))) {
            if (!TextUtils.isEmpty(message)) {
                message += (forHtml ? "<br />" : "\n");
            }
            if (forHtml) {
                message += getString(2131954226,
                        getString(2131956349) + getString(2131952361) + "<font color=\"" + getString(2131956363) + "\">" +
                                AppSettings.lookupLabel(MetadataHelper.nullToEmpty(pagerAdapter2.note)) +
                                (RouteFormatter.needsCaution((RouteItem) searchResult.routes.get(currentRouteIndex), MetadataHelper.nullToEmpty(pagerAdapter2.note), searchResult) ? " " + getString(R.string.express_caution) : "") +
                                "</font>");
            } else {
                message += getString(2131954226,
                        getString(2131956349) + getString(2131952361) +
                                AppSettings.lookupLabel(MetadataHelper.nullToEmpty(pagerAdapter2.note)) +
                                (RouteFormatter.needsCaution((RouteItem) searchResult.routes.get(currentRouteIndex), MetadataHelper.nullToEmpty(pagerAdapter2.note), searchResult) ? " " + getString(R.string.express_caution) : ""));
            }
        }
        else if (!TextUtils.isEmpty(searchResult.langSuffix)) {
            try {
                if (!TextUtils.isEmpty(message)) {
                    message += (forHtml ? "<br />" : "\n");
                }
                message = message + getString(2131954226, MediaUtils.urlDecode(searchResult.langSuffix));
                // Only this branch fills explainOnly. For a non-Japanese locale every other
                // message is dropped, and the result may be empty.
                explainOnly = getString(2131954226, MediaUtils.urlDecode(searchResult.langSuffix));
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
        boolean blocked = false;
        // blocked ends true if any route is blocked; the loop stops at the first one.
        for (int i = 0; i < searchResult.routes.size(); i++) {
            RouteItem ri = (RouteItem) searchResult.routes.get(i);
            blocked = ri.isBlocked();
            if (blocked)
                break;
        }
        // The notice is added when tokyoFlag is set and either some route is blocked or utkFlag is
        // false.
        if ((blocked && searchResult.tokyoFlag) || (!searchResult.utkFlag && searchResult.tokyoFlag)) {
            if (!TextUtils.isEmpty(message)) {
                message += (forHtml ? "<br />" : "\n");
            }
            message += getString(R.string.express_toc);
        }

        return LanguageUtils.isJapanese() ? message : explainOnly;
    }

    public final void showConfirmDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.where_check_message);

        dialog.setPositiveButton(R.string.set, new RouteMenuClickListener3(this, (byte) 10));
        dialog.setNegativeButton(R.string.cancel, new AppDialogClickListener((byte) 25));

        // Showing a dialog for a finishing activity can throw a window token error, so it is
        // skipped.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public final RouteData getRouteItem(int hopIndex) {
        RouteItem ri;

        if (hopIndex == 0) {
            ri = (RouteItem) searchResult.routes.get(currentRouteIndex);
            return (RouteData) ri.items.get(hopIndex);
        } else {
            // An index equal to the leg count maps to the last leg. Larger or negative indexes
            // still throw.
            if (hopIndex >= ((RouteItem) searchResult.routes.get(currentRouteIndex)).items.size())
            {
                ri = (RouteItem) searchResult.routes.get(currentRouteIndex);
                return (RouteData) ri.items.get(hopIndex - 1);
            } else {
                ri = (RouteItem) searchResult.routes.get(currentRouteIndex);
                return (RouteData) ri.items.get(hopIndex);
            }
        }
    }

    public final void setupRemoteConfig() {
        StartApplication application = (StartApplication) activity.getApplication();
        helper = (ViewBinder) new ModelProvider(application, new ViewBinderFactory(application)).get(ViewBinder.class);
        helper.init();
        ViewBinder viewBinder = helper;
        JSONObject json = pendingJson;
        // pendingJson is handed over before fetch() and may still be null.
        viewBinder.remoteConfigData = json;
        Log.i(viewBinder.tag, "setRemoteConfigData(): " + json);
        helper.fetch();
        // The observer is registered against the activity's lifecycle.
        helper.configLiveData.observe(activity, new RouteStateConsumer((byte) 2, this));
    }

    @Override
    public final void loadData() {
    }

    /**
     * Any exception yields null instead of a partial list, so callers must handle null. With
     * forText false, the lines are shaped for being read aloud.
     */
    public final ArrayList<String> buildRouteLines(boolean forText) {
        try {
            String tmpString = "";

            RouteData route;
            int n, n2, hopCon, n4;
            Calendar calendar1 = Calendar.getInstance();
            hopCon = 0;
            RouteItem ri;

            ArrayList<String> list1 = new ArrayList<>();
            ri = (RouteItem) searchResult.routes.get(currentRouteIndex);
            BooleanCallback util = new BooleanCallback(getApplicationContext(), (byte) 27);
            for (n = 0; n < ri.itemCount; ++n) {
                route = (RouteData) ri.items.get(n);
                n2 = route.hopCount;

                // date
                calendar1.set(n2 / 10000, (n2 % 10000) / 100 - 1, n2 % 100);
                // This uses the "月日" form instead of the "/" header used in the other builders.
                if (hopCon != n2)
                    list1.add(String.format(Locale.JAPAN, "%d月%d日", calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DATE)));

                // Riding station (by its reading when not for text)
                String sourceLabel;
                if (!forText) {
                    // The first search hit's label replaces the station name; without a hit, the
                    // formatted name is kept.
                    util.search(RomajiToKana.convert(route.sourceLabel), route.sourceLabel);
                    if (!((ArrayList) util.results).isEmpty()) {
                        sourceLabel = ((SearchResult) ((ArrayList) util.results).get(0)).label + getString(R.string.readspace);
                    } else
                        sourceLabel = MetadataHelper.formatStationName(route.sourceLabel, true) + getString(R.string.readspace);
                } else
                    sourceLabel = MetadataHelper.formatStationName(route.sourceLabel, true) + getString(R.string.readspace);

                if (!route.loaded) {
                    if (!route.titleText.isEmpty()) {
                        //拡張情報
                        tmpString = RouteFormatter.formatNote(route.titleText) + getString(R.string.readspace);
                        sourceLabel += tmpString;
                    }

                }

                // Departure time
                if (forText)
                    sourceLabel += getString(R.string.result_berpa_boarding, RouteFormatter.formatTime(route.rangeKind, route.runCount, "", true, true, route.modeCode));
                else
                    sourceLabel += RouteFormatter.formatTime(route.rangeKind, route.runCount, getString(R.string.bk), true, true, route.modeCode);
                // The space before "発" is removed so it joins the time.
                sourceLabel = sourceLabel.replace(" 発", "発");
                if (route.sectionNames != null && route.sectionNames.length > 4) {
                    tmpString = getString(R.string.readspace) + route.sectionNames[2];
                    sourceLabel += tmpString;
                }
                list1.add(sourceLabel);

                String zoneName = route.zoneName;
                if (!forText) {
                    // These substitutions are applied only for the spoken form.
                    zoneName = zoneName.replace("行)", "ゆき)");
                    zoneName = zoneName.replace("京急", "けいきゅう");
                    zoneName = zoneName.replace("各停", "かくてい");
                }
                list1.add(zoneName);

                // Operating information
                if (TransitUtils.checkValidStatus()) {
                    tmpString = RouteFormatter.getOperationInfo(route.urlText, false);

                    if (!forText) {
                        String[][] replacements = AnimationUtils2.replacements;
                        // Only the first seven rows of the replacement table are applied.
                        for (int i3 = 0; i3 < 7; i3++) {
                            String[] aK = replacements[i3];
                            tmpString = tmpString.replace(aK[0], aK[1]);
                        }
                    }
                    if (!tmpString.isEmpty())
                        list1.add(tmpString);
                }

                // while riding
                if (route.transferCount > 0) {
                    // Walking legs are labelled as walking time, all other legs as riding time.
                    tmpString = route.zoneName.contains("徒歩") ? "徒歩時間" : "乗車時間";
                    int transferCount = route.transferCount;
                    String tmpStrings = RouteFormatter.formatMinutes(transferCount);
                    if (transferCount < 0)
                        tmpStrings = "";
                    list1.add(tmpString + " " + tmpStrings);
                }

                // Transit and transfer
                tmpString = RouteFormatter.getStopoverInfo(n, ri).replace("：", " ");
                if (!tmpString.isEmpty()) {
                    list1.add(tmpString);
                }

                n4 = n2;

                // Arrived date
                hopCon = route.stopCount;
                calendar1.set(hopCon / 10000, (hopCon % 10000) / 100 - 1, hopCon % 100);

                if (n4 != hopCon)
                    list1.add(String.format(Locale.JAPAN, "%d月%d日", calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DATE)));

                // Drop off station (by its reading when not for text)
                String viaName;
                if (!forText) {
                    util.search(RomajiToKana.convert(route.viaName), route.viaName);
                    if (!((ArrayList) util.results).isEmpty()) {
                        viaName = ((SearchResult) ((ArrayList) util.results).get(0)).label + getString(R.string.readspace);
                    } else
                        viaName = MetadataHelper.formatStationName(route.viaName, true) + getString(R.string.readspace);
                } else
                    viaName = MetadataHelper.formatStationName(route.viaName, true) + getString(R.string.readspace);

                // cityCode must be non-null.
                if (!route.cityCode.isEmpty()) {
                    //拡張情報
                    tmpString = RouteFormatter.formatNote(route.cityCode) + getString(R.string.readspace);
                    viaName += tmpString;
                }

                // Arrival time
                if (forText)
                    tmpString = viaName + getString(R.string.result_berpa_arrive, RouteFormatter.formatTime(route.rangeKind, route.startIndex, "", true, true, route.distanceCount));
                else
                    tmpString = viaName + RouteFormatter.formatTime(route.rangeKind, route.startIndex, getString(R.string.akk), true, true, route.distanceCount);
                // The space before "着" is removed so it joins the time.
                tmpString = tmpString.replace(" 着", "着");
                if (route.routeSections != null && route.routeSections.length > 4) {
                    tmpString += getString(R.string.readspace) + route.routeSections[2];
                }
                list1.add(tmpString);

                if (n + 1 < ri.itemCount) {
                    tmpString = RouteFormatter.getTransferText(ri, n, false);
                    // The short transfer text decides whether a line is added at all, but the
                    // detailed text is what gets printed.
                    if (!TextUtils.isEmpty(tmpString))
                        list1.add("乗換時間 " + RouteFormatter.getTransferText(ri, n, true));
                }

            }
            return list1;
        } catch (Exception e) {
            return null;
        }
    }
}
