/*
 * Callbacks for start, progress and finish, each given a Dispatcher.
 */
package unnamed;

public interface ProgressListener {
    void onFinished(Dispatcher dispatcher);

    void onProgressed(Dispatcher dispatcher);

    void onStarted(Dispatcher dispatcher);
}
