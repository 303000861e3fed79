/*
 * Executor that forwards each task to one of three targets chosen once by kind.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class TaskExecutor
	implements Executor {

	// 0 -> Handler
	// 1 -> RxWorkerObserver
	// other -> QueuedExecutor
	public final byte kind;
	public final Object target;

	public TaskExecutor(byte kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void execute(Runnable task) {
		switch (kind) {
			case 0: {
				// Each cast assumes target matches kind; a mismatch surfaces as ClassCastException
				// at execute, not at construction.
				Handler handler = (Handler) target;
				handler.post(task);
				break;
			}
			case 1: {
				RxWorkerObserver observer = (RxWorkerObserver) target;
				observer.post(task);
				break;
			}
			default: {
				QueuedExecutor queued = (QueuedExecutor) target;
				// The task is wrapped together with queued before reaching the inner executor.
				queued.executor.execute(
					new BackgroundTask(queued, task, (byte) 27));
			}
		}
	}
}
