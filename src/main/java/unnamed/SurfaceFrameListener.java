/*
 * Sets the owning SphereRenderer's isReady flag to true each time the SurfaceTexture reports a new
 * frame; nothing here clears it.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class SurfaceFrameListener implements SurfaceTexture.OnFrameAvailableListener {

    public final SphereRenderer renderer;

    public SurfaceFrameListener(final SphereRenderer owner) {
        this.renderer = owner;
    }

    @Override
    public final void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        this.renderer.isReady.set(true);
    }
}
