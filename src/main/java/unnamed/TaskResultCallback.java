/*
 * Completes a held TaskCompletionSource from callbacks. accept sets the received value as the task
 * result, while apply hands the Throwable and the same source to DisplayCallbacksImpl.h and
 * returns its result.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;

public final class TaskResultCallback implements Consumer2, Mapper {
    public final TaskCompletionSource taskCompletionSource;

    public TaskResultCallback(TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public void accept(Object result) {
        this.taskCompletionSource.setResult(result);
    }

    @Override
    public Object apply(Object throwable) {
        return DisplayCallbacksImpl.h(this.taskCompletionSource, (Throwable) throwable);
    }
}
