/*
 * Only creates a GmsLogger tagged ModelFileHelper at class initialization, without keeping it.
 */
package unnamed;

import com.google.android.gms.common.internal.GmsLogger;

public final class ModelFileHelper
{
    static {
        new GmsLogger("ModelFileHelper", "");
    }
}
