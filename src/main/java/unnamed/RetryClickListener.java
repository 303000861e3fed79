package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;

/**
 * The retry button of the bus-location error dialogs: kind 0 (general error) and kind 1 (data
 * error) both close the dialog and request the bus list again.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final BuslocSearchActivity activity;
    public final byte kind;

    public RetryClickListener(BuslocSearchActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.fetchRouteList();
    }
}
