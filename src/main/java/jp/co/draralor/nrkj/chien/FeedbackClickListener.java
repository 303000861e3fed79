package jp.co.draralor.nrkj.chien;

import android.view.View;

/** The feedback button opens the feedback form without a usefulness rating. */
final class FeedbackClickListener implements View.OnClickListener {
    private final ChienYosokuActivity activity;

    FeedbackClickListener(ChienYosokuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChienYosokuActivity.openFeedback(activity, "");
    }
}
