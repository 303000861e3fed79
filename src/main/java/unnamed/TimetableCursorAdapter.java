/*
 * Shows saved timetable history entries, each stored as one comma-separated string. A tap builds a
 * search URL from the entry and starts a TicketTask on the owning activity. A long press opens a
 * dialog to edit the entry's title, pre-filled from its fields. Both handlers read field 0 as the
 * entry kind.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.myData.MyTimetableActivity2;

public final class TimetableCursorAdapter extends HistoryCursorAdapter {
    public final MyTimetableActivity2 activity;

    public TimetableCursorAdapter(MyTimetableActivity2 activity2, Cursor cursor, Context context, boolean z) {
        super(cursor, context, z, (byte) 0);
        this.activity = activity2;
    }

    /**
     * While the activity is in edit mode, taps do nothing beyond passing that mode on to the list.
     */
    @Override
    public final void onItemSelected(String historyData) {
        ItemTouchHelper timetableViewState = MyTimetableActivity2.timetableState;
        MyTimetableActivity2 activity2 = this.activity;
        // the list takes over the activity's edit mode; items are only opened outside of it
        if (!(this.showActions = activity2.historyMode)) {
            String[] split = historyData.split(",");
            // Diagram entries need at least five fields: field 1 feeds este and r, field 2 feeds
            // estr and dn, and field 4 feeds t and the value appended last.
            if (split[0].equals("TRAINDIAGRAM_TYPE2")) {
                StringBuilder urlBuilder = new StringBuilder(AppSettings.buildSearchUrl(true, true));
                urlBuilder.append(AppSettings.buildRailModeParam());
                urlBuilder.append("&c=30&p=0&dmode=4&e=");
                CommonUtils.appendEncodedTo(split[1], "&este=", urlBuilder);
                CommonUtils.appendEncodedTo(split[1], "&r=", urlBuilder);
                CommonUtils.appendEncodedTo(split[2], "&estr=", urlBuilder);
                CommonUtils.appendEncodedTo(split[2], "&dn=", urlBuilder);
                CommonUtils.appendEncodedTo(split[4], "&t=", urlBuilder);
                String url = CommonUtils.appendEncoded(split[4], urlBuilder);
                BaseBundle extras = activity2.getIntent().getExtras();
                // The date parameter is added only when the intent carries all three of year,
                // month and day.
                if (!(extras == null || !extras.containsKey("year") || !extras.containsKey("month") || !extras.containsKey("day"))) {
                    url = url.concat(TrafficInfoRepository.formatDateParam(extras.getInt("year"), extras.getInt("month"), extras.getInt("day")));
                }
                // Each request replaces the activity's httpTask. The third argument, 100 here,
                // separates diagram requests from the value 1 used below.
                activity2.httpTask = new TicketTask(activity2);
                activity2.httpTask.execute(activity2, url, 100);
                return;
            }
            // Other entries may be short: a sixth field becomes the activity's query string, and
            // missing fields 1 to 4 become null.
            if (split.length > 5) {
                activity2.queryString = split[5];
            }
            String str2 = split.length > 4 ? split[4] : null;
            String str3 = split.length > 3 ? split[3] : null;
            String str4 = split.length > 2 ? split[2] : null;
            String str5 = split.length > 1 ? split[1] : null;
            String registrationParam = SettingActivity.getRegistrationParam();
            StringBuilder urlBuilder = new StringBuilder(AppSettings.buildSearchUrl(true, true));
            urlBuilder.append(AppSettings.buildRailModeParam());
            urlBuilder.append("&c=31");
            String params = CommonUtils.appendEncoded(str3, new StringBuilder("&p=0&ti=1&f=" + MediaUtils.urlEncode(str5) + "&r=" + MediaUtils.urlEncode(str4) + "&t="));
            // The "&tor=" parameter is added only when field 4 exists and is non-empty.
            if (str2 != null && str2.length() > 0) {
                params = CommonUtils.appendEncoded(str2, StringUtils2.concatToBuilder(params, "&tor="));
            }
            // The registration parameter is joined after the entry's own parameters, before the
            // optional date.
            String url = StringUtils.appendAndBuild(params, registrationParam, urlBuilder);
            BaseBundle extras2 = activity2.getIntent().getExtras();
            if (!(extras2 == null || !extras2.containsKey("year") || !extras2.containsKey("month") || !extras2.containsKey("day"))) {
                url = url.concat(TrafficInfoRepository.formatDateParam(extras2.getInt("year"), extras2.getInt("month"), extras2.getInt("day")));
            }
            activity2.httpTask = new TicketTask(activity2);
            TicketTask ticketTask = activity2.httpTask;
            Object[] objArr = new Object[3];
            objArr[0] = activity2;
            objArr[1] = url;
            objArr[2] = Integer.valueOf(1);
            ticketTask.execute(objArr);
        }
    }

    /**
     * Builds a default title and shows an edit dialog. The entry needs at least four fields, or
     * indexing throws an ArrayIndexOutOfBoundsException.
     */
    @Override
    public final void onItemLongPressed(String str) {
        String title;
        String str2 = " ";
        String[] split = str.split(",");
        // This kind test uses startsWith, while the tap handler uses equals, so an entry such as
        // "TRAINDIAGRAM_TYPE2X,..." takes this path here but not there.
        if (split[0].startsWith("TRAINDIAGRAM_TYPE2")) {
            String str3 = split[1];
            String str4 = split[2];
            String str5 = split[3];
            Locale locale = Locale.JAPAN;
            // Fields 1, 2 and 3 of "TRAINDIAGRAM_TYPE2,S,L,D" give the title "L S （D）".
            title = str4 + " " + str3 + " （" + str5 + "）";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(split[1]);
            sb.append("～");
            sb.append(split[3]);
            // Other entries read field 1, a tilde, field 3, a space, then field 2; "K,A,R,B" gives
            // "A～B R".
            title = CommonUtils.concat3(sb.toString(), str2, split[2]);
        }
        MyTimetableActivity2 activity2 = this.activity;
        View view = LayoutInflater.from(activity2.self).inflate(R.layout.dialog_title_edittext, null);
        EditText editText = (EditText) view.findViewById(R.id.title_edittext);
        editText.setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity2.self);
        builder.setView(view);
        // The confirm listener gets the edit box, the original title and the raw entry string.
        builder.setPositiveButton(activity2.getString(R.string.ok), new TitleEditClickListener(this, editText, title, str, (byte) 0));
        builder.setNegativeButton(activity2.getString(R.string.cancel), new CancelClickListener((byte) 21));
        // The dialog is skipped when the activity is finishing, so nothing is shown over a closing
        // window.
        if (!activity2.isFinishing()) {
            builder.show();
        }
    }
}
