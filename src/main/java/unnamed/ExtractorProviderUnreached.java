package unnamed;

import android.net.Uri;

import java.util.Map;

// Kinds/members of ExtractorProvider that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface, media3's ExtractorsFactory: only TransformerFactory, a media3 copy outside the group, uses it; BindingComponent is in no file.)
interface ExtractorProviderUnreached {

	BindingComponent[] createExtractors();

	/**
	 * The default ignores uri and map and returns createExtractors().
	 */
	default BindingComponent[] extractorsFor(Uri uri, Map map) {
		return createExtractors();
	}

}
