/*
 * A DelegatingComponent whose update runs the base class update first and then the delegate's
 * update with the same flag. Every variant value follows these same steps in this order.
 */
package unnamed;

import android.content.Context;

public final class KindAwareView extends DelegatingComponent {
    public final byte variant;

    public KindAwareView(final Context context, final ComponentDelegate componentDelegate, final Handler2 handler2, final byte variant) {
        super(context, componentDelegate, handler2);
        this.variant = variant;
    }

    @Override
    public final void update(final boolean b) {
        final byte variant = this.variant;
        final ComponentDelegate delegate = this.delegate;
        switch (variant) {
            case 0: {
                super.update(b);
                delegate.update(b);
                return;
            }
            default: {
                super.update(b);
                delegate.update(b);
                return;
            }
        }
    }
}
