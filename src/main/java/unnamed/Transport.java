package unnamed;

/**
 * handleMessage reports a message it cannot parse by throwing ParsingException.
 */
public interface Transport {
    void close();

    void connect(TimeoutOptions timeoutOptions, RouteSearchApi routeSearchApi, UniqueIdGenerator uniqueIdGenerator);

    void handleMessage(int code, ByteArrayReader reader) throws ParsingException;
}
