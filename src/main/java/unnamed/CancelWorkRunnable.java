/*
 * Cancels each work chain whose name a WorkSpecQuery returns, passing each name to
 * EventUtil.cancelWorkChain. switching_field picks the query: type 3 for 0, type 2 for any other
 * value.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class CancelWorkRunnable implements Runnable {
    public final byte switching_field;
    public final WorkDatabase database;
    public final WorkSpecHolder workManager;

    public CancelWorkRunnable(WorkDatabase database, WorkSpecHolder workManager, byte b) {
        this.switching_field = b;
        this.database = database;
        this.workManager = workManager;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                WorkSpecQueries queries = this.database.w();
                // The query result is cast to a list of strings, and each string is passed on as
                // the chain name.
                for (String str : (List<String>) QueryRunner.run(queries.database, true, false, new WorkSpecQuery((byte) 3))) {
                    EventUtil.cancelWorkChain(this.workManager, str);
                }
                return;
            default:
                for (String str2 : (List<String>) QueryRunner.run(this.database.w().database, true, false, new WorkSpecQuery((byte) 2))) {
                    EventUtil.cancelWorkChain(this.workManager, str2);
                }
                WorkClock clock = this.workManager.configuration.clock;
                // After all cancellations have been issued, this branch records the clock's
                // current time under last_cancel_all_time_ms.
                this.database.s().insertPreference(new Record("last_cancel_all_time_ms", clock.currentTimeMillis()));
                return;
        }
    }
}
