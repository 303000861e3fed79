/*
 * Shows the details of one station facility as a list of label and value rows, and lets the user
 * send a report about it by mail. onCreate reads the line, station and facility fields from the
 * intent extras. It then parses the JSON under "result_object" into a summary row followed by
 * optional rows for floor, counts, toilet service, lockers, charge, opening hours, access and last
 * edit. buildReportBody reuses the fields captured there when sendReportMail composes the mail, so
 * onCreate has to have run first.
 */
package jp.co.draralor.nrkj.pinchmap;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import pinchmapui.OkButtonListener;
import pinchmapui.PinchMapDetailAdapter;
import pinchmapui.PinchMapItem;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;

import listeners.ReportClickListener;

import utils.JsonUtil;

public class PinchMapDetailActivity extends BaseAppCompatActivity {
    public static final int NO_FLAG = 0x00;

    /**
     * Empty defaults keep the summary row and report body blank when the matching extra is absent.
     */
    String equipName = "";
    String assortId = "";
    String location = "";
    String spot = "";
    ArrayList<PinchMapItem> items;

    private ListView listView;
    private String lineName;
    private String stationName;

    /**
     * Opens a mail chooser with a fixed recipient. The subject is the inquiry title, formatted
     * with the app's full name, followed by the report suffix. The detail screen closes once the
     * chooser starts. If no activity can take the intent, the resulting ActivityNotFoundException
     * shows an error dialog instead.
     */
    public static void sendReportMail(final PinchMapDetailActivity act) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A bare "mailto:" URI with ACTION_SENDTO limits the match to apps that handle mail.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@helpdesk.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.nrkj_about_inquire_mail_title, act.getString(R.string.app_fullname)) + act.getString(R.string.pinch_map_report));
            intent.putExtra(Intent.EXTRA_TEXT, act.buildReportBody());
            act.startActivity(Intent.createChooser(intent, ""));
            act.finish();
        } catch (ActivityNotFoundException e) {
            final AlertDialog.Builder error = new AlertDialog.Builder(act);
            error.setTitle(R.string.err);
            error.setMessage(R.string.error_settings_mail);
            error.setNeutralButton(act.getString(R.string.ok), OkButtonListener.INSTANCE);
            // A dialog shown on an activity that is finishing would have no window to attach to,
            // so it is skipped then.
            if (!act.isFinishing()) {
                error.show();
            }
        }
    }

    /**
     * Joins the parts in a fixed order: header, line, station, equipment, place, footer, then the
     * support info from FaqMessageActivity. The place is written as "[location] spot", e.g.
     * location "改札内" and spot "北口付近" give "[改札内] 北口付近".
     */
    private String buildReportBody() {
        String linename = getString(R.string.pinch_map_report_linename) + lineName + "\n";
        String stationname = getString(R.string.pinch_map_report_stationname) + stationName + "\n";
        String equip = getString(R.string.pinch_map_report_equip) + equipName + "\n";
        String place = getString(R.string.pinch_map_report_place) + "[" + location + "] " + spot + "\n";
        StringBuilder body = new StringBuilder();
        body.append(getString(R.string.pinch_map_report_header_message));
        body.append(linename);
        body.append(stationname);
        body.append(equip);
        body.append(place);
        body.append(getString(R.string.pinch_map_report_footer_message));
        body.append(FaqMessageActivity.getSupportInfo(true));
        return body.toString();
    }

    @Override
    protected final void init() {
        layoutResId = R.layout.activity_pinchmap_detail;
        title = getString(R.string.pinch_map);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.pinchmap_detail_layout).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
        findViewById(R.id.pinchmap_detail_layout2).setBackgroundColor(ThemeColors.getSubBackgroundColor(getApplicationContext()));
        findViewById(R.id.report_pinchmap_layout).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
        listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.emptyView));
        items = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is optional, and a missing key leaves its field at its default.
            if (extras.containsKey("result_roseneki")) {
                stationName = extras.getString("result_roseneki");
                ((TextView) findViewById(R.id.stationLabel)).setText(stationName);
            }
            if (extras.containsKey("result_rosen")) {
                lineName = extras.getString("result_rosen");
                ((TextView) findViewById(R.id.lineLabel)).setText(lineName);
            }
            if (extras.containsKey("result_assort")) {
                equipName = extras.getString("result_assort");
            }
            if (extras.containsKey("result_assortid")) {
                assortId = extras.getString("result_assortid");
            }
            if (extras.containsKey("result_location")) {
                location = extras.getString("result_location");
            }
            if (extras.containsKey("result_spot")) {
                spot = extras.getString("result_spot");
            }
            // The summary row is added before parsing, but the adapter is attached only at the end
            // of the try block. A JSON or number error anywhere therefore leaves the list showing
            // its empty view.
            if (extras.containsKey("result_object")) {
                String sObject = extras.getString("result_object");
                PinchMapItem item = new PinchMapItem();
                item.setAssort(equipName);
                item.setAssortId(assortId);
                item.setLocation(location);
                item.setSpot(spot);
                items.add(item);
                try {
                    JSONObject object = new JSONObject(sObject);
                    // A floor row appears only for a non-empty string, so "floor": "" adds
                    // nothing.
                    if (object.has("floor")) {
                        if (object.getString("floor").length() > 0) {
                            PinchMapItem item2 = new PinchMapItem();
                            item2.setName("フロア");
                            item2.setValue(object.getString("floor"));
                            items.add(item2);
                        }
                    }
                    // Added whenever the key exists; a value that is not an array throws
                    // JSONException and ends parsing.
                    if (object.has("wctypes")) {
                        PinchMapItem item2 = new PinchMapItem();
                        item2.setName("個数");
                        item2.setValue(JsonUtil.formatWcTypes(object.getJSONArray("wctypes")));
                        items.add(item2);
                    }
                    // Service details are shown only for the "toilet" assort id, even if other
                    // types carry the key.
                    if (assortId.equals("toilet")) {
                        if (object.has("service")) {
                            if (object.getString("service").length() > 0) {
                                PinchMapItem item2 = new PinchMapItem();
                                item2.setName("詳細");
                                item2.setValue(object.getString("service"));
                                items.add(item2);
                            }
                        }
                    }
                    if (object.has("lockertypes")) {
                        PinchMapItem item2 = new PinchMapItem();
                        item2.setName("個数\n料金");
                        String strLocker = JsonUtil.formatLockerTypes(object.getJSONArray("lockertypes"));
                        item2.setValue(strLocker);
                        items.add(item2);
                    }
                    if (object.has("charge")) {
                        // Only a positive charge gets a row, e.g. 300 becomes "¥300" and 0 adds
                        // nothing.
                        if (object.getInt("charge") > 0) {
                            PinchMapItem item2 = new PinchMapItem();
                            item2.setName("料金");
                            item2.setValue("¥" + (object.getInt("charge")));
                            items.add(item2);
                        }
                    }
                    // The hours row appears when both start and end are non-empty, or when a
                    // non-empty note exists on its own.
                    if ((object.has("starttm") &&
                            object.getString("starttm").length() > 0 &&
                            object.has("endtm") &&
                            object.getString("endtm").length() > 0) ||
                            (object.has("tmnote") &&
                                    object.getString("tmnote").length() > 0)) {
                        String note = "";
                        if (object.has("tmnote")) {
                            if (object.getString("tmnote").length() > 0) {
                                note = object.getString("tmnote");
                            }
                        }
                        if (object.has("starttm") &&
                                object.getString("starttm").length() > 0 &&
                                object.has("endtm") &&
                                object.getString("endtm").length() > 0) {
                            // Times are HHMM numbers, e.g. "930" and "2130" give " 9:30 〜 21:30",
                            // with %2d padding a one-digit hour with a space. Text that is not a
                            // number throws NumberFormatException, which is caught below.
                            int startTm = Integer.parseInt(object.getString("starttm"));
                            int endTm = Integer.parseInt(object.getString("endtm"));
                            String tmprange = String.format(Locale.JAPAN, "%2d:%02d \u301c %2d:%02d",
                                    startTm / 100, startTm % 100,
                                    endTm / 100, endTm % 100);
                            // When both are present, the time range comes first, then a blank
                            // line, then the note marked with ※.
                            if (note.length() > 0) {
                                note = tmprange + "\n\n※" + note;
                            } else {
                                note = tmprange;
                            }
                        }
                        PinchMapItem item2 = new PinchMapItem();
                        item2.setName("営業時間");
                        item2.setValue(note);
                        items.add(item2);
                    }
                    if (object.has("access")) {
                        PinchMapItem item2 = new PinchMapItem();
                        item2.setName("行き方");
                        item2.setValue(object.getString("access"));
                        items.add(item2);
                    }
                    if (object.has("editdt")) {
                        PinchMapItem item2 = new PinchMapItem();
                        item2.setName("最終更新日");
                        item2.setValue(object.getString("editdt"));
                        items.add(item2);
                    }
                    // The check always passes here, since the summary row was added before parsing
                    // began.
                    if (items.size() > 0) {
                        PinchMapDetailAdapter adapter = new PinchMapDetailAdapter(this, items);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException | NumberFormatException e) {
                    AppHelper.logException(e);
                }
            }
        }
        // The report button is bound even when there were no extras.
        findViewById(R.id.reportPinchMapDetailButton).setOnClickListener(new ReportClickListener(this, 12));
    }
}
