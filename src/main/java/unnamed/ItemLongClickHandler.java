/*
 * Serves as one long-press listener for several lists, with the type byte set at construction
 * choosing how target is cast and handled. Types 1 and 2 open history-editing screens, and 3 asks
 * to delete a favorite. Type 4 picks an address result, either through a home or office
 * confirmation dialog or by returning it to the caller. Any other value reruns a route search from
 * a cached list entry. Returning false leaves the press unconsumed; all other paths return true.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.InputAddressSelectionActivity;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

public final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener{
    /**
     * Selects the branch in onItemLongClick; target must be an instance of the class that branch
     * casts to, or a ClassCastException follows.
     */
    public final byte type;
    public final Object target;

    public ItemLongClickHandler(byte b, Object obj) {
        this.type = b;
        this.target = obj;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        switch (this.type) {
            case 1:
                StationSearchFragment fragment1 = (StationSearchFragment) this.target;
                // Lists titled with the nearby-station string get no long-press action, so the
                // event is left unconsumed.
                if (fragment1.titleResId == R.string.nearbyStation) {
                    return false;
                } else {
                    fragment1.startActivity(new Intent(fragment1.requireContext(), EditHistoryActivity.class));
                    return true;
                }
            case 2:
                EditHistoryManage context = (EditHistoryManage) this.target;
                HashMap map = EditHistoryManage.selectionMap;
                context.startActivity(new Intent(context, EditHistoryManage.class));
                return true;
            case 3:
                FavoriteActivity activity = (FavoriteActivity) this.target;
                int i = FavoriteActivity.DEFAULT_MODE;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.self);
                // The message is the pressed favorite's title followed by the delete-confirmation
                // suffix; the same position is passed to the positive button's listener.
                StringBuilder sb = new StringBuilder(activity.items.get(position).title);
                sb.append(activity.getString(R.string.favorite_delete_message_end));
                builder.setMessage(sb.toString());
                builder.setPositiveButton(R.string.delete, new DialogActionListener2(activity, position, (byte) 0));
                builder.setNegativeButton(R.string.cancel, new DialogClickListener6((byte) 27));
                // Skipped while the activity is finishing, since a dialog cannot be attached to a
                // window that is being torn down.
                if (!activity.isFinishing()) {
                    builder.show();
                }
                return true;
            case 4:
                InputAddressSelectionActivity activity2 = (InputAddressSelectionActivity) this.target;
                // Only the two address-search categories respond; the static lists itemNames,
                // itemLatitudes and itemLongitudes are read in parallel at position and must all
                // be at least that long.
                if (!InputAddressSelectionActivity.category.equals("adcdsearch") && !InputAddressSelectionActivity.category.equals("addrsearch")) {
                    return false;
                }
                String station = AnimationUtils2.formatStationName((String) InputAddressSelectionActivity.itemNames.get(position), (String) InputAddressSelectionActivity.itemLatitudes.get(position), (String) InputAddressSelectionActivity.itemLongitudes.get(position));
                // In home or office mode the choice is confirmed in a dialog; if both flags are
                // set, the office strings win because each ternary tests modeMyOffice.
                if (activity2.modeMyHome || activity2.modeMyOffice) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append((String) InputAddressSelectionActivity.itemNames.get(position));
                    sb2.append(activity2.getResources().getString(!activity2.modeMyOffice ? R.string.setHomeMode : R.string.setOfficeMode));
                    String sb3 = sb2.toString();
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(activity2.self);
                    builder2.setIcon(AppSettings.getPfIconResId());
                    builder2.setTitle(!activity2.modeMyOffice ? R.string.title_myhouse_confirm : R.string.title_office_confirm);
                    builder2.setMessage(sb3);
                    builder2.setPositiveButton(android.R.string.ok, new OfficeAddressClickListener(activity2, station, (byte) 0));
                    builder2.setNegativeButton(R.string.cancel, new CancelClickListener((byte) 0));
                    if (!activity2.isFinishing()) {
                        builder2.show();
                    }
                } else {
                    // Otherwise the station string and coordinates are returned to the caller.
                    // Latitude and longitude are parsed as plain integers, so a value with a
                    // decimal point throws NumberFormatException.
                    Intent intent = new Intent();
                    intent.putExtra("station", station);
                    intent.putExtra("INTENT_PARAM_LAT", Integer.parseInt((String) InputAddressSelectionActivity.itemLatitudes.get(position)));
                    intent.putExtra("INTENT_PARAM_LON", Integer.parseInt((String) InputAddressSelectionActivity.itemLongitudes.get(position)));
                    activity2.setResult(Activity.RESULT_OK, intent);
                    activity2.finish();
                }
                return true;
            default:
                // Any type other than 1 to 4, including 0, lands here. The entry comes from the
                // static cachedResult, not from the adapter. A null cache or list means nothing is
                // searched, but the press is still consumed.
                RouteFragment2 fragment2 = (RouteFragment2) this.target;
                CycleResult listHolder2 = RouteFragment2.cachedResult;
                FavoriteEntry item = null;
                if (listHolder2 != null) {
                    List<FavoriteEntry> list = (List<FavoriteEntry>)((ArrayList)listHolder2.items);
                    if (list != null) {
                        item = list.get(position);
                    }
                }

                if (item != null) {
                    RouteSearchHost route2 = fragment2.route;
                    if (route2 != null) {
                        String fromP1 = item.from;
                        String viaP1 = item.to;
                        String viaP2 = item.via1;
                        String viaP3 = item.via2;
                        String viaP4 = item.via3;
                        String viaP5 = item.via4;
                        // Passes from, to and via1 through via4 in that order, with true as the
                        // final flag.
                        route2.searchRoute(fromP1, viaP1, viaP2, viaP3, viaP4, viaP5, true);
                    }
                }

                return true;
        }
    }
}
