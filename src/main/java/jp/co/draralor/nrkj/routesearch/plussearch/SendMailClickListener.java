package jp.co.draralor.nrkj.routesearch.plussearch;

import android.view.View;

/**
 * The plus-search menu's send-mail entry: asks first; OK finishes the menu with result 21.
 */
final class SendMailClickListener implements View.OnClickListener {
    private final TotalSearchActivity activity;

    SendMailClickListener(TotalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TotalSearchActivity.showSendMailAlert(activity);
    }
}
