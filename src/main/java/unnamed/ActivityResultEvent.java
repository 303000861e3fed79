/*
 * Holds an activity result as an event: the returned Intent plus the result code, kept as a byte.
 */
package unnamed;

import android.content.Intent;

public final class ActivityResultEvent extends ActivityEvent {
    public final Intent intent;

    public final byte resultCode;



    public ActivityResultEvent(int resultCode, Intent intent) {
        super(0);
        this.intent = intent;
        // The cast keeps only the low 8 bits, so -1 stays -1 but 300 becomes 44.
        this.resultCode = (byte) resultCode;
    }
}
