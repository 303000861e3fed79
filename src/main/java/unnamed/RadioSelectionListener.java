/*
 * One radio-group listener class, dispatching on the kind byte given at construction. Kind 0
 * toggles AddressSearchFragment between its local list and a block search request. Kind 2 stores
 * the IC-fare display choice and redraws the route fare views. Kind 3 switches
 * TrainDiagram2ResultActivity2 among three cached diagrams, and any other value sets the direction
 * index of TrainDiagramResultActivity. target is cast to the class each kind expects, so a
 * mismatched pair fails with ClassCastException on the first change.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final byte kind;
    public final Object target;

    public RadioSelectionListener(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        boolean checked = true;
        switch (this.kind) {
            case (byte) 0: {
                AddressSearchFragment fragment = (AddressSearchFragment) this.target;
                int firstRadioId = fragment.binding.firstRadioButton.getId();
                // The first button hides the separator and shows the main layout and the header
                // container. The second button does the reverse and starts a search. An id
                // matching neither button changes nothing.
                if (id == firstRadioId) {
                    fragment.binding.separator.setVisibility(View.GONE);
                    fragment.binding.mainLayout.setVisibility(View.VISIBLE);
                    ((LinearLayout) ((AdRouteController) fragment.binding.header).container).setVisibility(View.VISIBLE);
                    // Only an ArrayAdapter is emptied; any other adapter type is left as it is.
                    if (fragment.binding.listView.getAdapter() instanceof ArrayAdapter) {
                        ListAdapter adapter = fragment.binding.listView.getAdapter();
                        ((ArrayAdapter) adapter).clear();
                        ListAdapter adapter1 = fragment.binding.listView.getAdapter();
                        ((ArrayAdapter) adapter1).notifyDataSetChanged();
                    }
                } else if (id == fragment.binding.secondRadioButton.getId()) {
                    fragment.binding.separator.setVisibility(View.VISIBLE);
                    ((LinearLayout) ((AdRouteController) fragment.binding.header).container).setVisibility(View.GONE);
                    fragment.binding.mainLayout.setVisibility(View.GONE);
                    // The request uses code 56 and the search API URL with a fixed query for page
                    // 1 of the blocks list in utf8.
                    fragment.requestSearch(56, AppSettings.getSearchApiUrl().concat("&p=1&list=blocks&incs=utf8"));
                }
                return;
            }
            case (byte) 2: {
                RouteFareFragment routeFareFragment = (RouteFareFragment) this.target;
                // The flag is true only when the checked id is id_0909fd; any other button stores
                // false.
                AppSettings.saveBoolean("PF_IC_FARE_DISPLAY", id != R.id.id_0909fd ? false : checked);
                // These redraw steps run after the preference is saved, so any of them that reads
                // PF_IC_FARE_DISPLAY sees the new value. The list is also scrolled back to its
                // first row.
                routeFareFragment.adapter.notifyDataSetChanged();
                routeFareFragment.listView.invalidateViews();
                routeFareFragment.listView.setSelection(0);
                routeFareFragment.bindRouteDetail();
                RouteSearchResultActivity resultActivity = routeFareFragment.activity;
                // The result is unused; the call throws NullPointerException when activity is
                // null.
                resultActivity.getClass();
                MetadataHelper.logEvent2("SwapUnchinKind");
                resultActivity.refreshRouteViews();
                resultActivity.showTimeWarnings();
                return;
            }
            case (byte) 3: {
                TrainDiagram2ResultActivity2 activity = (TrainDiagram2ResultActivity2) this.target;
                int diagramMode = TrainDiagram2ResultActivity2.DEFAULT_STATE;
                // Buttons map to diagrams as radio_diagram2 to weekday with the T flag arrays,
                // radio_diagram1 to Saturday with U, and radio_diagram0 to Sunday with V. An id
                // matching none of them still reaches refreshDiagramView.
                if (id == R.id.radio_diagram2) {
                    // In history mode, if the chosen diagram is not cached yet and the current
                    // selection has a URL, a TicketTask is started. It uses request code 141, 142
                    // or 143 by button, and the method returns with the selection unchanged.
                    if (activity.historyModeEnabled && activity.weekdayDiagram == null && !TextUtils.isEmpty(activity.selectedDiagram.url)) {
                        new TicketTask(activity).execute(activity.self, activity.selectedDiagram.url, Integer.valueOf(141));
                        return;
                    }
                    activity.selectedDiagram = activity.weekdayDiagram;
                    boolean[] stationFlags = activity.stationFlagsT;
                    // The flags are copied into new arrays, not shared, so later edits to
                    // lastStationFlags and trainTypeChecked leave the stored per-diagram arrays
                    // intact.
                    System.arraycopy(stationFlags, 0, activity.lastStationFlags = new boolean[stationFlags.length], 0, stationFlags.length);
                    boolean[] departFlags = activity.departFlagsT;
                    System.arraycopy(departFlags, 0, activity.trainTypeChecked = new boolean[departFlags.length], 0, departFlags.length);
                } else if (id == R.id.radio_diagram1) {
                    if (activity.historyModeEnabled && activity.saturdayDiagram == null && !TextUtils.isEmpty(activity.selectedDiagram.url)) {
                        new TicketTask(activity).execute(activity.self, activity.selectedDiagram.url, Integer.valueOf(142));
                        return;
                    }
                    activity.selectedDiagram = activity.saturdayDiagram;
                    boolean[] stationFlags = activity.stationFlagsU;
                    System.arraycopy(stationFlags, 0, activity.lastStationFlags = new boolean[stationFlags.length], 0, stationFlags.length);
                    boolean[] departFlags = activity.departFlagsU;
                    System.arraycopy(departFlags, 0, activity.trainTypeChecked = new boolean[departFlags.length], 0, departFlags.length);
                } else if (id == R.id.radio_diagram0) {
                    if (activity.historyModeEnabled && activity.sundayDiagram == null && !TextUtils.isEmpty(activity.selectedDiagram.url)) {
                        new TicketTask(activity).execute(activity.self, activity.selectedDiagram.url, Integer.valueOf(143));
                        return;
                    }
                    activity.selectedDiagram = activity.sundayDiagram;
                    boolean[] departFlags = activity.departFlagsV;
                    System.arraycopy(departFlags, 0, activity.trainTypeChecked = new boolean[departFlags.length], 0, departFlags.length);
                    boolean[] stationFlags = activity.stationFlagsV;
                    System.arraycopy(stationFlags, 0, activity.lastStationFlags = new boolean[stationFlags.length], 0, stationFlags.length);
                }
                activity.refreshDiagramView();
                return;
            }
            default: {
                TrainDiagramResultActivity activity = (TrainDiagramResultActivity) this.target;
                // Buttons map to direction indexes as radio_diagram2 to 0, radio_diagram1 to 1 and
                // radio_diagram0 to 2. Reselecting the current index returns early, so nothing is
                // reloaded. An unknown id keeps the index but still runs the refresh below.
                if (id == R.id.radio_diagram2) {
                    if (activity.directionIndex == 0) {
                        return;
                    }
                    activity.directionIndex = 0;
                } else if (id == R.id.radio_diagram1) {
                    if (activity.directionIndex == 1) {
                        return;
                    }
                    activity.directionIndex = 1;
                } else if (id == R.id.radio_diagram0) {
                    if (activity.directionIndex == 2) {
                        return;
                    }
                    activity.directionIndex = 2;
                }
                activity.updateDirectionRadio();
                activity.needsRefresh = true;
                // For example, index 1 with hasFlagB false hides directionList and shows
                // titleView.
                int directionIndex = activity.directionIndex;
                // If the chosen day has no data, the list is hidden and the title shown. Otherwise
                // the title is hidden and DiagramLoader loads the list.
                if (directionIndex == 0 && !activity.timetableData.hasFlagA
                        || directionIndex == 1 && !activity.timetableData.hasFlagB
                        || directionIndex == 2 && !activity.timetableData.hasFlagC) {
                    activity.directionList.setVisibility(View.GONE);
                    activity.titleView.setVisibility(View.VISIBLE);
                } else {
                    activity.titleView.setVisibility(View.GONE);
                    new DiagramLoader((byte) 14, activity).refresh();
                }
                return;
            }
        }
    }
}
