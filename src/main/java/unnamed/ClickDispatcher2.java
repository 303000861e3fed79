/*
 * Click listener that runs one of several screen actions, chosen by a byte kind, on a target
 * object cast to the type that kind expects. Depending on the kind, it opens an hour picker dialog
 * for the swap setting, opens a theme web page, starts a bus location search or a train or route
 * search from a diagram result, closes a guide screen, or asks for confirmation on the user info
 * screen. The kind and target are fixed at construction, so each listener instance always performs
 * the same action.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.Locale;

import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.TransGuideActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.timer.TimerSettingSwapActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramChainResultActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final byte kind;
    public final Object target;

    public ClickDispatcher2(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The target must match the type the kind expects, or the cast throws ClassCastException;
        // kind 5 and values above 7 match no case, so the click does nothing.
        switch (this.kind) {
            case 0:
                TimerSettingSwapActivity timerSettingSwapActivity = (TimerSettingSwapActivity) this.target;
                int i = TimerSettingSwapActivity.NO_VALUE;
                // Hours offered run from 4:00 to 27:00
                int i2 = 24;
                int i3 = 0;
                // One label per picker index, where index n shows hour n + 4 padded to two
                // characters, so index 0 reads " 4:00" and index 23 reads "27:00".
                String[] strArr = new String[24];
                while (i3 < i2) {
                    strArr[i3] = String.format(Locale.JAPAN, "%2d:00", Integer.valueOf(i3 + 4));
                    i3++;
                    i2 = 24;
                }
                NumberPicker numberPicker = new NumberPicker(timerSettingSwapActivity);
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(23);
                numberPicker.setDisplayedValues(strArr);
                // Converts the stored hour to a picker index by subtracting the 4-hour offset,
                // e.g. swapHour 6 selects index 2.
                numberPicker.setValue(timerSettingSwapActivity.swapHour - 4);
                numberPicker.setWrapSelectorWheel(false);
                // 393216 is FOCUS_BLOCK_DESCENDANTS, which keeps the picker's text field from
                // taking focus, so the keyboard does not open.
                numberPicker.setDescendantFocusability(393216);
                AlertDialog.Builder builder = new AlertDialog.Builder(timerSettingSwapActivity);
                builder.setTitle(R.string.timer_time_swap_dialog_title);
                builder.setView(numberPicker);
                // The confirm handler receives the activity and the picker; the cancel button has
                // no listener and only closes the dialog.
                builder.setPositiveButton(timerSettingSwapActivity.getString(R.string.text_130a02), new DialogClickHandler(timerSettingSwapActivity, numberPicker, (byte) 1));
                builder.setNegativeButton(R.string.text_1302a9, null);
                // Showing a dialog for an activity that is finishing can fail, so the dialog
                // appears only while the activity is still live.
                if (!timerSettingSwapActivity.isFinishing()) {
                    builder.show();
                    // Colors the picker's EditText child, which displays the selected hour, opaque
                    // red (-65536 is 0xFFFF0000), then redraws the picker.
                    int childCount = numberPicker.getChildCount();
                    for (int i4 = 0; i4 < childCount; i4++) {
                        View childAt = numberPicker.getChildAt(i4);
                        if (childAt instanceof EditText) {
                            ((EditText) childAt).setTextColor(-65536);
                            numberPicker.invalidate();
                        }
                    }
                    return;
                }
                return;
            case 1:
                TimetableAdapter2 timetableAdapter2 = (TimetableAdapter2) this.target;
                Context context2 = timetableAdapter2.activity;
                // Opens the theme page in the in-app web view, using the adapter's activity as the
                // context.
                Intent intent3 = new Intent(context2, ThemeWebViewActivity.class);
                intent3.putExtra("WEBVIEW_TARGETURL", "https://campaign.example/theme/app.html");
                context2.startActivity(intent3);
                return;
            case 2:
                TrainDiagram2ResultActivity2 trainDiagram2ResultActivity2 = (TrainDiagram2ResultActivity2) this.target;
                int i5 = TrainDiagram2ResultActivity2.DEFAULT_STATE;
                Intent intent4 = new Intent(trainDiagram2ResultActivity2, BuslocSearchActivity.class);
                // Requires fromNames to have at least one element, and only the first from-name is
                // passed.
                intent4.putExtra("FROM_STATION", trainDiagram2ResultActivity2.selectedDiagram.fromNames[0]);
                // For companies that isTokyoBusCompany accepts, the destination comes from
                // busLocation[1], which needs at least two elements; for other companies busTo is
                // used.
                intent4.putExtra("TO_STATION", BuslocSearchActivity.isTokyoBusCompany(trainDiagram2ResultActivity2.selectedDiagram.company) ? trainDiagram2ResultActivity2.selectedDiagram.busLocation[1] : trainDiagram2ResultActivity2.selectedDiagram.busTo);
                intent4.putExtra("ROSEN_NAME", trainDiagram2ResultActivity2.selectedDiagram.routeName);
                intent4.putExtra("BUS_COMPANY", trainDiagram2ResultActivity2.selectedDiagram.company);
                intent4.putExtra("FROMTRAINDIAGRAM", true);
                intent4.putExtra("SET_ROUTE", true);
                trainDiagram2ResultActivity2.startActivity(intent4);
                return;
            case 3:
                TrainDiagramChainResultActivity trainDiagramChainResultActivity = (TrainDiagramChainResultActivity) this.target;
                int i6 = TrainDiagramChainResultActivity.NO_RESULT;
                // The event is logged before the status check, so it is recorded even when no
                // search runs.
                MetadataHelper.logEventWithLabel("TrainDiagram", "ChainResultTrainSearch");
                if (TransitUtils.checkValidStatus()) {
                    String str = trainDiagramChainResultActivity.fromNode;
                    // Without both endpoints, the search falls back to RouteSearchActivity and
                    // passes the train's date, line name, line id, departure station and time from
                    // chainResult.
                    if (TextUtils.isEmpty(str) || TextUtils.isEmpty(trainDiagramChainResultActivity.toNode)) {
                        Intent intent5 = new Intent(trainDiagramChainResultActivity, RouteSearchActivity.class);
                        intent5.putExtra("TRAINSEARCHDATE", trainDiagramChainResultActivity.chainResult.date);
                        intent5.putExtra("TRAINSEARCHRESSYA", trainDiagramChainResultActivity.chainResult.lineName);
                        intent5.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainDiagramChainResultActivity.chainResult.lineId);
                        intent5.putExtra("TRAINSEARCHRESSYAHATSU", trainDiagramChainResultActivity.chainResult.fromStation);
                        intent5.putExtra("TRAINSEARCHRESSYAHATSUJIKOKU", trainDiagramChainResultActivity.chainResult.time);
                        trainDiagramChainResultActivity.startActivity(intent5);
                        return;
                    }
                    // Builds the endpoint part, e.g. from A to B gives "&f=A&t=B" after URL
                    // encoding.
                    String concat = ListUtils.concat4("&f=", MediaUtils.urlEncode(str), "&t=", MediaUtils.urlEncode(trainDiagramChainResultActivity.toNode));
                    String buildSearchParams = SettingActivity.buildSearchParams(false, AppSettings.isRailCodePair(trainDiagramChainResultActivity.fromNode, trainDiagramChainResultActivity.toNode), false, "", true, false, "", "");
                    Locale.getDefault();
                    TrainBoardInfo settings = trainDiagramChainResultActivity.chainResult;
                    // Stores the date part in the static AppSettings.pendingUrl, which is state
                    // that other code can read; the time is fixed at 0400.
                    AppSettings.pendingUrl = CommonUtils.concat3("&d=", settings.date, "&tm=0400&ft=0");
                    String str2 = "&splid=" + settings.lineId;
                    Locale.getDefault();
                    // The final query runs in this order: fixed prefix, endpoints, date part,
                    // search options, then the line id.
                    String concat5 = CommonUtils.concat5("&c=10&p=0&srme=3&xpd=0", concat, AppSettings.pendingUrl, buildSearchParams, str2);
                    AppSettings.isRailCodePair(trainDiagramChainResultActivity.fromNode, trainDiagramChainResultActivity.toNode);
                    String concat6 = AppSettings.buildSearchUrl(true, true).concat(concat5);
                    // Resets resultType and keeps the task in httpTask before executing it with
                    // the activity, the full URL and 0.
                    trainDiagramChainResultActivity.resultType = 0;
                    TicketTask ticketTask = new TicketTask(trainDiagramChainResultActivity);
                    trainDiagramChainResultActivity.httpTask = ticketTask;
                    ticketTask.execute(trainDiagramChainResultActivity, concat6, 0);
                    return;
                }
                // Reached only when checkValidStatus fails, so no search runs.
                TransitUtils.startLpActivity(30, trainDiagramChainResultActivity.context);
                return;
            case 4:
                ScheduleAdapter scheduleAdapter = (ScheduleAdapter) this.target;
                Context context3 = scheduleAdapter.context;
                // Opens the same theme page as kind 1, this time from the schedule adapter's
                // context.
                Intent intent6 = new Intent(context3, ThemeWebViewActivity.class);
                intent6.putExtra("WEBVIEW_TARGETURL", "https://campaign.example/theme/app.html");
                context3.startActivity(intent6);
                return;
            case 6:
                TransGuideActivity transGuideActivity = (TransGuideActivity) this.target;
                int i7 = TransGuideActivity.DEFAULT_INDEX;
                // Kind 6 only closes the guide screen.
                transGuideActivity.finish();
                return;
            case 7:
                UserInfoActivity userInfoActivity = (UserInfoActivity) this.target;
                ResponseParser responseParser = UserInfoActivity.userInfo;
                String string = userInfoActivity.getString(R.string.useer_info_unregister_pseudo_msg);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(userInfoActivity);
                builder2.setIcon(AppSettings.getPfIconResId());
                builder2.setTitle(R.string.dialog_question);
                builder2.setMessage(string);
                // Confirming hands off to UserInfoClickListener with code 14, and the negative
                // button uses DialogClickListener3 with code 25.
                builder2.setPositiveButton(R.string.text_13126b, new UserInfoClickListener(userInfoActivity, (byte) 14));
                builder2.setNegativeButton(R.string.text_13094d, new DialogClickListener3((byte) 25));
                builder2.create();
                // As in kind 0, the dialog is shown only while the activity is not finishing.
                if (!userInfoActivity.isFinishing()) {
                    builder2.show();
                    return;
                }
                return;
        }
    }
}
