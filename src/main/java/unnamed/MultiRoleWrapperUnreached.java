// Kinds/members of MultiRoleWrapper that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.content.Context;

public final class MultiRoleWrapperUnreached {
    public final byte kind;
    public final Object target;

    public MultiRoleWrapperUnreached(Context context) {
        kind = 9;
        ContextHolder contextHolder = new ContextHolder(context);
        target = contextHolder;
    }
}
