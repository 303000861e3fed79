/*
 * Holds a result code, Uri, verified flag and extras fixed at construction, and passes them
 * unchanged to the owner's callback when the Runnable runs.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

// Delivers a relationship validation result to the owner's callback.
public final class RelationshipValidationTask implements Runnable {
    public final CallbackHolder owner;
    public final int result;
    public final Uri uri;
    public final boolean verified;
    public final Bundle extras;

    public RelationshipValidationTask(CallbackHolder serviceOwner, int result, Uri uri, boolean verified, Bundle extras) {
        this.owner = serviceOwner;
        this.result = result;
        this.uri = uri;
        this.verified = verified;
        this.extras = extras;
    }

    @Override
    public final void run() {
        // owner.callback is read when the task runs, not when it is built.
        this.owner.callback.onRelationshipValidationResult(this.result, this.uri, this.verified, this.extras);
    }
}
