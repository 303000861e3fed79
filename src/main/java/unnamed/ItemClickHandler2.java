/*
 * List item click handler whose byte kind selects one of three behaviours, with owner and payload
 * cast to the types that kind expects. Kind 0 adds a shortcut through AppState for the clicked
 * menu row and closes the menu activity. Kind 1 handles a timetable row, either returning the
 * chosen departure time as an activity result or calling searchNextTrains. Any other kind toggles
 * a flag in a boolean array and redraws the list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.other.OtherMenuShortcutActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

public final class ItemClickHandler2 implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final Object payload;
    public final Object owner;

    public ItemClickHandler2(Object owner, Object payload, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }


    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {

        byte kind = this.kind;
        Object payload = this.payload;
        Object owner = this.owner;


        switch (kind) {
            case 0: {
                // The payload is a table of menu rows; column 1 of the clicked row holds the
                // string resource id that picks the shortcut, so the table's row order must match
                // the list positions.
                OtherMenuShortcutActivity context = (OtherMenuShortcutActivity) owner;

                int[][] listData = (int[][]) payload;
                int defaultValue = OtherMenuShortcutActivity.defaultValue;

                // The same launch flag value is passed to every shortcut below.
                int flag = 335544320;
                // Pins a launcher shortcut for the selected menu entry.
                switch (listData[position][1]) {

                    // Each case accepts two resource ids that lead to the same shortcut. An id
                    // that matches no case adds nothing, and the activity finishes either way.
                    case R.string.text_130f5f:
                    case R.string.text_130f5d:
                        // Shortcuts aimed at Main pass the key array {"shortcuttype"} together
                        // with a one-element array naming an activity class, and each ends with
                        // its own tag string, such as "TrainDiagram".
                        AppState.addShortcut(context.getApplicationContext(), Main.class.getName(),
                                context.getResources().getString(R.string.text_130f60),
                                context.getResources().getString(R.string.text_130f5f), flag, R.drawable.image_080092, null, false,
                                new String[]{"shortcuttype"},
                                new String[]{"jp.co.draralor.nrkj.timetable.TrainDiagramActivity"}, "TrainDiagram");
                        break;
                    case R.string.text_130f67:
                    case R.string.text_130f65:
                        AppState.addShortcut(context.getApplicationContext(), Main.class.getName(),
                                context.getResources().getString(R.string.text_130f68),
                                context.getResources().getString(R.string.text_130f67), flag, R.drawable.image_080094, null, false,
                                new String[]{"shortcuttype"},
                                new String[]{"jp.co.draralor.nrkj.wnavi.WMapWebviewActivity"}, "Wnavi");
                        break;
                    case R.string.text_130f4d:
                    case R.string.text_130f61:
                        // The two unified-information shortcuts share the "intentShortcutLive"
                        // string and differ in the boolean that follows it: true for "Live" and
                        // false for "UnifiedInformation".
                        AppState.addShortcut(context.getApplicationContext(), Main.class.getName(),
                                context.getResources().getString(R.string.text_130f4e),
                                context.getResources().getString(R.string.text_130f4d), flag, R.drawable.image_08008f,
                                "intentShortcutLive", true, new String[]{"shortcuttype"},
                                new String[]{"jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity"},
                                "Live");
                        break;
                    case R.string.text_130f44:
                    case R.string.text_130f42:
                        AppState.addShortcut(context.getApplicationContext(), Main.class.getName(),
                                context.getResources().getString(R.string.text_130f45),
                                context.getResources().getString(R.string.text_130f44), flag, R.drawable.image_08008e,
                                "intentShortcutLive", false, new String[]{"shortcuttype"},
                                new String[]{"jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity"},
                                "UnifiedInformation");
                        break;
                    case R.string.text_130f47:
                    case R.string.text_130f46:
                        // Route-search shortcuts target RouteSearchActivity directly, each with
                        // its own launcher string and with null in place of the key and value
                        // arrays.
                        AppState.addShortcut(context.getApplicationContext(), RouteSearchActivity.class.getName(),
                                context.getResources().getString(R.string.text_130f48),
                                context.getResources().getString(R.string.text_130f47), flag, R.drawable.image_0803ee,
                                "SHORTCUT_RESULT_LAUNCHER", true, null, null, "Result");
                        break;
                    case R.string.text_130f50:
                    case R.string.text_130f4f:
                        AppState.addShortcut(context.getApplicationContext(), RouteSearchActivity.class.getName(),
                                context.getResources().getString(R.string.text_130f51),
                                context.getResources().getString(R.string.text_130f50), flag, R.drawable.image_0803ef,
                                "SHORTCUT_MYHOME_LAUNCHER", true, null, null, "Myhome");
                        break;
                    case R.string.text_130f53:
                    case R.string.text_130f52:
                        AppState.addShortcut(context.getApplicationContext(), RouteSearchActivity.class.getName(),
                                context.getResources().getString(R.string.text_130f54),
                                context.getResources().getString(R.string.text_130f53), flag, R.drawable.image_0803f0,
                                "SHORTCUT_MYPOINT_LAUNCHER", true, null, null, "Mypoint");
                        break;
                    case R.string.text_130f59:
                    case R.string.text_130f58:
                        AppState.addShortcut(context.getApplicationContext(), Main.class.getName(),
                                context.getResources().getString(R.string.text_130f5a),
                                context.getResources().getString(R.string.text_130f59), flag, R.drawable.image_0803f1, null, false,
                                new String[]{"shortcuttype"},
                                new String[]{"jp.co.draralor.nrkj.game.noutrain.MainActivity"}, "Noutrain");
                        break;
                    // Single-id case: text_130870 serves as both label strings.
                    case R.string.text_130870:
                        AppState.addShortcut(context.getApplicationContext(), Main.class.getName(),
                                context.getResources().getString(R.string.text_130870),
                                context.getResources().getString(R.string.text_130870), flag, R.drawable.image_080091, null, false,
                                new String[]{"shortcuttype"},
                                new String[]{"jp.co.draralor.nrkj.maas.MaaSTicketActivity"}, "MaaSTicket");
                        break;
                    case R.string.text_130f56:
                        // The near-train and near-bus entries use addShortcutWithIntExtras and
                        // target TrainDiagramActivity with the key {"VIEWNEAR"} and the int value
                        // 1 (NearTrain) or 2 (NearBus).
                        AppState.addShortcutWithIntExtras(context.getApplicationContext(),
                                TrainDiagramActivity.class.getName(),
                                context.getResources().getString(R.string.text_130f56),
                                context.getResources().getString(R.string.text_130f56), flag, R.drawable.image_080093, null, false,
                                null, null, new String[]{"VIEWNEAR"}, new int[]{1}, "NearTrain");
                        break;
                    case R.string.text_130f55:
                        AppState.addShortcutWithIntExtras(context.getApplicationContext(),
                                TrainDiagramActivity.class.getName(),
                                context.getResources().getString(R.string.text_130f55),
                                context.getResources().getString(R.string.text_130f55), flag, R.drawable.image_08008c, null, false,
                                null, null, new String[]{"VIEWNEAR"}, new int[]{2}, "NearBus");
                        break;
                }
                // Runs after any case, including no match, so the menu closes on every click.
                context.finish();
                break;
            }
            case (byte) 1: {
                TrainDiagramResultActivity context = (TrainDiagramResultActivity) owner;
                // The adapter's items list backs the clicked positions, so position indexes it
                // directly.
                ScheduleAdapter adapt = (ScheduleAdapter) payload;
                final String stationName = TrainDiagramResultActivity.stationName;
                DisplayRow row = (DisplayRow) adapt.items.get(position);
                // count is the number of header rows before the click; for example, rows [header,
                // row, header, row, row] clicked at 4 give 2. It is sent back as headerCount.
                if (context.savedTimetable) {
                    int count = 0;
                    for (int i = 0; i < position; i++) {
                        if (((DisplayRow) adapt.items.get(i)).isHeader) {
                            count++;
                        }
                    }
                    // Header rows return nothing, and TransitUtils.checkValidStatus must pass
                    // before the result is set.
                    if (!row.isHeader) {
                        if (TransitUtils.checkValidStatus()) {
                            Intent data = new Intent();
                            // Hour and minute are zero-padded to four digits, so 7:05 becomes
                            // "0705".
                            final String leaveHm = String.format(Locale.JAPAN, "%02d%02d", row.hour, row.minute);
                            data.putExtra("leavehm", leaveHm);
                            data.putExtra("swap", context.swapped);
                            data.putExtra("position", position);
                            data.putExtra("headerCount", count);
                            // The result carries leavehm, swap, position and headerCount to the
                            // calling activity before this one finishes.
                            context.setResult(android.app.Activity.RESULT_OK, data);
                            context.finish();
                        }
                    }
                } else if (!context.stationListMode
                        && row.rowIndex > 0
                        && LanguageUtils.isJapanese()) {
                    context.searchNextTrains(row);
                }
                break;
            }
            default: {
                // Here owner is the array of checked flags indexed by position, and payload is the
                // ListView.
                boolean[] isCheckedList = (boolean[]) owner;

                ListView listView = (ListView) payload;
                isCheckedList[position] = !isCheckedList[position];
                // Clears the ListView's own checked items and redraws the visible rows so that
                // they reflect the array instead of the list's choice state.
                listView.clearChoices();
                listView.invalidateViews();
            }
        }
    }
}
