/*
 * Turns a tap on a list row into the action of the screen that owns the list. The constructor
 * pairs a byte `kind` with an owning object, and `onItemClick` switches on `kind`, casts that
 * object and reads the row at the tapped position from lists the owner holds, many of them static
 * fields. Each branch ends in one of four ways: it shows a dialog, starts an activity, sets a
 * result and finishes, or starts a network task with a URL built from query fragments. The owner's
 * lists must already be filled and in the same order as the adapter's rows, because the position
 * is used as a direct index in most branches.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.UserMessagingPlatform;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.common.InputAddressSelectionActivity;
import jp.co.draralor.nrkj.common.InputSelectSpotActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;
import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.config.SvcLinkActivity;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.game.noutrain.StageSelectActivity;
import jp.co.draralor.nrkj.live.LiveComposeArrivalActivity;
import jp.co.draralor.nrkj.live.LiveComposeRouteActivity;
import jp.co.draralor.nrkj.live.LiveDetailActivity;
import jp.co.draralor.nrkj.live.LiveListActivity;
import jp.co.draralor.nrkj.live.LiveSelectArea;
import jp.co.draralor.nrkj.live.LiveSelectRoute;
import jp.co.draralor.nrkj.live.LiveWebViewActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.maas.MaaSShopListActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;
import jp.co.draralor.nrkj.routesearch.SelectStationActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.ChangeSeatActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.MultiInformationActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchResultActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import jp.co.draralor.nrkj.user.UserTempRegActivity;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

/**
 * One click listener that serves many screens. `kind` picks the branch, and `target` is cast to
 * the type that branch expects, so a `kind` paired with the wrong target fails with a
 * ClassCastException only when a row is tapped. Kinds 0 to 26 have their own branch (3 and 18 in
 * ItemClickDispatcherUnreached); every other value falls to the default branch, which casts
 * `target` to UserInfoActivity.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Chooses the branch in `onItemClick` and never changes after construction. As a Java byte it
     * ranges from -128 to 127, and negative values also reach the default branch.
     */
    public final byte kind;
    /**
     * The object the branch acts on. Most kinds cast it straight to an activity or fragment. Kind
     * 19 uses the activity of the RouteFareFragment it holds, and kind 23 unwraps a
     * MultiRoleHolder to reach a TrainDiagram2ResultActivity2.
     */
    public final Object target;

    /**
     * Stores both values without checking that they match. A mismatch shows up only later, when a
     * row is tapped.
     */
    public ItemClickDispatcher(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    /**
     * Of the four arguments, only the position `i` is read by every branch. The view is read only
     * by kind 4 and the default branch, while the adapter view and row id are read by none.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Every case ends in a return, so no branch falls through into the next one.
        switch (this.kind) {
            case 0:
                AlarmSettingActivity alarmSettingActivity = (AlarmSettingActivity) this.target;
                int[] iArr = AlarmSettingActivity.streamTypes;
                // When a finish has been requested, the only row that reacts is an alarm row (type 11)
                // with result code 17. Line 174 clears the flag after every click, so the request
                // affects only the next tap.
                if (alarmSettingActivity.finishRequested) {
                    // Row types come from `alarms`, but record ids come from `alarmRecords` at one
                    // index lower. Tapping row 3 therefore reads record 2, so the record list is
                    // offset by one from the rows.
                    int i2 = ((RouteEntry2) alarmSettingActivity.alarms.get(i)).type;
                    if (alarmSettingActivity.resultCode == 17 && i2 == 11) {
                        Looper mainLooper = Looper.getMainLooper();
                        // The handler runs on the main looper and holds the activity only through
                        // a WeakReference. The pending confirmation therefore does not keep the
                        // activity reachable by itself.
                        ActivityMessageHandler activityMessageHandler = new ActivityMessageHandler(mainLooper, (byte) 1);
                        activityMessageHandler.activityRef = new WeakReference(alarmSettingActivity);
                        ArrayList alarmRecords = alarmSettingActivity.alarmRecords;
                        // If `alarmRecords` is null, the tap does nothing even when the result
                        // code and row type match.
                        if (alarmRecords != null) {
                            // The id is stored before the dialog opens, so while the confirmation
                            // is pending `pendingCount` holds the id of the record that was
                            // tapped.
                            alarmSettingActivity.pendingCount = ((AlarmRecord) alarmRecords.get(i - 1)).id;
                            new TaggedAdapter((byte) 1).showConfirmDialog(alarmSettingActivity, activityMessageHandler, alarmSettingActivity.getString(R.string.text_130153));
                        }
                    }
                } else {
                    // Outside finish mode, the row's type selects a dialog. A type 3 row drops
                    // through the whole chain and does nothing.
                    RouteEntry2 r4 = (RouteEntry2) alarmSettingActivity.alarms.get(i);
                    int i3 = r4.type;
                    if (i3 == 1) {
                        // Types 1 and 2 share one time dialog and differ only in the preference
                        // key that tells it which default to edit.
                        alarmSettingActivity.showTimeChoiceDialog("PF_ALARM_SETTING_DEFAULT_DEPARTING_TIME");
                    } else if (i3 == 2) {
                        alarmSettingActivity.showTimeChoiceDialog("PF_ALARM_SETTING_DEFAULT_ARRIVALTIME");
                    } else if (i3 != 3) {
                        if (i3 == 4) {
                            // Type 4 rows react only when their index is 1. The preselected choice
                            // is the first element of `departureAlarms`, which is unboxed to an
                            // int, so that list must hold a non-null Integer at index 0.
                            if (r4.index == 1) {
                                String string = alarmSettingActivity.getString(R.string.text_130150);
                                int index = (Integer) alarmSettingActivity.departureAlarms.get(0);
                                String[] stringArray = alarmSettingActivity.getResources().getStringArray(R.array.list_030000);
                                new AlertDialog.Builder(alarmSettingActivity).setTitle(string).setSingleChoiceItems(stringArray, index, new AlarmSettingClickListener(alarmSettingActivity, (byte) 2)).setNegativeButton(alarmSettingActivity.getString(R.string.text_1302a9), null).show();
                            }
                        } else if (i3 == 5) {
                            // Types 5 and 6 open only on visible rows. Type 5 always passes 0 as
                            // the second argument, while type 6 passes the row's own index.
                            if (r4.visible) {
                                alarmSettingActivity.showChoiceDialog(5, 0);
                            }
                        } else if (i3 == 6) {
                            if (r4.visible) {
                                alarmSettingActivity.showChoiceDialog(6, r4.index);
                            }
                        } else if (i3 == 7) {
                            // Builds the list of sound choices. When AppConfig is enabled and has
                            // a non-empty custom station name, that name comes first, followed by
                            // the array entries. With a name and four array entries there are five
                            // choices and the array entries shift to positions 1 to 4, so the
                            // meaning of `soundIndex` depends on whether the custom entry is
                            // present.
                            ArrayList arrayList = new ArrayList();
                            if (AppConfig.getInstance().enabled) {
                                String str = !TextUtils.isEmpty(AppConfig.getInstance().customStationName) ? AppConfig.getInstance().customStationName : "";
                                if (!str.isEmpty()) {
                                    arrayList.add(str);
                                }
                            }
                            arrayList.addAll(Arrays.asList(alarmSettingActivity.getResources().getStringArray(R.array.list_030002)));
                            AlertDialog.Builder builder = new AlertDialog.Builder(alarmSettingActivity);
                            // Copies the committed selection into the preview index before the
                            // dialog opens, so both start equal. The three listeners created below
                            // (kinds 4, 5 and 6) all work against the same activity fields.
                            alarmSettingActivity.previewSoundIndex = alarmSettingActivity.soundIndex;
                            View titleView = View.inflate(alarmSettingActivity.getApplicationContext(), R.layout.layout_0c00b7, null);
                            builder.setCustomTitle(titleView);
                            ((TextView) titleView.findViewById(R.id.id_090490)).setText(String.format("%s\uff5e%s", alarmSettingActivity.fromStations.get(0), ListUtils.getFromLast(1, alarmSettingActivity.toStations)));
                            ((TextView) titleView.findViewById(R.id.id_090491)).setText(alarmSettingActivity.getString(R.string.text_130143));
                            builder.setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[arrayList.size()]), alarmSettingActivity.soundIndex, new AlarmSettingClickListener(alarmSettingActivity, (byte) 4)).setPositiveButton(alarmSettingActivity.getString(R.string.text_130a02), new AlarmSettingClickListener(alarmSettingActivity, (byte) 5)).setNegativeButton(alarmSettingActivity.getString(R.string.text_1302a9), new AlarmSettingClickListener(alarmSettingActivity, (byte) 6)).show();
                        } else if (i3 == 9) {
                            String[] stringArray2 = alarmSettingActivity.getResources().getStringArray(R.array.list_030003);
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(alarmSettingActivity);
                            builder1.setTitle(alarmSettingActivity.getString(R.string.text_130126));
                            // Type 9 preselects the stored `soundLength`. Its cancel button uses
                            // DialogClickListener6 kind 1, the same one used for type 13.
                            builder1.setSingleChoiceItems(stringArray2, alarmSettingActivity.soundLength, new AlarmSettingClickListener(alarmSettingActivity, (byte) 1)).setNegativeButton(alarmSettingActivity.getString(R.string.text_1302a9), new DialogClickListener6((byte) 1)).show();
                        } else if (i3 == 13) {
                            String[] stringArray3 = alarmSettingActivity.getResources().getStringArray(R.array.list_030004);
                            // Unlike types 4 and 9, type 13 reads its preselected item from the
                            // saved PF_ALARM_SETTING_STREAM_1 setting rather than from a field of
                            // the activity.
                            int index2 = AppSettings.getInt(0, "PF_ALARM_SETTING_STREAM_1");
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(alarmSettingActivity);
                            builder2.setTitle(alarmSettingActivity.getResources().getString(R.string.text_130146));
                            builder2.setNegativeButton(alarmSettingActivity.getString(R.string.text_1302a9), new DialogClickListener6((byte) 1));
                            builder2.setSingleChoiceItems(stringArray3, index2, new AlarmSettingClickListener(alarmSettingActivity, (byte) 3));
                            builder2.show();
                        } else {
                            // This covers every row type not named above, among them 8, 10, 11
                            // and 12. It shows a two-item action list titled with the row's title
                            // and summary.
                            String[] strArr = {alarmSettingActivity.getString(R.string.text_130140), alarmSettingActivity.getString(R.string.text_13013f)};
                            // The positive button has no listener, so it only closes the dialog. A
                            // choice from the two items goes to DialogActionListener3 together
                            // with the tapped row.
                            AlertDialog.Builder builder3 = new AlertDialog.Builder(alarmSettingActivity);
                            View inflate3 = View.inflate(alarmSettingActivity.getApplicationContext(), R.layout.layout_0c00b7, null);
                            builder3.setCustomTitle(inflate3);
                            ((TextView) inflate3.findViewById(R.id.id_090490)).setText(r4.title);
                            ((TextView) inflate3.findViewById(R.id.id_090491)).setText(r4.summary);
                            builder3.setPositiveButton(R.string.text_1302d7, null);
                            builder3.setItems(strArr, new DialogActionListener3(alarmSettingActivity, r4, (byte) 0));
                            // `create()` builds the dialog, but it is shown only while the
                            // activity is not finishing. Showing a dialog on a finishing activity
                            // can fail because its window is going away.
                            builder3.create();
                            if (!alarmSettingActivity.isFinishing()) {
                                builder3.show();
                            }
                        }
                    }
                }
                // The flag is reset right after the dialogs are set up. By the time any of their
                // listeners runs, `finishRequested` is already false.
                alarmSettingActivity.finishRequested = false;
                return;
            case 1:
                BuslocSearchActivity buslocSearchActivity = (BuslocSearchActivity) this.target;
                // `routeItems` is a static list shared with BuslocSearchActivity. A tap on a type
                // 3 row is redirected to the last type 2 row, because the loop does not stop at
                // the first match. With types [2, 1, 2, 3], tapping position 3 resolves to
                // position 2. Without any type 2 row the position is left unchanged.
                ArrayList arrayList2 = BuslocSearchActivity.routeItems;
                if (((StopItem) arrayList2.get(i)).type == 3) {
                    for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                        if (((StopItem) arrayList2.get(i4)).type == 2) {
                            i = i4;
                        }
                    }
                }
                Dialog dialog = buslocSearchActivity.resultHandler;
                // A new dialog is built only when none is showing, so quick repeated taps do not
                // stack dialogs.
                if (dialog == null || !dialog.isShowing()) {
                    ArrayList arrayList3 = BuslocSearchActivity.pendingItems;
                    // `pendingItems` is static and is rebuilt from scratch on each tap, so it
                    // holds only the summaries for the chosen route.
                    arrayList3.clear();
                    // The same `listView` object becomes the dialog's content on every tap. An
                    // Android View can have only one parent, so it is detached from its previous
                    // parent first.
                    ViewGroup viewGroup = (ViewGroup) buslocSearchActivity.listView.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(buslocSearchActivity.listView);
                    }
                    // Each pass first looks up how many entries the route whose name matches the
                    // row text has. If no route matches, the count is 0 and the loop exits at
                    // once, leaving the list empty.
                    int i5 = 0;
                    while (true) {
                        String str2 = ((StopItem) arrayList2.get(i)).text;
                        int i6 = 0;
                        while (true) {
                            ArrayList arrayList4 = TripState.routes;
                            if (i6 >= arrayList4.size()) {
                                i6 = 0;
                                break;
                            } else if (TripState.getRouteName(i6).equals(str2)) {
                                i6 = ((BusRecord) arrayList4.get(i6)).routeData.count;
                                break;
                            } else {
                                i6++;
                            }
                        }
                        if (i5 >= i6) {
                            break;
                        }
                        // Each summary item gets the tag and priority of entry `i5` of the
                        // matching route. A route with a count of 2 therefore produces two items
                        // built from entries 0 and 1, so `entries` must hold at least `count`
                        // elements.
                        RouteSummaryItem listEntry = new RouteSummaryItem();
                        listEntry.title = "";
                        listEntry.count = 0;
                        String str3 = ((StopItem) arrayList2.get(i)).text;
                        int i7 = 0;
                        String str;
                        while (true) {
                            // The route list is scanned again by name for each field. If no name
                            // matches, the title stays "" and the priority stays 0.
                            ArrayList arrayList5 = TripState.routes;
                            if (i7 >= arrayList5.size()) {
                                str = "";
                                break;
                            } else if (TripState.getRouteName(i7).equals(str3)) {
                                str = ((BusStatusItem) ((BusRecord) arrayList5.get(i7)).routeData.entries.get(i5)).tag;
                                break;
                            } else {
                                i7++;
                            }
                        }
                        listEntry.title = str;
                        String str4 = ((StopItem) arrayList2.get(i)).text;
                        int i8 = 0;
                        while (true) {
                            ArrayList arrayList6 = TripState.routes;
                            if (i8 >= arrayList6.size()) {
                                i8 = 0;
                                break;
                            } else if (TripState.getRouteName(i8).equals(str4)) {
                                i8 = ((BusStatusItem) ((BusRecord) arrayList6.get(i8)).routeData.entries.get(i5)).priority;
                                break;
                            } else {
                                i8++;
                            }
                        }
                        listEntry.count = i8;
                        arrayList3.add(listEntry);
                        i5++;
                    }
                    // The adapter (kind 1) is built over the rebuilt `pendingItems` list and
                    // attached to the detached `listView`.
                    MultiViewAdapter multiViewAdapter = new MultiViewAdapter(buslocSearchActivity.self, arrayList3, (byte) 1);
                    buslocSearchActivity.listView.setAdapter(multiViewAdapter);
                    String str5 = ((StopItem) arrayList2.get(i)).text;
                    int routeIndex = 0;
                    String title = "";
                    // A fourth scan by name fetches the route's info title. It stays "" when no
                    // route matches.
                    while (true) {
                        ArrayList arrayList7 = TripState.routes;
                        if (routeIndex >= arrayList7.size()) {
                            break;
                        } else if (TripState.getRouteName(routeIndex).equals(str5)) {
                            title = ((BusRecord) arrayList7.get(routeIndex)).info.title;
                            break;
                        } else {
                            routeIndex++;
                        }
                    }
                    String dialogTitle = title.length() <= 1 ? "\u3000" : title;
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(buslocSearchActivity.self, R.style.Style14013a);
                    // The builder is stored on the activity, and the created dialog is stored in
                    // `resultHandler`. That is the field the showing check above reads on the next
                    // tap.
                    buslocSearchActivity.alertBuilder = alertDialogBuilder;
                    AlertDialogParams alertDialogParams = alertDialogBuilder.params;
                    alertDialogParams.title = dialogTitle;
                    alertDialogParams.iconId = R.drawable.image_080157;
                    alertDialogParams.view = buslocSearchActivity.listView;
                    alertDialogBuilder.setPositiveButton(buslocSearchActivity.getString(R.string.text_130a02), new DialogClickListener6((byte) 9));
                    (buslocSearchActivity.resultHandler = buslocSearchActivity.alertBuilder.create()).show();
                    return;
                }
                return;
            case 2:
                ChangeSeatActivity changeSeatActivity = (ChangeSeatActivity) this.target;
                int i9 = ChangeSeatActivity.DEFAULT_VALUE;
                // Parsing "61" gives 61. Because 38 <= 61, the `srme` fragment is "&srme=3". It
                // would be empty only if the parse failed and left -1. Kinds 20 and 21 repeat the
                // same check.
                int seatApiVersion = -1;
                try {
                    seatApiVersion = Integer.parseInt("61");
                } catch (Exception ignored) {
                }
                String seatSrme = 38 <= seatApiVersion ? "&srme=3" : "";
                Object[] seatArgs = new Object[3];
                String seatOptions = SettingActivity.buildSearchParams(false, false, false, "", false, false, "", "");
                Locale locale = Locale.ROOT;
                int seatKn = changeSeatActivity.keiro;
                // The query order is `c`, `p`, optional `srme`, `kn`, `pn`, then the option
                // string. With keiro 1 and path 0 it starts "&c=10&p=0&srme=3&kn=1&pn=0" before
                // the options.
                String seatParams = "&c=10&p=0" + seatSrme + "&kn=" + seatKn + "&pn=" + changeSeatActivity.path + seatOptions;
                // The element of `results` at the tapped position is URL-encoded into `uk`, so
                // that list must follow the adapter's row order.
                String seatUk = "&uk=" + (MediaUtils.urlEncode((String) ((ArrayList) changeSeatActivity.searchResult.results).get(i)));
                String seatUrl = new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(changeSeatActivity.url).append(seatParams).append(seatUk).toString();
                // The task is stored in `httpTask` before it runs. It receives the activity, the
                // full URL and a request code of 0.
                TicketTask seatTask = changeSeatActivity.httpTask = new TicketTask(changeSeatActivity);
                seatArgs[0] = changeSeatActivity;
                seatArgs[1] = seatUrl;
                seatArgs[2] = 0;
                seatTask.execute(seatArgs);
                return;
            case 4:
                FaqSettingActivity faqSettingActivity = (FaqSettingActivity) this.target;
                int i10 = FaqSettingActivity.defaultValue;
                // Types 1 and 2 are started through `pickerLauncher` so that their results come
                // back to this activity. `selectedIndex` is set first so the result can be matched
                // to its row.
                ActivityResultLauncher activityResultLauncher = faqSettingActivity.pickerLauncher;
                if (((LinkItem) faqSettingActivity.items.get(i)).type == 1) {
                    // A type 1 row opens a nested FaqSettingActivity on a directory path, while a
                    // type 2 row opens FaqObjectActivity on an XML path. With settingsPath "faq/"
                    // and url "a", these are "faq/a/" and "faq/a.xml".
                    String str6 = faqSettingActivity.settingsPath + ((LinkItem) faqSettingActivity.items.get(i)).url + "/";
                    Intent intent = new Intent(faqSettingActivity, FaqSettingActivity.class);
                    intent.putExtra("FaqSetting", str6);
                    faqSettingActivity.selectedIndex = i;
                    activityResultLauncher.launch(intent);
                } else if (((LinkItem) faqSettingActivity.items.get(i)).type == 2) {
                    String str7 = faqSettingActivity.settingsPath + ((LinkItem) faqSettingActivity.items.get(i)).url + ".xml";
                    Intent intent2 = new Intent(faqSettingActivity, FaqObjectActivity.class);
                    intent2.putExtra("FaqObject", str7);
                    faqSettingActivity.selectedIndex = i;
                    activityResultLauncher.launch(intent2);
                } else if (((LinkItem) faqSettingActivity.items.get(i)).type == 3) {
                    // A type 3 row starts its own target class directly, without the launcher. It
                    // adds the web view title and URL extras only when both subtitle and
                    // description are non-empty.
                    Class cls = ((LinkItem) faqSettingActivity.items.get(i)).targetClass;
                    Intent intent3 = new Intent(faqSettingActivity, cls);
                    if (!TextUtils.isEmpty(((LinkItem) faqSettingActivity.items.get(i)).subtitle)) {
                        if (!TextUtils.isEmpty(((LinkItem) faqSettingActivity.items.get(i)).description)) {
                            intent3.putExtra("WEBVIEW_TITLE", ((LinkItem) faqSettingActivity.items.get(i)).subtitle);
                            intent3.putExtra("WEBVIEW_TARGETURL", ((LinkItem) faqSettingActivity.items.get(i)).description);
                        }
                    }
                    faqSettingActivity.startActivity(intent3);
                } else if (((LinkItem) faqSettingActivity.items.get(i)).type == 4) {
                    // A type 4 row shows the User Messaging Platform privacy options form. The row
                    // view's context must be an Activity, because the form needs one.
                    Activity activity = (Activity) view.getContext();
                    if (activity != null) {
                        Context applicationContext = faqSettingActivity.getApplicationContext();
                        // The ConsentManager singleton is created here with the application
                        // context if nothing else has created it yet.
                        if (ConsentManager.instance == null) {
                            ConsentManager.instance = new ConsentManager(applicationContext);
                        }
                        ConsentFormCallback consentFormCallback = new ConsentFormCallback();
                        UserMessagingPlatform.showPrivacyOptionsForm(activity, consentFormCallback);
                    }
                }
                return;
            case 5:
                FavoriteActivity favoriteActivity = (FavoriteActivity) this.target;
                int i11 = FavoriteActivity.DEFAULT_MODE;
                // Each favorite stores stations, line names and colors as three comma-separated
                // strings in parallel lists. The k-th part of each string describes the same stop,
                // so "A,B,C" gives three stops.
                String[] split = favoriteActivity.stations.get(i).split(",");
                String[] split2 = favoriteActivity.rosenNames.get(i).split(",");
                String[] split3 = favoriteActivity.lineColors.get(i).split(",");
                ArrayList arrayList8 = new ArrayList();
                ArrayList arrayList9 = new ArrayList();
                ArrayList arrayList10 = new ArrayList();
                // The loop is bounded by the number of station parts, so the line-name and color
                // strings need at least that many parts.
                for (int idx = 0; idx < split.length; idx++) {
                    arrayList8.add(split[idx]);
                    arrayList9.add(split2[idx]);
                    arrayList10.add(split3[idx]);
                }
                // StageSelectActivity receives the three lists plus FROMFAVORITE set to true.
                // Nothing is returned to this screen.
                Intent intent4 = new Intent(favoriteActivity, StageSelectActivity.class);
                intent4.putExtra("ROSENNAME", arrayList9);
                intent4.putExtra("LINECOLOR", arrayList10);
                intent4.putExtra("STATIONNAME", arrayList8);
                intent4.putExtra("FROMFAVORITE", true);
                favoriteActivity.startActivity(intent4);
                return;
            case 6:
                AddressSearchFragment addressSearchFragment = (AddressSearchFragment) this.target;
                SearchCondition searchCondition = addressSearchFragment.candidates.get(i);
                int i12 = addressSearchFragment.searchType;
                boolean z = addressSearchFragment.isSearchEnabled;
                // Search type 0 with an unselected candidate is a final pick. The candidate's
                // `label` and `hint` are parsed as integer coordinates, so they must be numeric
                // strings.
                if (i12 == 0 && !searchCondition.selected) {
                    String stationName = AnimationUtils2.formatStationName(searchCondition.name, searchCondition.label, searchCondition.hint);
                    Intent intent5 = new Intent();
                    intent5.putExtra("STATION_NAME", stationName);
                    intent5.putExtra("INTENT_PARAM_LAT", Integer.parseInt(searchCondition.label));
                    intent5.putExtra("INTENT_PARAM_LON", Integer.parseInt(searchCondition.hint));
                    FragmentActivity activity2 = addressSearchFragment.getActivity();
                    // The `getClass()` calls on the host activity act as null checks: a detached
                    // fragment throws NullPointerException here rather than at the cast.
                    activity2.getClass();
                    // When InputAddressActivity is hosted inside an ExtendInputActivity, the
                    // result goes to that parent. Otherwise it goes to the fragment's own
                    // activity, which is then finished.
                    if (((InputAddressActivity) activity2).getParent() instanceof ExtendInputActivity) {
                        FragmentActivity activity3 = addressSearchFragment.getActivity();
                        activity3.getClass();
                        Activity parent = ((InputAddressActivity) activity3).getParent();
                        parent.getClass();
                        ((ExtendInputActivity) parent).setResult(Activity.RESULT_OK, intent5);
                    } else {
                        Activity activity4 = addressSearchFragment.getActivity();
                        if (activity4 != null) {
                            activity4.setResult(Activity.RESULT_OK, intent5);
                        }
                    }
                    Activity activity5 = addressSearchFragment.getActivity();
                    if (activity5 != null) {
                        activity5.finish();
                        return;
                    }
                    return;
                } else if (i12 == addressSearchFragment.addressSearchType) {
                    String apvUrl = AppSettings.getApvUrlForLevel();
                    addressSearchFragment.requestSearch(56, apvUrl + "&p=" + 60 + "&adr=" + MediaUtils.urlEncode(searchCondition.name) + "&ofs=" + 0 + "&lmt=" + 100 + "&incs=utf8");
                    return;
                } else if (i12 == (z ? 1 : 0)) {
                    addressSearchFragment.requestSearch(56, AppSettings.getApvUrlForLevel() + "&p=" + 1 + "&list=prefectures&pa=" + searchCondition.code + "&incs=utf8");
                    return;
                } else {
                    // Any remaining type sends the candidate's code as `adcd`, with offset 0 and
                    // limit 100. All three requests use request id 56.
                    addressSearchFragment.requestSearch(56, AppSettings.getApvUrlForLevel() + "&p=" + 61 + "&adcd=" + searchCondition.code + "&ofs=" + 0 + "&lmt=" + 100 + "&incs=utf8");
                    return;
                }
            case 7:
                InputAddressSelectionActivity inputAddressSelectionActivity = (InputAddressSelectionActivity) this.target;
                // Only the "adcdsearch" and "addrsearch" categories run the leaf check below. Any
                // other category hands the position straight to `selectItem`.
                if (!InputAddressSelectionActivity.category.equals("adcdsearch")) {
                    String str11 = InputAddressSelectionActivity.category;
                    SpotMode spotMode = SpotMode.MULTI_SPOT;
                    if (!str11.equals("addrsearch")) {
                        inputAddressSelectionActivity.selectItem(i);
                        return;
                    }
                }
                // The static lists `itemHasChildren`, `itemNames`, `itemLatitudes` and
                // `itemLongitudes` run in parallel. A value of "0" marks a row with no children,
                // which is picked. Any other row goes on to `selectItem`.
                if (((String) InputAddressSelectionActivity.itemHasChildren.get(i)).equals("0")) {
                    String stationName2 = AnimationUtils2.formatStationName((String) InputAddressSelectionActivity.itemNames.get(i), (String) InputAddressSelectionActivity.itemLatitudes.get(i), (String) InputAddressSelectionActivity.itemLongitudes.get(i));
                    // Without the home or office mode, the pick is returned as a formatted station
                    // string plus integer coordinates, and the screen finishes.
                    if (!inputAddressSelectionActivity.modeMyHome && !inputAddressSelectionActivity.modeMyOffice) {
                        Intent intent6 = new Intent();
                        intent6.putExtra("station", stationName2);
                        intent6.putExtra("INTENT_PARAM_LAT", Integer.parseInt((String) InputAddressSelectionActivity.itemLatitudes.get(i)));
                        intent6.putExtra("INTENT_PARAM_LON", Integer.parseInt((String) InputAddressSelectionActivity.itemLongitudes.get(i)));
                        inputAddressSelectionActivity.setResult(Activity.RESULT_OK, intent6);
                        inputAddressSelectionActivity.finish();
                        return;
                    }
                    // In home or office mode the pick must first be confirmed. Title and message
                    // depend on `modeMyOffice`, and the formatted station string goes to
                    // OfficeAddressClickListener (kind 1) for the confirming button.
                    AlertDialog.Builder builder4 = new AlertDialog.Builder(inputAddressSelectionActivity.self);
                    builder4.setIcon(AppSettings.getDialogIcon());
                    builder4.setTitle(!inputAddressSelectionActivity.modeMyOffice ? R.string.text_130909 : R.string.text_130910);
                    builder4.setMessage(((String) InputAddressSelectionActivity.itemNames.get(i)) + inputAddressSelectionActivity.getResources().getString(!inputAddressSelectionActivity.modeMyOffice ? R.string.text_130906 : R.string.text_13090d));
                    builder4.setPositiveButton(R.string.text_13126b, new OfficeAddressClickListener(inputAddressSelectionActivity, stationName2, (byte) 1));
                    builder4.setNegativeButton(R.string.text_13094d, new CancelClickListener((byte) 0));
                    if (!inputAddressSelectionActivity.isFinishing()) {
                        builder4.show();
                        return;
                    }
                    return;
                }
                inputAddressSelectionActivity.selectItem(i);
                return;
            case 8:
                InputSelectSpotActivity inputSelectSpotActivity = (InputSelectSpotActivity) this.target;
                // The three static spot lists are read at the same position. Only the formatted
                // station string is returned, with no coordinate extras, unlike kinds 7 and 9.
                String stationName3 = AnimationUtils2.formatStationName((String) InputSelectSpotActivity.spotNames.get(i), (String) InputSelectSpotActivity.spotLatitudes.get(i), (String) InputSelectSpotActivity.spotLongitudes.get(i));
                Intent intent7 = new Intent();
                intent7.putExtra("station", stationName3);
                inputSelectSpotActivity.setResult(Activity.RESULT_OK, intent7);
                inputSelectSpotActivity.finish();
                return;
            case 9:
                RefreshOwner refreshOwner = (RefreshOwner) this.target;
                // In AROUND mode the row is returned at once with integer coordinates, and the
                // host activity finishes. Both steps are skipped if the fragment is detached.
                if (refreshOwner.mode == SpotMode.AROUND) {
                    String stationName4 = AnimationUtils2.formatStationName(refreshOwner.names.get(i), refreshOwner.latitudes.get(i), refreshOwner.longitudes.get(i));
                    Intent intent8 = new Intent();
                    intent8.putExtra("station", stationName4);
                    intent8.putExtra("INTENT_PARAM_LAT", Integer.parseInt(refreshOwner.latitudes.get(i)));
                    intent8.putExtra("INTENT_PARAM_LON", Integer.parseInt(refreshOwner.longitudes.get(i)));
                    Activity activity6 = refreshOwner.getActivity();
                    if (activity6 != null) {
                        activity6.setResult(Activity.RESULT_OK, intent8);
                    }
                    Activity activity7 = refreshOwner.getActivity();
                    if (activity7 != null) {
                        activity7.finish();
                        return;
                    }
                    return;
                } else {
                    // In every other mode the static helper handles the position, with 2 as its
                    // third argument.
                    RefreshOwner.selectItem(refreshOwner, i, 2);
                    return;
                }
            case 10:
                LiveComposeArrivalActivity liveComposeArrivalActivity = (LiveComposeArrivalActivity) this.target;
                int i14 = LiveComposeArrivalActivity.DEFAULT_INDEX;
                String str12 = (String) liveComposeArrivalActivity.stationList.getItemAtPosition(i);
                // Only the text before the first "/" is kept when the item contains one, so "A/B"
                // becomes "A". Text without a slash splits into one part and stays unchanged.
                String[] split4 = str12.split("/");
                if (1 < split4.length) {
                    str12 = split4[0];
                }
                // The recent route is saved and applied before the URL is built, so it is recorded
                // even though the web view opens afterwards.
                ThemeColors.saveRecent(liveComposeArrivalActivity.route.secondaryName, liveComposeArrivalActivity.route.primaryName, str12);
                ThemeColors.apply();
                // The query puts the route's primary name in `sc1`, the picked station in `sc2`
                // and the secondary name in `r`. Each is formatted and URL-encoded first.
                String str13 = ("?sc1=" + MediaUtils.urlEncode(MetadataHelper.formatStation(liveComposeArrivalActivity.route.primaryName, false))) + "&sc2=" + MediaUtils.urlEncode(MetadataHelper.formatStation(str12, false));
                String str14 = str13 + ("&r=" + MediaUtils.urlEncode(MetadataHelper.formatStation(liveComposeArrivalActivity.route.secondaryName, false)));
                String languageCode = SettingActivity.getQueryParams();
                double d = liveComposeArrivalActivity.latitude;
                // A coordinate is added only when it is above 0.0. `%f` writes six decimals, so
                // 35.5 becomes "&lat=35.500000", and 0.0 adds nothing.
                String format = 0.0d < d ? String.format(Locale.JAPAN, "&lat=%f", new Object[]{Double.valueOf(d)}) : "";
                double d2 = liveComposeArrivalActivity.longitude;
                String composeUrl = str14 + languageCode + format + (0.0d < d2 ? String.format(Locale.JAPAN, "&lng=%f", new Object[]{Double.valueOf(d2)}) : "");
                Intent intent10 = new Intent(liveComposeArrivalActivity, LiveWebViewActivity.class);
                intent10.putExtra("JLRequestPage", 1);
                intent10.putExtra("LiveComposeUrl", composeUrl);
                liveComposeArrivalActivity.startActivity(intent10);
                return;
            case 11:
                LiveComposeRouteActivity liveComposeRouteActivity = (LiveComposeRouteActivity) this.target;
                int i15 = LiveComposeRouteActivity.DEFAULT_INDEX;
                String str15 = (String) liveComposeRouteActivity.stationList.getItemAtPosition(i);
                // The route request uses `c=31` and `p=6`, with the route's primary name in `f`,
                // the tapped station in `r` and `withf=1`. The search task is started with this
                // URL and false.
                String routeFrom = CommonUtils.appendEncoded(liveComposeRouteActivity.route.primaryName, new StringBuilder("&f="));
                String routeTo = CommonUtils.appendEncoded(str15, new StringBuilder("&r="));
                String routeUrl = CommonUtils.appendAll(new StringBuilder(AppSettings.buildSearchUrl(true, false)), "&c=31&p=6", routeFrom, routeTo, "&withf=1");
                new LiveSearchTask(liveComposeRouteActivity, liveComposeRouteActivity.self, str15, (byte) 1).start(routeUrl, false);
                return;
            case 12:
                LiveListActivity liveListActivity = (LiveListActivity) this.target;
                ArrayList arrayList11 = LiveListActivity.allEntries;
                Intent intent11 = new Intent(liveListActivity, LiveDetailActivity.class);
                // The filtered entry at the position is passed to LiveDetailActivity. `routeCount`
                // counts every entry in the static `allEntries` whose line name has the same first
                // segment. If three entries share that segment, the count is 3.
                intent11.putExtra("LiveData", (Serializable) LiveListActivity.filteredEntries.get(i));
                String firstSegment = TrafficSituation.firstSegment(liveListActivity.self, ((TrafficSituation) LiveListActivity.filteredEntries.get(i)).rosenName);
                int i16 = 0;
                for (int i17 = 0; i17 < LiveListActivity.allEntries.size(); i17++) {
                    if (firstSegment.equals(TrafficSituation.firstSegment(liveListActivity.self, ((TrafficSituation) LiveListActivity.allEntries.get(i17)).rosenName))) {
                        i16++;
                    }
                }
                intent11.putExtra("routeCount", i16);
                // The detail screen is started through `filterLauncher`, so its result returns to
                // the list activity.
                liveListActivity.filterLauncher.launch(intent11);
                return;
            case 13:
                LiveFilterFragment liveFilterFragment = (LiveFilterFragment) this.target;
                // The FromDetailFlg setting is saved as true only while the fragment is attached.
                // The intent is still built and started in either case.
                if (liveFilterFragment.getActivity() != null) {
                    AppSettings.saveBoolean("FromDetailFlg", true);
                }
                Intent intent12 = new Intent(liveFilterFragment.getActivity(), LiveDetailActivity.class);
                intent12.putExtra("LiveData", (Serializable) LiveFilterFragment.filteredSituations.get(i));
                String firstSegment2 = TrafficSituation.firstSegment(liveFilterFragment.getActivity(), ((TrafficSituation) LiveFilterFragment.filteredSituations.get(i)).rosenName);
                int i18 = 0;
                // This counts like kind 12, but against the fragment's static `allSituations`, and
                // it starts the detail screen directly instead of through a launcher.
                for (int i19 = 0; i19 < LiveFilterFragment.allSituations.size(); i19++) {
                    if (firstSegment2.equals(TrafficSituation.firstSegment(liveFilterFragment.getActivity(), ((TrafficSituation) LiveFilterFragment.allSituations.get(i19)).rosenName))) {
                        i18++;
                    }
                }
                intent12.putExtra("routeCount", i18);
                liveFilterFragment.startActivity(intent12);
                return;
            case 14:
                LiveSelectArea liveSelectArea = (LiveSelectArea) this.target;
                int i20 = LiveSelectArea.defaultIndex;
                Intent intent13 = new Intent();
                // The tapped position itself is returned as the selected area, with result code
                // 100.
                intent13.putExtra("LIVE_SELECTED_AREA", i);
                liveSelectArea.setResult(100, intent13);
                liveSelectArea.finish();
                return;
            case 15:
                LiveSelectRoute liveSelectRoute = (LiveSelectRoute) this.target;
                int i21 = LiveSelectRoute.defaultIndex;
                // Returns the text of the tapped route under DraralorLiveFilterRoute, with result
                // code 100 as in kind 14.
                String str16 = (String) liveSelectRoute.listView.getItemAtPosition(i);
                Intent intent14 = new Intent();
                intent14.putExtra("DraralorLiveFilterRoute", str16);
                liveSelectRoute.setResult(100, intent14);
                liveSelectRoute.finish();
                return;
            case 16:
                MaaSShopListActivity maaSShopListActivity = (MaaSShopListActivity) this.target;
                int i22 = MaaSShopListActivity.MODE_NONE;
                String lpUrl = AppSettings.lpUrl;
                long currentTimeMillis = System.currentTimeMillis();
                // Taps are throttled through the shared static `AppSettings.lastRefreshTime`. A
                // tap at 10000 ms sets it, and a tap at 11500 ms is ignored because 1500 < 2000. A
                // tap at 12000 ms passes. Ignored taps do not move the timestamp.
                if (currentTimeMillis - AppSettings.lastRefreshTime < 2000L) {
                    return;
                }
                AppSettings.lastRefreshTime = currentTimeMillis;
                Ticket ticket = null;
                // The loop keeps the latest ticket whose flag parses false, but a ticket whose
                // shop product code matches the tapped option ends the loop and wins. Tickets [A
                // unflagged, B matching] give B. With no match, the result is the last unflagged
                // ticket, or null.
                for (int i23 = 0; i23 < maaSShopListActivity.tickets.size(); i23++) {
                    if (!TicketFileManager.parseFlag(((Ticket) maaSShopListActivity.tickets.get(i23)).flag)) {
                        ticket = (Ticket) maaSShopListActivity.tickets.get(i23);
                    }
                    if (((Ticket) maaSShopListActivity.tickets.get(i23)).shopProductCode.equals(((ProductOption) maaSShopListActivity.product.options.get(i)).productId)) {
                        ticket = (Ticket) maaSShopListActivity.tickets.get(i23);
                        break;
                    }
                }
                if (ticket != null) {
                    // A ticket whose flag parses true is logged as "act", any other as "pre".
                    String str17 = TicketFileManager.parseFlag(ticket.flag) ? "act" : "pre";
                    Calendar instance = Calendar.getInstance();
                    // The date is built from the Calendar fields YEAR (1), the MONTH value from
                    // CommonUtils.getCalendarFieldOffset (field 2), DAY_OF_MONTH (5), HOUR_OF_DAY
                    // (11), MINUTE (12) and SECOND (13). All but the year are zero-padded to two
                    // digits.
                    maaSShopListActivity.ticketQuery = String.format(Locale.JAPAN, "&use_type=%s&ticket_type=%s&ticket_code=%s&shop_product_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket", new Object[]{str17, ticket.ticketType, ticket.ticketCode, ticket.shopProductCode, Integer.valueOf(instance.get(1)), CommonUtils.getCalendarFieldOffset(instance, 2, 1), Integer.valueOf(instance.get(5)), Integer.valueOf(instance.get(11)), Integer.valueOf(instance.get(12)), Integer.valueOf(instance.get(13))});
                    // A result of 0 is PackageManager.PERMISSION_GRANTED. With fine location
                    // granted, the query stays in `ticketQuery` for location tracking. Without it,
                    // the query is appended to the comma-separated PF_MAAS_TICKET_LOG setting and
                    // cleared.
                    if (LanguageUtils.checkSelfPermission(maaSShopListActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        maaSShopListActivity.startLocationTracking();
                    } else {
                        CommonUtils.appendAndPost(StringBuilderUtils.startWith(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")), maaSShopListActivity.ticketQuery, ",", "PF_MAAS_TICKET_LOG");
                        maaSShopListActivity.ticketQuery = "";
                    }
                }
                String productName = ((ProductOption) maaSShopListActivity.product.options.get(i)).productName;
                String productCode = ((ProductOption) maaSShopListActivity.product.options.get(i)).productCode;
                try {
                    // The ticket may still be null here. Any exception from opening the ticket is
                    // logged rather than thrown out of the click.
                    TicketFileManager.openTicketFromTab(ticket, i, "", maaSShopListActivity.self, maaSShopListActivity.product, false);
                } catch (Exception e6) {
                    AppHelper.logException(e6);
                }
                return;
            case 17:
                MultiInformationActivity multiInformationActivity = (MultiInformationActivity) this.target;
                int i24 = MultiInformationActivity.NO_RESULT;
                // The index is stored before the request so the response can be tied to the tapped
                // row. `railwayNames`, `railwayTypes` and `gtfsRtIds` are arrays indexed by the
                // same position.
                multiInformationActivity.selectedIndex = i;
                int i25 = multiInformationActivity.viewType;
                int infoPage = 20;
                String infoQuery;
                // View types 1 and 2 build the same query and differ only in the `p` value. Both
                // append the date and keep page 20.
                if (i25 == 1) {
                    StringBuilder infoBuilder = new StringBuilder("&c=75&ri=1&p=rosen&r=");
                    CommonUtils.appendPair(multiInformationActivity.railwayNames[i], "&d=", infoBuilder);
                    infoQuery = infoBuilder.append(multiInformationActivity.trainInfoDate).toString();
                } else if (i25 == 2) {
                    StringBuilder infoBuilder = new StringBuilder("&c=75&ri=1&p=koji&r=");
                    CommonUtils.appendPair(multiInformationActivity.railwayNames[i], "&d=", infoBuilder);
                    infoQuery = infoBuilder.append(multiInformationActivity.trainInfoDate).toString();
                } else if (i25 != 3) {
                    // Any view type other than 1, 2 or 3 builds a query from the railway type and
                    // name and switches to page 19.
                    StringBuilder infoBuilder = StringUtils2.newBuilder(multiInformationActivity.railwayTypes[i], "&r=");
                    infoQuery = CommonUtils.appendEncoded(multiInformationActivity.railwayNames[i], infoBuilder);
                    infoPage = 19;
                } else {
                    // View type 3 is the only one here that starts from the full base URL plus a
                    // bus path. It sends the date and a GTFS-RT id and uses page 137.
                    StringBuilder infoBuilder = new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(AppSettings.getMaaSBusPathFromPorts()).append("&c=270&p=10&d=").append(multiInformationActivity.trainInfoDate).append("&id=").append(multiInformationActivity.gtfsRtIds[i]).append("&rtBusRosen=");
                    infoQuery = CommonUtils.appendEncoded(multiInformationActivity.railwayNames[i], infoBuilder);
                    infoPage = 137;
                }
                // selectedIndex is set above and the route-search mode is cleared before the request starts.
                multiInformationActivity.routeSearchMode = false;
                (multiInformationActivity.httpTask = new TicketTask(multiInformationActivity)).execute(multiInformationActivity, infoQuery, Integer.valueOf(infoPage));
                return;
            case 19:
                RouteSearchResultActivity routeSearchResultActivity = ((RouteFareFragment) this.target).activity;
                routeSearchResultActivity.getClass();
                try {
                    // The whole body sits inside a try, so any exception from the lookups below is
                    // logged and the tap is dropped.
                    RouteSearchResponse routeSearchResponse = routeSearchResultActivity.searchResult;
                    if (routeSearchResponse != null && routeSearchResponse.routes != null) {
                        int currentRouteIndex = routeSearchResultActivity.currentRouteIndex;
                        if (routeSearchResponse.routes.size() > currentRouteIndex) {
                            RouteItem routeItem = routeSearchResultActivity.searchResult.routes.get(currentRouteIndex);
                            // Positions below `featureCount` are feature rows. After them, the
                            // rows come in pairs per section. With 2 feature rows, position 7
                            // gives offset 5 and section 2, odd, so it is a line row. Position 6
                            // gives offset 4 and section 2, even, so it is a station row.
                            int featureCount = routeSearchResultActivity.searchResult.countAllFeatures(routeItem);
                            int i27 = i - featureCount;
                            routeSearchResultActivity.departureHour = i27 / 2;
                            RouteFareFragment routeFareFragment;
                            try {
                                List fragments = routeSearchResultActivity.getSupportFragmentManager().getFragments();
                                // Page 0 is mapped to fragment index 1. If the fragment found
                                // there is not a RouteFareFragment, the next index is tried. A
                                // failure in this lookup is logged and ends the tap.
                                int i28 = routeSearchResultActivity.viewPager.getCurrentItem();
                                Fragment fragment2 = (Fragment) fragments.get(i28 == 0 ? 1 : i28);
                                if (!(fragment2 instanceof RouteFareFragment)) {
                                    routeFareFragment = (RouteFareFragment) routeSearchResultActivity.getSupportFragmentManager().getFragments().get(routeSearchResultActivity.viewPager.getCurrentItem() + 1);
                                } else {
                                    routeFareFragment = (RouteFareFragment) fragment2;
                                }
                            } catch (Exception e3) {
                                AppHelper.logException(e3);
                                return;
                            }
                            if (routeFareFragment != null) {
                                // Feature rows open their route link only in Japanese, and do
                                // nothing otherwise.
                                if (featureCount > 0 && i < featureCount) {
                                    if (LanguageUtils.isJapanese()) {
                                        routeSearchResultActivity.openRouteLink(i);
                                        return;
                                    }
                                } else {
                                    BannerHost bannerAdapter = routeFareFragment.adapter;
                                    // The home banner row opens the ad link, and the three other
                                    // banner positions are ignored, so none of them are treated as
                                    // section rows.
                                    if (i == bannerAdapter.homeIndex) {
                                        routeSearchResultActivity.openAdLink();
                                        return;
                                    }
                                    if (i != bannerAdapter.firstIndex && i != bannerAdapter.secondIndex && i != bannerAdapter.thirdIndex) {
                                        // Even offsets open the station search only on phone
                                        // layouts in Japanese. Odd offsets open the line view on
                                        // phone layouts in any language. Tablet layouts ignore
                                        // both.
                                        if (i27 % 2 == 0) {
                                            if (!DeviceUtils.isTabletLayout() && LanguageUtils.isJapanese()) {
                                                routeSearchResultActivity.openStationSearch(routeSearchResultActivity.departureHour, false);
                                                return;
                                            }
                                        } else if (!DeviceUtils.isTabletLayout()) {
                                            routeSearchResultActivity.onItemClickLine(routeSearchResultActivity.departureHour);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e4) {
                    AppHelper.logException(e4);
                }
                return;
            case 20:
                SearchResultTrainInformationActivity searchResultTrainInformationActivity = (SearchResultTrainInformationActivity) this.target;
                int i29 = SearchResultTrainInformationActivity.DEFAULT_MODE;
                // Position 0 and position size+1 are skipped. Positions 1 to size map to items 0
                // to size-1. Positions from size+2 upward run the route search. With 3 items,
                // positions 1 to 3 are items 0 to 2, position 4 is ignored and position 5
                // searches.
                if (i > 0 && i != searchResultTrainInformationActivity.items.size() + 1) {
                    int i30 = i - 1;
                    if (i30 < searchResultTrainInformationActivity.items.size()) {
                        // `rosenType` picks one of three page parameters, so it must be 0, 1 or 2.
                        // A value outside that range throws ArrayIndexOutOfBoundsException here.
                        String sb = new StringBuilder("&c=70").append(new String[]{"&p=10&rsc=", "&p=50&rsc=", "&p=80&rsc="}[((TrainInformationItem) searchResultTrainInformationActivity.items.get(i30)).rosenType] + ((TrainInformationItem) searchResultTrainInformationActivity.items.get(i30)).number).toString();
                        // The base URL is prefixed unless the query already contains "norijson".
                        // The request runs as page 4 with `isRouteSearch` cleared.
                        if (!sb.contains("norijson")) {
                            sb = AppSettings.buildSearchUrl(true, true).concat(sb);
                        }
                        searchResultTrainInformationActivity.isRouteSearch = false;
                        (searchResultTrainInformationActivity.httpTask = new TicketTask(searchResultTrainInformationActivity)).execute(searchResultTrainInformationActivity, sb, Integer.valueOf(4));
                        return;
                    }
                    int apiVersion2 = -1;
                    try {
                        apiVersion2 = Integer.parseInt("61");
                    } catch (Exception ignored) {
                    }
                    String srme = 38 <= apiVersion2 ? "&srme=3" : "";
                    Object[] os = new Object[3];
                    String searchOptions = SettingActivity.buildSearchParams(false, false, false, "", false, false, "", "");
                    // The route search adds a fixed set of feature flags, then `srme` and the
                    // options. It sets `isRouteSearch` so the response is handled as a route
                    // search, and sends request code 0.
                    String searchUrl = CommonUtils.appendAll(new StringBuilder(AppSettings.buildSearchUrl(true, true)), searchResultTrainInformationActivity.url, "&c=10&p=0&ukai=on&tashainfo=1&kyushu=1&kintetsu=1&lcc=1&busbook=3&skyliner=1&jaldp=1&anadp=1&jal=1&ana=1&fda=1", srme, searchOptions);
                    searchResultTrainInformationActivity.isRouteSearch = true;
                    TicketTask searchTask = searchResultTrainInformationActivity.httpTask = new TicketTask(searchResultTrainInformationActivity);
                    os[0] = searchResultTrainInformationActivity;
                    os[1] = searchUrl;
                    os[2] = 0;
                    searchTask.execute(os);
                }
                return;
            case 21:
                SelectStationActivity selectStationActivity = (SelectStationActivity) this.target;
                int i31 = SelectStationActivity.INITIAL_STAGE;
                int i32 = selectStationActivity.stage;
                String str24 = "";
                // Stage 0 reads from `fNames`, stage 1 from `k1Names` and stage 2 from `tNames`.
                // Any other stage stores "".
                selectStationActivity.storeStation(i32 != 0 ? i32 != 1 ? i32 != 2 ? "" : selectStationActivity.searchState.tNames[i] : selectStationActivity.searchState.k1Names[i] : selectStationActivity.searchState.fNames[i]);
                // The stage is read again after `storeStation`, so any change made by that call
                // decides between searching and refreshing.
                if (selectStationActivity.stage == 3) {
                    SpotCandidates spotCandidates = selectStationActivity.searchState;
                    String str25 = spotCandidates.fSelected;
                    String str26 = spotCandidates.tSelected;
                    String str27 = spotCandidates.k1Selected;
                    // The `f` and `t` stations are always sent. `k1` is appended only when a via
                    // station has been chosen.
                    String concat2 = "&f=" + MediaUtils.urlEncode(str25) + "&t=" + MediaUtils.urlEncode(str26);
                    if (!TextUtils.isEmpty(str27)) {
                        concat2 = CommonUtils.appendEncoded(str27, new StringBuilder(concat2).append("&k1="));
                    }
                    String str28 = AppSettings.pendingUrl;
                    String e5 = SettingActivity.buildSearchParams(selectStationActivity.seishun18Enabled, false, false, "", false, false, "", "");
                    int apiVersion3 = -1;
                    try {
                        apiVersion3 = Integer.parseInt("61");
                    } catch (Exception ignored) {
                    }
                    String srme3 = 38 <= apiVersion3 ? "&srme=3" : str24;
                    Object[] stationArgs = new Object[3];
                    StringBuilder stationBuilder = new StringBuilder(AppSettings.buildSearchUrl(true, true));
                    // The order is base, `c` and `p`, `srme`, stations, the pending URL fragment,
                    // then the options built with `seishun18Enabled`.
                    StringUtils.appendAll(stationBuilder, "&c=10&p=0", srme3, concat2, str28);
                    String stationUrl = stationBuilder.append(e5).toString();
                    TicketTask stationTask = selectStationActivity.httpTask = new TicketTask(selectStationActivity);
                    stationArgs[0] = selectStationActivity;
                    stationArgs[1] = stationUrl;
                    stationArgs[2] = 0;
                    stationTask.execute(stationArgs);
                    return;
                }
                // Before stage 3 is reached, the view is only refreshed so the next list can be
                // shown.
                selectStationActivity.refreshView();
                return;
            case 22:
                Object[] diagramArgs = new Object[3];
                TrainDiagram2ResultActivity2 trainDiagram2ResultActivity2 = (TrainDiagram2ResultActivity2) this.target;
                int i33 = TrainDiagram2ResultActivity2.DEFAULT_STATE;
                TrainTimetable trainTimetable = trainDiagram2ResultActivity2.selectedDiagram;
                String diagramQuery = AppUtils3.buildRouteQuery(trainTimetable.railInfo, i, trainTimetable.searchDate);
                // This task is not stored on the activity, unlike kind 24. The third argument is
                // railInfo.kind (the request type) widened to int, as TrainDiagramItemClickListener sends it.
                AsyncTask diagramTask = new TicketTask(trainDiagram2ResultActivity2);
                // The first argument is the activity's `self` field, while kind 24 passes the
                // activity object directly.
                diagramArgs[0] = trainDiagram2ResultActivity2.self;
                diagramArgs[1] = diagramQuery;
                diagramArgs[2] = (int) trainDiagram2ResultActivity2.selectedDiagram.railInfo.kind;
                diagramTask.execute(diagramArgs);
                return;
            case 23:
                TrainDiagram2ResultActivity2 trainDiagram2ResultActivity22 = (TrainDiagram2ResultActivity2) ((MultiRoleHolder) this.target).target;
                DisplayRow displayRow = (DisplayRow) trainDiagram2ResultActivity22.dataHolder.items.get(i);
                // Rows marked disabled are ignored, and so is every row when the language is not
                // Japanese. Otherwise the row's train index, time and name are passed on.
                if (!displayRow.disabled && LanguageUtils.isJapanese()) {
                    trainDiagram2ResultActivity22.requestDiagramByStop(displayRow.trainIndex, displayRow.hour, displayRow.minute, displayRow.trainName);
                    return;
                }
                return;
            case 24:
                Object[] timetableArgs = new Object[3];
                TrainDiagramResultActivity trainDiagramResultActivity = (TrainDiagramResultActivity) this.target;
                String str29 = TrainDiagramResultActivity.stationName;
                TimetableData timetableData = trainDiagramResultActivity.timetableData;
                // Here `searchDate` is an int and is converted to a string, while kind 22 passes
                // its date field as it is.
                String timetableQuery = AppUtils3.buildRouteQuery(timetableData.railInfo, i, Integer.toString(timetableData.searchDate));
                TicketTask timetableTask = trainDiagramResultActivity.httpTask = new TicketTask(trainDiagramResultActivity);
                TimetableData timetableData2 = trainDiagramResultActivity.timetableData;
                timetableArgs[0] = trainDiagramResultActivity;
                timetableArgs[1] = timetableQuery;
                timetableArgs[2] = (int) timetableData2.railInfo.kind;
                timetableTask.execute(timetableArgs);
                return;
            case 25:
                TrainDiagramSelectActivity trainDiagramSelectActivity = (TrainDiagramSelectActivity) this.target;
                int i34 = TrainDiagramSelectActivity.defaultMode;
                TransitSearchResult transitSearchResult = trainDiagramSelectActivity.searchState;
                // The tap is dropped when `searchState` is null or the position is beyond the
                // `labels` array.
                if (transitSearchResult != null) {
                    String[] labels = transitSearchResult.labels;
                    if (labels != null && labels.length > i) {
                        if (trainDiagramSelectActivity.type2Mode) {
                            ArrayList rows = transitSearchResult.rows;
                            // In type-2 mode, a null `rows` list also stops the tap, and so does a
                            // row holding an "hour_header" key, because such a row is a section
                            // header and not a station.
                            if (rows == null || ((HashMap) rows.get(i)).get("hour_header") != null) {
                                return;
                            }
                        }
                        String str30 = trainDiagramSelectActivity.searchState.labels[i];
                        String str31 = str30;
                        // Outside Japanese, the reading at the same index is used as the display
                        // form when `labelReadings` exists. The label itself is still stored as
                        // `stationName` and passed to the query.
                        if (!LanguageUtils.isJapanese()) {
                            String[] strArr3 = trainDiagramSelectActivity.searchState.labelReadings;
                            if (strArr3 != null) {
                                str31 = strArr3[i];
                            }
                        }
                        trainDiagramSelectActivity.stationName = str30;
                        if (trainDiagramSelectActivity.type2Mode) {
                            TransitSearchResult transitSearchResult3 = trainDiagramSelectActivity.searchState;
                            ArrayList rows3 = transitSearchResult3.rows;
                            if (rows3 != null) {
                                // In type-2 mode the row map supplies the line, direction and
                                // departure station before the query is built. The query therefore
                                // reflects the tapped row.
                                transitSearchResult3.secondaryName = (String) ((HashMap) rows3.get(i)).get("rosen_name");
                                TransitSearchResult transitSearchResult4 = trainDiagramSelectActivity.searchState;
                                transitSearchResult4.quaternaryName = (String) ((HashMap) transitSearchResult4.rows.get(i)).get("direction");
                                TransitSearchResult transitSearchResult5 = trainDiagramSelectActivity.searchState;
                                transitSearchResult5.primaryName = (String) ((HashMap) transitSearchResult5.rows.get(i)).get("from_eki");
                            }
                        }
                        trainDiagramSelectActivity.requestSearch(trainDiagramSelectActivity.searchState.buildQuery(trainDiagramSelectActivity, str30, trainDiagramSelectActivity.torKey, trainDiagramSelectActivity.type2Mode, str31));
                    }
                }
                return;
            case 26:
                TrainSearchResultActivity trainSearchResultActivity = (TrainSearchResultActivity) this.target;
                int i35 = TrainSearchResultActivity.DEFAULT_FLAG;
                // The index is stored before `openSelectedRoute`, which runs with the selection
                // already in place.
                trainSearchResultActivity.selectedIndex = i;
                trainSearchResultActivity.openSelectedRoute();
                return;
            default:
                UserInfoActivity userInfoActivity = (UserInfoActivity) this.target;
                ResponseParser userSession = UserInfoActivity.userInfo;
                // Rows are matched by comparing the tapped view's text with string resources, so
                // the view must be a TextView. Text checks run first, so a row whose text matches
                // is never handled by its position.
                TextView textView = (TextView) view;
                if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_130b2d))) {
                    // When signed in, the purchase row opens the billing web view. Otherwise it
                    // opens the LP screen with mode 18.
                    if (TransitUtils.isSignedIn()) {
                        userInfoActivity.startActivity(new Intent(userInfoActivity, PlayBillingWebviewActivity.class));
                    } else {
                        TransitUtils.startLpActivity(18, userInfoActivity.self);
                    }
                } else if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_1307ed))) {
                    // Two different labels lead to the same LpActivity in mode 0.
                    Intent intent = new Intent(userInfoActivity, LpActivity.class);
                    intent.putExtra("LpMode", 0);
                    userInfoActivity.startActivity(intent);
                } else if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_1307f3))) {
                    Intent intent = new Intent(userInfoActivity, LpActivity.class);
                    intent.putExtra("LpMode", 0);
                    userInfoActivity.startActivity(intent);
                } else if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_130eb4))) {
                    userInfoActivity.openMemberPage("");
                } else if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_1309d3))) {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(userInfoActivity.self);
                    // Both confirmation dialogs format their message with the same resource
                    // argument. They differ only in the message and in the positive listener kind,
                    // 10 or 11.
                    String confirmMessage = userInfoActivity.getString(R.string.text_1309d4, userInfoActivity.getString(R.string.text_1301ad));
                    dialogBuilder.params.message = confirmMessage;
                    dialogBuilder.setPositiveButtonRes(R.string.text_13126b, new UserInfoClickListener(userInfoActivity, (byte) 10));
                    dialogBuilder.setNegativeButtonRes(R.string.text_13094d, new DismissClickListener((byte) 25));
                    dialogBuilder.create();
                    if (!userInfoActivity.isFinishing()) {
                        dialogBuilder.show();
                    }
                } else if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_1309d7))) {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(userInfoActivity.self);
                    String confirmMessage = userInfoActivity.getString(R.string.text_1309d8, userInfoActivity.getString(R.string.text_1301ad));
                    dialogBuilder.params.message = confirmMessage;
                    dialogBuilder.setPositiveButtonRes(R.string.text_13126b, new UserInfoClickListener(userInfoActivity, (byte) 11));
                    dialogBuilder.setNegativeButtonRes(R.string.text_13094d, new DismissClickListener((byte) 25));
                    dialogBuilder.create();
                    if (!userInfoActivity.isFinishing()) {
                        dialogBuilder.show();
                    }
                } else {
                    if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_130d22))) {
                        String baseUrl = AppSettings.baseUrl;
                        // The service URL carries the Eid, a fixed service id and the query
                        // parameters. If starting the activity throws, the error is logged and the
                        // later checks still run.
                        String svcUrl = "https://ssl.transit.example/nrs/svclink.cgi?Eid=" + AppSettings.getEid() + "&ServiceId=plus-android" + SettingActivity.getQueryParams();
                        try {
                            Intent intent = new Intent(userInfoActivity, SvcLinkActivity.class);
                            intent.putExtra("svcurl", svcUrl);
                            userInfoActivity.startActivity(intent);
                            return;
                        } catch (Exception e7) {
                            AppHelper.logException(e7);
                        }
                    }
                    if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_1300dc))) {
                        AlertDialog.Builder inputBuilder = new AlertDialog.Builder(userInfoActivity.self);
                        // The EditText from the inflated layout is passed to the positive
                        // listener, which reads the entered value from it.
                        View inputView = LayoutInflater.from(userInfoActivity.self).inflate(R.layout.layout_0c0133, null);
                        EditText editText = (EditText) inputView.findViewById(R.id.id_090d7f);
                        inputBuilder.setView(inputView);
                        inputBuilder.setPositiveButton(R.string.text_130a02, new InputDialogClickListener(userInfoActivity, editText, (byte) 1));
                        if (!userInfoActivity.isFinishing()) {
                            inputBuilder.show();
                        }
                    } else if (textView.getText().toString().equals(userInfoActivity.getString(R.string.text_13082f))) {
                        AlertDialog.Builder messageBuilder = new AlertDialog.Builder(userInfoActivity.self);
                        // The message depends on `checkValidStatus`, and the positive button uses
                        // UserInfoClickListener kind 12.
                        messageBuilder.setMessage(TransitUtils.checkValidStatus() ? R.string.text_1306ed : R.string.text_1306ec);
                        messageBuilder.setPositiveButton(R.string.text_13126b, new UserInfoClickListener(userInfoActivity, (byte) 12));
                        messageBuilder.setNegativeButton(R.string.text_13094d, new DismissClickListener((byte) 25));
                        messageBuilder.create();
                        if (!userInfoActivity.isFinishing()) {
                            messageBuilder.show();
                        }
                    } else if (TransitUtils.isSignedIn()) {
                        if (!TransitUtils.isTemporaryMember()) {
                            if (i == 0) {
                                // Positions 0 and 2 both call update.cgi, and only position 2 adds
                                // the PassUp extra. Position 1 calls unify.cgi instead.
                                Intent intent = new Intent(userInfoActivity, SharedAuthWebActivity.class);
                                intent.putExtra("title", userInfoActivity.getString(R.string.text_130f3d));
                                intent.putExtra("cginame", "update.cgi");
                                intent.putExtra("nexturl", "nrkj://");
                                userInfoActivity.startActivity(intent);
                            } else if (i == 1) {
                                Intent intent = new Intent(userInfoActivity, SharedAuthWebActivity.class);
                                intent.putExtra("title", userInfoActivity.getString(R.string.text_130f3c));
                                intent.putExtra("cginame", "unify.cgi");
                                intent.putExtra("nexturl", "nrkj://");
                                userInfoActivity.startActivity(intent);
                            } else if (i == 2) {
                                Intent intent = new Intent(userInfoActivity, SharedAuthWebActivity.class);
                                intent.putExtra("title", userInfoActivity.getString(R.string.text_130f3b));
                                intent.putExtra("cginame", "update.cgi");
                                intent.putExtra("nexturl", "nrkj://");
                                intent.putExtra("PassUp", "&PassUp=1");
                                userInfoActivity.startActivity(intent);
                            } else if (i == 3) {
                                MediaUtils.urlEncode("nrkj://");
                                AppSettings.getReturnParams(false);
                                // The return URL is URL-encoded and followed by the return
                                // parameters before the browser is opened with ACTION_VIEW.
                                userInfoActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://id.transit.example/account/?c=upmail&curl=" + MediaUtils.urlEncode("nrkj://") + AppSettings.getReturnParams(false))));
                            } else if (i == 4) {
                                AppSettings.getMemberPageUrl();
                                userInfoActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppSettings.getMemberPageUrl())));
                            } else if (i == 5) {
                                userInfoActivity.startActivity(new Intent(userInfoActivity, MaaSTicketActivity.class));
                            }
                        } else if (i == 0) {
                            // For a temporary member, position 0 opens registration with `regmail`
                            // set, and position 1 opens the LP screen with mode 21.
                            Intent intent = new Intent(userInfoActivity, UserTempRegActivity.class);
                            intent.putExtra("regmail", true);
                            userInfoActivity.startActivity(intent);
                        } else if (i == 1) {
                            TransitUtils.startLpActivity(21, userInfoActivity.self);
                        } else if (i == 2) {
                            Intent intent = new Intent(userInfoActivity, SharedAuthWebActivity.class);
                            intent.putExtra("title", userInfoActivity.getString(R.string.text_130f3c));
                            intent.putExtra("cginame", "unify.cgi");
                            intent.putExtra("nexturl", "nrkj://");
                            userInfoActivity.startActivity(intent);
                        } else if (i == 3) {
                            AppSettings.getMemberPageUrl();
                            userInfoActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppSettings.getMemberPageUrl())));
                        }
                    } else if (i == 0) {
                        // A signed-out user at position 0 goes to FirebaseAuthActivity, and this
                        // screen finishes so it is not left behind the sign-in flow.
                        userInfoActivity.startActivity(new Intent(userInfoActivity, FirebaseAuthActivity.class));
                        userInfoActivity.finish();
                    }
                }
                return;
        }
    }
}
