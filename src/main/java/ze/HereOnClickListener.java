package ze;

import android.view.View;

import jp.co.draralor.nrkj.common.InputMapActivity;

/**
 * The map input screen's "here" button: asks for a location fix, which moves the map there.
 */
public final class HereOnClickListener implements View.OnClickListener {
    private final InputMapActivity activity;

    public HereOnClickListener(InputMapActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InputMapActivity.stopLocating(activity);
    }
}
