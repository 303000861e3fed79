/*
 * Handles taps on child rows of the train information expandable list. It maps the tapped group
 * and child to a TrainInfoData entry in the fragment class's static groups table and opens one of
 * two detail activities with that entry attached as an extra. Every path returns true, so each
 * click is reported as handled.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity;

public final class TrainInfoClickListener2 implements ExpandableListView.OnChildClickListener {
    public final UnifiedInformationFragment fragment;

    public TrainInfoClickListener2(UnifiedInformationFragment unifiedInformationFragment) {
        this.fragment = unifiedInformationFragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View childView, int group, int child, long id) {
        // Without either flag the list shows an extra leading group that has no data entry.
        if (!TransitUtils.isBlockedFlag() && !DeviceUtils.isEnabled()) {
            // With both checks false, a tap on the first shown group is swallowed, and a tap on
            // shown group 4 reads groups[3] and so opens the railway detail screen.
            if (group == 0) {
                return true;
            }
            group--;
        }

        TrainInfoData data = (TrainInfoData) UnifiedInformationFragment.groups[group].items.get(child);
        // Message rows (noDetail) are consumed without opening anything.
        if (data.noDetail) {
            return true;
        } else {
            UnifiedInformationFragment unifiedInformationFragment = this.fragment;
            // Index 3, counted after any shift above, is the only group sent to the railway detail
            // activity; every other index opens the general detail activity.
            if (group == 3) {
                if (unifiedInformationFragment.getActivity() != null) {
                    // The FromDetailFlg preference is set to true before the detail screen starts,
                    // but only while getActivity() is non-null.
                    AppSettings.saveBoolean("FromDetailFlg", true);
                }

                Intent intent = new Intent(unifiedInformationFragment.getActivity(), TrainInformationRailwayDetailActivity.class);
                intent.putExtra("TrainInfoData", data);
                unifiedInformationFragment.startActivity(intent);
            } else {
                if (unifiedInformationFragment.getActivity() != null) {
                    AppSettings.saveBoolean("FromDetailFlg", true);
                }

                Intent intent = new Intent(unifiedInformationFragment.getActivity(), TrainInformationDetailActivity.class);
                intent.putExtra("TrainInfoData", data);
                unifiedInformationFragment.startActivity(intent);
            }

            return true;
        }
    }
}
