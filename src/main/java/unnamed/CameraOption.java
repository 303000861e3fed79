/*
 * Value type that names a camera option by id, value class and a CaptureRequest key token, with
 * equality and hashing over all three fields.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

public final class CameraOption {
    public final String id;
    public final Class valueClass;
    public final Object token;

    /**
     * valueClass is required: a null one throws NullPointerException before token is set, while id
     * and token are stored without a check.
     */
    public CameraOption(String str, Class cls, CaptureRequest.Key key) {
        this.id = str;
        if (cls != null) {
            this.valueClass = cls;
            this.token = key;
            return;
        }
        throw new NullPointerException("Null valueClass");
    }

    @Override
    public final String toString() {
        return "Option{id=" + this.id + ", valueClass=" + this.valueClass + ", token=" + this.token + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof CameraOption) {
                CameraOption cameraOption = (CameraOption) obj;
                if (this.id.equals(cameraOption.id) && this.valueClass.equals(cameraOption.valueClass)) {
                    Object obj2 = this.token;
                    // token is compared null-safely, so two options that both have a null token
                    // can still be equal.
                    if (obj2 != null ? obj2.equals(cameraOption.token) : cameraOption.token == null) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes id, then valueClass, then token with the multiplier 1000003 over the same fields
        // equals uses, so equal options hash alike; a null token adds 0.
        int hashCode = (((this.id.hashCode() ^ 1000003) * 1000003) ^ this.valueClass.hashCode()) * 1000003;
        Object obj = this.token;
        return hashCode ^ (obj == null ? 0 : obj.hashCode());
    }
}
