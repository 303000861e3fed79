package jp.co.lorrara.networkreachability.service;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Posts an empty message with the given code to ServiceScheduler.handler after delayMillis, for
 * ScheduleCallback to turn into a test run. Any exception is logged rather than thrown.
 */
public final class SendDelayedMessageRunnable implements Runnable {
    public final int what;
    public final int delayMillis;

    public SendDelayedMessageRunnable(int what, int delayMillis) {
        this.what = what;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            // The int delay is widened to long; for example, 5000 posts the code about five
            // seconds later.
            ServiceScheduler.handler.sendEmptyMessageDelayed(this.what, (long) this.delayMillis);
        } catch (Exception e) {
            Logger2.logError("f", e.getMessage());
        }
    }
}
