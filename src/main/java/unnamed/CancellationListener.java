/*
 * Callback with one method, called with no arguments on cancellation.
 */
package unnamed;

public interface CancellationListener {
	void onCancel();
}
