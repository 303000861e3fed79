package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Resolves an {@link Uri} to a {@link Cursor}.
 */
public interface UriCursorProvider {

	/**
	 * @param uri the uri to resolve
	 * @return Cursor
	 */
	Cursor query2(Uri uri);

}
