package jp.co.draralor.nrkj.other;

import android.view.View;
import android.widget.EditText;

import jp.co.draralor.nrkj.R;
import unnamed.AppSettings;

/**
 * The check button of ReservationCodeActivity: takes the typed reservation code and asks the
 * reservation server to check it (requestCode; with the stored storage id mode 1, without it
 * mode 0, as the screen's mail step asks again).
 */
public final class ReservationCodeButtonListener implements View.OnClickListener {
    private final ReservationCodeActivity activity;

    public ReservationCodeButtonListener(ReservationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reservationId = ((EditText) activity.findViewById(R.id.reservationCodeInput)).getText().toString().trim();
        String edata = AppSettings.getString2("strageID");
        activity.requestCode(edata.isEmpty() ? 0 : 1, edata, activity.reservationId);
    }
}
