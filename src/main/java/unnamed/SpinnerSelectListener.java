package unnamed;

import android.view.View;
import android.widget.AdapterView;

import jp.co.draralor.nrkj.commutationsearch.CommutationSearchResultActivity;

/**
 * The setting spinner of the commuter pass result screen (kind 0): the chosen entry becomes the
 * result's setting (an index into sr_commutation_start_hour, which the registration reads) and
 * the one later searches start from.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final byte kind;
    public final CommutationSearchResultActivity activity;

    public SpinnerSelectListener(byte kind, CommutationSearchResultActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppSettings.searchSetting = position;
        if (this.activity.searchParams != null) {
            this.activity.searchParams.searchSetting = position;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
