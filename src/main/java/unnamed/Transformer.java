package unnamed;

/**
 * Takes one StreamSource and returns a StreamSource built from it.
 */
public interface Transformer {

    StreamSource transform(StreamSource obs);

}
