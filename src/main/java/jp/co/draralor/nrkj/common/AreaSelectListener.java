/*
 * Moves the input map to a preset area picked from a list dialog, keeping the current zoom.
 */
package jp.co.draralor.nrkj.common;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.R;

final class AreaSelectListener implements DialogInterface.OnClickListener {
    final InputMapActivity activity;

    AreaSelectListener(InputMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        InputMapActivity activity = this.activity;
        // which is the tapped row; the lat and lon resource arrays are read at that same index, so
        // both must stay parallel to the input_map_area list.
        InputMapActivity.moveCameraTo(activity,
                Double.parseDouble(activity.getResources().getStringArray(R.array.input_map_area_lat)[which]),
                Double.parseDouble(this.activity.getResources().getStringArray(R.array.input_map_area_lon)[which]));
    }
}
