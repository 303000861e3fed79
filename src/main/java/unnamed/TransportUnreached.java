package unnamed;

// Kinds/members of Transport that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface, a media3 extractor-output copy: only TsExtractor, outside the group, uses it; its types are in no file and media3 is not on the class path.)
/**
 * handleMessage reports a message it cannot parse by throwing ParsingException.
 */
interface TransportUnreached {
    void close();

    void connect(TimeoutOptions timeoutOptions, RouteSearchApi routeSearchApi, UniqueIdGenerator uniqueIdGenerator);

    void handleMessage(int code, ByteArrayReader reader) throws ParsingException;
}
