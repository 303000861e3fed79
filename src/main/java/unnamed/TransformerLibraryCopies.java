package unnamed;

/*
 * Library copy moved unchanged out of the build: RxJava's ObservableTransformer (one source in, one
 * out) over the StreamSource copy. No file implements or calls it.
 */
/**
 * Takes one StreamSource and returns a StreamSource built from it.
 */
interface TransformerLibraryCopies {

    StreamSource transform(StreamSource obs);

}
