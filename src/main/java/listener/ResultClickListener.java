package listener;

import android.view.View;

import jp.co.draralor.nrkj.config.CustomActivity;

/**
 * The custom screen's result row: opens its dialog of the route result's items.
 */
public final class ResultClickListener implements View.OnClickListener {
    private final CustomActivity activity;
    private final int kind;

    public ResultClickListener(CustomActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        CustomActivity.openResultDialog(activity);
    }
}
