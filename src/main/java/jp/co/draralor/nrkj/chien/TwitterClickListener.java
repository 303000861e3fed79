package jp.co.draralor.nrkj.chien;

import android.view.View;

/** The tweet button posts the delay notice through the Twitter app. */
final class TwitterClickListener implements View.OnClickListener {
    private final ChienYosokuActivity activity;

    TwitterClickListener(ChienYosokuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChienYosokuActivity.shareToTwitter(activity);
    }
}
