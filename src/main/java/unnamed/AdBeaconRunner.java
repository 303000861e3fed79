/*
 * Runnable that performs one of two ad actions chosen by kind. Kind 0 sends the click beacon
 * through the ad. Any other kind reads ad.b.c, but only while ad.m is false, and calls d() on the
 * result when it is not null.
 */
package unnamed;

public final class AdBeaconRunner implements Runnable {

    public final byte kind;
    public final com.elvovia.ad.internal.q ad;

    public AdBeaconRunner(com.elvovia.ad.internal.q ad, byte kind) {
        this.kind = kind;
        this.ad = ad;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // クリックビーコンを送信します。
                ad.b(com.elvovia.ad.internal.ad.beacon.e.CLICK_BEACON);
                break;
            default:
                if (!ad.m) {
                    com.elvovia.ad.internal.f bc = (com.elvovia.ad.internal.f) ad.b.c.get();
                    if (bc != null) {
                        bc.d();
                    }
                }
        }
    }
}
