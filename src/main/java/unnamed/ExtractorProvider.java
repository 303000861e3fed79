package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ExtractorProvider {

	BindingComponent[] createExtractors();

	/**
	 * The default ignores uri and map and returns createExtractors().
	 */
	default BindingComponent[] extractorsFor(Uri uri, Map map) {
		return createExtractors();
	}

}
