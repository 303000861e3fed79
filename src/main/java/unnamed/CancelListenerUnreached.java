// Kinds/members of CancelListener that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.content.DialogInterface;

// Kinds 1 and 11 of CancelListener, moved here unchanged.
public final class CancelListenerUnreached implements DialogInterface.OnCancelListener {

    public final byte kind;

    public final Object target;

    public CancelListenerUnreached(byte b2, Object obj) {
        this.kind = b2;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        byte b2 = this.kind;
        Object obj = this.target;
        switch (b2) {
            case 1:
                ((ActivityHolder3) obj).activity.finish();
                return;
            case 11:
                CancellableJob job = (CancellableJob) obj;
                // A null job is allowed here and simply does nothing.
                if (job != null) {
                    job.cancel(null);
                    return;
                }
                return;
        }
    }
}
