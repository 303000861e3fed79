/*
 * Single-method callback that receives a SurfaceProviderRequest through onResult.
 */
package unnamed;

public interface ResultCallback6 {
    void onResult(SurfaceProviderRequest result);
}
