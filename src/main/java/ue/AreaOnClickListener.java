package ue;

import android.view.View;

import jp.co.draralor.nrkj.common.InputMapActivity;

/**
 * The map input screen's area button: the list of areas to move the map to.
 */
public final class AreaOnClickListener implements View.OnClickListener {
    private final InputMapActivity activity;

    public AreaOnClickListener(InputMapActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InputMapActivity.showAreaDialog(activity);
    }
}
