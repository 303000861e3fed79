package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

/**
 * Helper class for communicating with the Sidecar class from other Extension classes.
 */
public abstract class SidecarUtils {

	/**
	 * Gets an instance of a class that handles communication with the device's sidecar
	 * @param context the {@link Context} whose application context is passed on
	 *
	 * @return instance of {@link SidecarInterface}
	 */
	public static SidecarInterface getSidecar(Context context) {
		// Only the application context is passed on, so the caller's context is not held.
		return SidecarProvider.getSidecarImpl(context.getApplicationContext());
	}

	/**
	 * @return the current Sidecar version running on the device or {@code null} if it is not
	 * present or empty.
	 */
	public static Version loadSidecarVersion() {
		try {
			// Only these two errors are caught. A missing library or unsupported call gives null,
			// the same as a null or empty version; other exceptions propagate.
			String version = SidecarProvider.getApiVersion();
			if (!TextUtils.isEmpty(version)) {
				return VersionParser.parse(version);
			}
		} catch (NoClassDefFoundError ignored) {
		} catch (UnsupportedOperationException ignored) {
		}
		return null;
	}

}
