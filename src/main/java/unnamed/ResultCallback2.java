package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * Receives one result as a plain Object: the activity-result callback that the app's screens
 * register.
 */
public interface ResultCallback2 extends ActivityResultCallback {
	void onResult(Object result);

	@Override
	default void onActivityResult(Object result) {
		onResult(result);
	}
}
