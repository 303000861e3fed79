package unnamed;

// Kinds/members of RouteSearchApi that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface, media3's ExtractorOutput with its placeholder: only media3 extractor copies outside the group (TsExtractor, AdtsExtractor, MagicExtractor, SampleSink, AudioFrameReader) use it; RouteResult and its Listener are in no file.)
/**
 * DEFAULT is created once, when the interface is first initialized.
 */
interface RouteSearchApiUnreached {
    public static final MultiTypeHandler DEFAULT = new MultiTypeHandler((byte) 18);

    void refresh();

    RouteResult search(int first, int second);

    void setListener(Listener listener);
}
