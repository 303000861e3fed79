/*
 * Immutable pairing of a source endpoint with a destination endpoint, stored exactly as given.
 */
package unnamed;

public final class SourceDestinationPair {
    public final SourceEndpoint source;
    public final DestinationEndpoint destination;

    public SourceDestinationPair(SourceEndpoint sourceEndpoint, DestinationEndpoint destinationEndpoint) {
        this.source = sourceEndpoint;
        this.destination = destinationEndpoint;
    }
}
