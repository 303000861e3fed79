/*
 * Callback that decides whether a file is accepted, given an object and options.
 */
package unnamed;

import java.io.File;

public interface ProfileFileFilter {
    boolean accept(Object obj, File file, Options options);
}
