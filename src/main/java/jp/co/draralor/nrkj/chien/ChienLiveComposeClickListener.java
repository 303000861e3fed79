package jp.co.draralor.nrkj.chien;

import android.view.View;

/** The live report button opens the live report compose page for the section. */
final class ChienLiveComposeClickListener implements View.OnClickListener {
    private final ChienYosokuActivity activity;

    ChienLiveComposeClickListener(ChienYosokuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChienYosokuActivity.openLiveCompose(activity);
    }
}
