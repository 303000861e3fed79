/*
 * Runs each command at once on the calling thread; an Exception is printed and logged under the
 * telephony tag instead of reaching the caller.
 */
package jp.co.lorrara.networkreachability.task;

import java.util.concurrent.Executor;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class DirectExecutor implements Executor {

    @Override
    public final void execute(final Runnable command) {
        try {
            command.run();
        } catch (final Exception unused) {
            unused.printStackTrace();
            Logger2.logDebug(TelephonyTask.getTag(), unused.getMessage());
        }
    }
}
