/*
 * Packs several unrelated posted tasks into one Runnable, chosen by kind. Kind 0 sets a typeface
 * on a TextView, 1 calls BottomSheetBehavior.R with the child view and state, and 2 forwards a
 * navigation event to a session callback. Any other kind stores one future's result into a
 * CameraRequestBatch. target, value and arg change meaning with kind, and the dedicated
 * constructors fix kind to 0 or 1.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiActionRunnable implements Runnable {

    public final byte kind;
    public final Object target;
    public final int arg;
    public final Object value;

    public MultiActionRunnable(TextView tv, Typeface target, int arg) {
        this.kind = 0;
        this.value = tv;
        this.target = target;
        this.arg = arg;
    }

    /**
     * General constructor. The caller must pair kind with matching target and value types, since
     * run casts them without checks.
     */
    public MultiActionRunnable(byte kind, int arg, Object target, Object some) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.value = some;
    }

    public MultiActionRunnable(BottomSheetBehavior behavior, View child, int state) {
        this.kind = 1;
        this.target = behavior;
        this.value = child;
        this.arg = state;
    }

    @Override
    public final void run() {
        int i;
        switch (this.kind) {
            case 0:
                ((TextView) this.value).setTypeface((Typeface) this.target, this.arg);
                return;
            case 1:
                ((BottomSheetBehavior) this.target).R((View) this.value, this.arg, false);
                return;
            case 2:
                ((Session) this.target).callback.onNavigationEvent(this.arg, (Bundle) this.value);
                return;
            default:
                // Batch step: arg is this future's slot in values. Every run that passes the check
                // below decrements remaining once, and the run that brings it to zero completes
                // the batch.
                CameraRequestBatch batch = (CameraRequestBatch) this.target;
                ListenableFuture listenableFuture = (ListenableFuture) this.value;
                boolean allMustSucceed = batch.allMustSucceed;
                AtomicInteger remaining = batch.remaining;
                ArrayList values = batch.values;
                Future result = batch.result;
                // If the batch result is already done or values is null, nothing is stored or
                // counted. The code only checks that allMustSucceed is set, since only that mode
                // may end a batch early.
                if (!result.isDone() && values != null) {
                    try {
                        try {
                            LanguageUtils.checkStateWithMessage(listenableFuture.isDone(), "Tried to set value from future which is not done");
                            values.set(this.arg, MetadataHelper.getUninterruptibly(listenableFuture));
                            break;
                        } catch (CancellationException e) {
                            // Without allMustSucceed, a cancelled or failed future leaves its slot
                            // unchanged and the batch still completes with the other values.
                            if (allMustSucceed) {
                                batch.cancel(false);
                                break;
                            } else {
                                break;
                            }
                        } catch (ExecutionException e) {
                            if (allMustSucceed) {
                                // Reports the underlying cause rather than the ExecutionException
                                // wrapper.
                                batch.completer.setException(e.getCause());
                                break;
                            } else {
                                break;
                            }
                        } catch (RuntimeException e) {
                            if (allMustSucceed) {
                                batch.completer.setException(e);
                                break;
                            } else {
                                break;
                            }
                        } catch (Error e) {
                            // An Error fails the batch whatever allMustSucceed says.
                            batch.completer.setException(e);
                            break;
                        }
                    } finally {
                        // Runs in finally so every outcome, success or failure, counts this
                        // future. For example, with remaining at 1 this run brings it to 0 and
                        // completes the batch.
                        i = remaining.decrementAndGet();
                        LanguageUtils.checkStateWithMessage(i >= 0, "Less than 0 remaining futures");
                        if (i == 0) {
                            ArrayList currentValues = batch.values;
                            if (currentValues != null) {
                                // Completes with a copy, so later changes to batch.values do not
                                // alter the delivered list.
                                ArrayList copy = new ArrayList(currentValues);
                                batch.completer.set(copy);
                            } else {
                                LanguageUtils.checkStateWithMessage(result.isDone(), null);
                            }
                        }
                    }
                } else {
                    LanguageUtils.checkStateWithMessage(allMustSucceed, "Future was done before all dependencies completed");
                    return;
                }
        }
    }
}
