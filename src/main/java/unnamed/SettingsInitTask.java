/*
 * A Function0 whose action byte picks one of two jobs for StationSearchFragment. Action 0 returns
 * a numeric string preference as an Integer, falling back to a string resource. Any other value
 * saves the stations named in pending routes to edit history, and counts the station rows in the
 * content provider into the fragment. It then redraws the task list.
 */
package unnamed;

import android.database.Cursor;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryManage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsInitTask implements Function0 {
    public final StationSearchFragment fragment;
    public final byte action;

    public SettingsInitTask(StationSearchFragment stationSearchFragment, byte b) {
        this.action = b;
        this.fragment = stationSearchFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.action) {
            
            case 0:
                String stringPrefOrDefault = AppSettings.getStringPrefOrDefault(R.string.text_130ca9, R.string.text_130ca7);
                // Integer.parseInt throws NumberFormatException if the stored or default string is
                // not a number.
                return Integer.valueOf(stringPrefOrDefault != null ? Integer.parseInt(stringPrefOrDefault) : Integer.parseInt(this.fragment.getString(R.string.text_130ca7)));
            default:
                // Walks pendingRoutes from last to first; -1 < size keeps index 0 in the loop.
                for (int size = TransitUtils.pendingRoutes.size() - 1; -1 < size; size--) {
                    String[] route = (String[]) TransitUtils.pendingRoutes.get(size);
                    // Routes with three or fewer fields have no station name and are skipped.
                    if (route.length > 3) {
                        String stationName = route[3];
                        // Plain names of kind 0 (not my-point names) are saved with an R- prefix;
                        // all others are saved unchanged.
                        if (!AnimationUtils2.isEncodedStation(stationName) && MetadataHelper.getStationKind(stationName) == 0) {
                            EditHistoryManage.saveStation(this.fragment.requireActivity().getContentResolver(), "R-" + stationName, "", true);
                        } else {
                            EditHistoryManage.saveStation(this.fragment.requireActivity().getContentResolver(), stationName, "", true);
                        }
                    }
                }
                // When showAllPrefectures is true, names beginning with "x-" are left out;
                // otherwise the selection is null and every row is counted.
                String selection = this.fragment.showAllPrefectures ? "name NOT LIKE 'x-%'" : null;
                Cursor cursor = this.fragment.requireActivity().getContentResolver().query(StationsContract.CONTENT_URI, new String[]{"_id", "name", "name_ja"}, selection, null, null);
                // The query may return null, in which case the count is not updated.
                if (cursor != null) {
                    this.fragment.updateCount(cursor.getCount());
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                ListAdapterHolder2 listAdapterHolder2 = this.fragment.views;
                // getClass() throws a NullPointerException here if views is null, before the list
                // is touched.
                listAdapterHolder2.getClass();
                listAdapterHolder2.taskList.invalidateViews();
                return Unit.INSTANCE;
        }
    }
}
