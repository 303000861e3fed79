/*
 * Supplies a value from a CameraGraphSession's creation result, chosen by kind. Kind 0 builds a
 * graph by passing the result's config to the session's factory. Any other kind returns the
 * result's stream config map.
 */
package unnamed;

public final class ProviderSupplier implements ValueProvider {
    @Override
    public final Object get() {
        int i = this.kind;
        CameraGraphSession session = this.owner;
        switch (i) {
            case 0:
                // Each get calls the factory anew; nothing here caches the graph.
                return (CameraGraph) session.graphFactory.invoke(((CameraGraphCreationResult) session.creationResult.getValue()).config);
            default:
                return ((CameraGraphCreationResult) session.creationResult.getValue()).streamConfigMap;
        }
    }
    public final byte kind;
    public final CameraGraphSession owner;

    public ProviderSupplier(CameraGraphSession owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
