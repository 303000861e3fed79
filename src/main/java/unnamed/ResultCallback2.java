package unnamed;

/**
 * Receives one result as a plain Object.
 */
public interface ResultCallback2 {
	void onResult(Object result);
}
