/*
 * Failure listener for Play services tasks whose byte selects the reaction: type 7 logs the
 * exception under the MobileVisionBase tag, and every other type ignores it.
 */
package unnamed;


import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;



public final class MultiTypeHandler2 implements OnFailureListener {
    public final byte type;

    public MultiTypeHandler2(byte b) {
        this.type = b;
    }

    private final void handleError(Exception exception) {
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.type) {
            case 7:
                Log.e("MobileVisionBase", "Error preloading model resource", exception);
                return;
            default:
                return;
        }
    }

}
