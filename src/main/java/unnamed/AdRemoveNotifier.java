/*
 * Forwards an ad's removal to the listener it was built with: a() casts listener and ad according
 * to kind, calling the custom layout listener's onRemove when kind is 0 and the native listener's
 * onRemove for any other value.
 */
package unnamed;

import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdCustomLayoutEventListener;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdNative;
import com.elvovia.ad.FiveAdNativeEventListener;
import com.elvovia.ad.internal.i;

public final class AdRemoveNotifier implements i {
    // 0: custom layout ad, anything else: native ad
    public final byte kind;

    public final Object listener;
    public final FiveAdInterface ad;

    public AdRemoveNotifier(Object listener, FiveAdInterface ad, byte kind) {
        this.kind = kind;
        this.listener = listener;
        this.ad = ad;
    }

    /**
     * The casts throw ClassCastException if the listener and ad given to the constructor do not
     * match kind.
     */
    @Override
    public final void a() {
        switch (kind) {
            case 0: ((FiveAdCustomLayoutEventListener) listener).onRemove((FiveAdCustomLayout) ad); break;
            default: ((FiveAdNativeEventListener) listener).onRemove((FiveAdNative) ad); break;
        }
    }
}
