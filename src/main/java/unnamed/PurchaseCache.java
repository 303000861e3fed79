package unnamed;

/**
 * Purchase data cached for this process; StartApplication clears it whenever remote config is
 * applied, so it is read afresh.
 */
public final class PurchaseCache {
    public static Object cached;
}
