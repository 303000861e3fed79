package jp.co.lorrara.networkreachability.service;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * Posts an empty message with the given code to ServiceScheduler.handler at once, so
 * ScheduleCallback runs it on the main thread. Any exception is logged, not thrown.
 */
public final class SendMessageRunnable implements Runnable {
    public final int what;

    public SendMessageRunnable(int what) {
        this.what = what;
    }

    @Override
    public void run() {
        try {
            ServiceScheduler.handler.sendEmptyMessage(this.what);
        } catch (Exception e) {
            Logger2.logError("f", e.getMessage());
        }
    }
}
