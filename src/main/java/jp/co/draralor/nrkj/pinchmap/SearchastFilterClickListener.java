package jp.co.draralor.nrkj.pinchmap;

import android.view.View;

/** The filter button of the search result screen opens the filter screen. */
final class SearchastFilterClickListener implements View.OnClickListener {
    private final PinchMapSearchastActivity activity;

    SearchastFilterClickListener(PinchMapSearchastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PinchMapSearchastActivity.openFilter(activity);
    }
}
