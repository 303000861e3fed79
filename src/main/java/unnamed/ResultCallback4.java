/*
 * Single-method callback that takes a media source and a timeline.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(BaseMediaSource source, Timeline timeline);
}
