package jp.co.draralor.nrkj.chien;

import android.view.View;

/** The "useful" button opens the feedback form rated 5. */
final class UsefulClickListener implements View.OnClickListener {
    private final ChienYosokuActivity activity;

    UsefulClickListener(ChienYosokuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChienYosokuActivity.openFeedback(activity, "5");
    }
}
