package pinchmapui;

import android.view.View;
import android.widget.AdapterView;

import jp.co.draralor.nrkj.pinchmap.PinchMapEquipsActivity;

/** A tap on an equips row opens its detail screen. */
public final class PinchMapEquipsClickListener implements AdapterView.OnItemClickListener {
    private final PinchMapEquipsActivity activity;

    public PinchMapEquipsClickListener(PinchMapEquipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PinchMapEquipsActivity.openDetail(activity, position);
    }
}
