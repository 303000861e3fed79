package jp.co.draralor.nrkj.chien;

import android.view.View;

/** The "not useful" button opens the feedback form rated 1. */
final class NotUsefulClickListener implements View.OnClickListener {
    private final ChienYosokuActivity activity;

    NotUsefulClickListener(ChienYosokuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChienYosokuActivity.openFeedback(activity, "1");
    }
}
