package jp.co.draralor.nrkj.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unnamed.TicketTask;

/**
 * The support-mail confirmation of ReservationCodeActivity (TaggedAdapter.showConfirmDialog sends
 * message 1 on OK): asks the reservation server to mail support about the code, as request type
 * 3, whose answer handleResult reads. Guessed: the sources show no address for this request; it
 * goes the way the screen sends its other reservation requests (request 104's parameters, here
 * mode 3 with the code, as action 115).
 */
public final class SupportMailHandler extends Handler {
    private final ReservationCodeActivity activity;

    public SupportMailHandler(ReservationCodeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.requestType = 3;
            activity.httpTask = new TicketTask(activity);
            activity.httpTask.execute(activity, "&mode=3&ReservationId=" + activity.reservationId, 115);
        }
    }
}
