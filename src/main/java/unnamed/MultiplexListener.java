/*
 * Adapts one object to both Play services task completion and Volley error callbacks, with the
 * type byte fixed at construction choosing how target is cast and called. Task completion always
 * closes target as a camera frame; a Volley error reaches target only for types 23 and 24.
 */
package unnamed;


import androidx.camera.core.ImageProxy;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.co.draralor.nrkj.common.CameraActivity;


/**
 * Shared callback adapter; {@code type} selects which wrapped {@code target} a callback forwards to.
 */
public final class MultiplexListener implements OnCompleteListener, Response.ErrorListener {
    public final byte type;
    public final Object target;

    public MultiplexListener(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.type) {
            default:
                // Any type takes this branch, so target must be an ImageProxy or the cast throws.
                ImageProxy frame = (ImageProxy) this.target;
                int i = CameraActivity.UNSET;
                frame.close();
                return;
        }
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError responseError) {
        switch (this.type) {
            // The VolleyError is dropped; the target gets a new JidError instead.
            case 23:
                ((TypedDelegate) this.target).onFailure(new JidError());
                return;
            case 24:
                ((TaggedWrapper) this.target).onFailure(new JidError());
                return;
        }
    }

}
