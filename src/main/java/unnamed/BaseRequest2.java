/*
 * Abstract request base that implements Request2 and passes null to the zzb parent constructor.
 */
package unnamed;

import com.google.android.gms.internal.playcore_hsdp.zzb;

public abstract class BaseRequest2 extends zzb implements Request2 {
    public static final int defaultType = 0;

    protected BaseRequest2() {
        super(null);
    }
}
