/*
 * A Function0 that makes its RefreshOwner refresh and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewRefreshTask implements Function0 {
    public final RefreshOwner owner;
    public final byte action;

    public ViewRefreshTask(RefreshOwner refreshOwner, byte b) {
        this.action = b;
        this.owner = refreshOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Action 0 and every other value make the same refresh call.
        switch (this.action) {
            
            case 0:
                this.owner.refresh();
                return Unit.INSTANCE;
            default:
                this.owner.refresh();
                return Unit.INSTANCE;
        }
    }
}
