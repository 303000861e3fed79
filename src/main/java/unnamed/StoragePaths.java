/*
 * Builds fixed temporary-directory paths from the platform separator and defines one constant page
 * size.
 */
package unnamed;

import java.io.File;

public abstract class StoragePaths {

	public static final String BASE_DIR = File.separator + "data" + File.separator + "data" + File.separator + "com.example.app" + File.separator + "tmp" + File.separator;
	public static final PointF2 PAGE_SIZE = new PointF2(579f, 972f);
	/**
	 * TMP_DIR sits inside BASE_DIR and ends with a separator, so file names can be appended to it
	 * directly.
	 */
	public static final String TMP_DIR = BASE_DIR + "tmp" + File.separator;
}
