package jp.co.draralor.nrkj.chien;

import android.view.View;

/** The retry button asks for the delay prediction again. */
final class ReloadClickListener implements View.OnClickListener {
    private final ChienYosokuActivity activity;

    ReloadClickListener(ChienYosokuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.requestDelayPrediction(activity.rosenName, activity.fromStation, activity.toStation, activity.reshaType);
    }
}
