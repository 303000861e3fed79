/*
 * Immutable value that holds an EGL surface with its width and height, and is compared and hashed
 * by all three fields.
 */
package unnamed;

import android.opengl.EGLSurface;

public final class EglSurfaceInfo {
    public final EGLSurface eglSurface;
    public final int height;
    public final int width;

    public EglSurfaceInfo(EGLSurface eGLSurface, int i, int i2) {
        // A null surface goes to ThrowHelper.throwNullPointer, and the throw null after it means
        // construction can never finish with a null surface.
        if (eGLSurface != null) {
            this.eglSurface = eGLSurface;
            this.width = i;
            this.height = i2;
            return;
        }
        ThrowHelper.throwNullPointer("Null eglSurface");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EglSurfaceInfo) {
            EglSurfaceInfo eglSurfaceInfo = (EglSurfaceInfo) obj;
            if (this.eglSurface.equals(eglSurfaceInfo.eglSurface) && this.width == eglSurfaceInfo.width && this.height == eglSurfaceInfo.height) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the three fields with the multiplier 1000003, the same fields equals compares, so
        // equal values hash alike.
        return ((((this.eglSurface.hashCode() ^ 1000003) * 1000003) ^ this.width) * 1000003) ^ this.height;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OutputSurface{eglSurface=");
        sb.append(this.eglSurface);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        return ListUtils.finishWith(this.height, "}", sb);
    }
}
