/*
 * Keeps the first value passed to complete after construction or reset, and calls onValueSet for
 * it. Later calls are ignored until reset clears the flag. reset leaves result as it was.
 */
package unnamed;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SingleResultViewModel extends ApplicationViewModel {

    public final AtomicBoolean completed;
    public Object result;

    public SingleResultViewModel(Application application) {
        super(application);
        this.completed = new AtomicBoolean();
    }

    @Override
    public void reset() {
        this.completed.set(false);
    }

    public final void complete(Object val) {
        // compareAndSet lets exactly one caller through, even across threads; the others do
        // nothing.
        if (this.completed.compareAndSet(false, true)) {
            this.result = val;
            this.onValueSet();
        }
    }

    public void onValueSet() {
    }
}
