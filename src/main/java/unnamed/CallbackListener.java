/*
 * Receives per-index surface and graph values, a subscription, and completion.
 */
package unnamed;

public interface CallbackListener {
    void onNext(int index, SurfaceRef surface, CameraGraph graph);
    void onSubscribe(SurfaceRef surface);
    void onComplete();
}
