package omotenashi;

import android.view.View;

import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiHistoryDetailActivity;

/**
 * The detail screen's close button, for an emergency announcement (0) and a kept entry (1): both
 * close the screen.
 */
public final class HistoryCloseListener implements View.OnClickListener {
    private final OmotenashiHistoryDetailActivity activity;

    public HistoryCloseListener(OmotenashiHistoryDetailActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
