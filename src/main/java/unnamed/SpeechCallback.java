package unnamed;

/**
 * Told by EventTask kind 18 when the route reading of RouteSearchResultActivity has ended.
 */
public interface SpeechCallback {
    void onSpeechEnd();
}
