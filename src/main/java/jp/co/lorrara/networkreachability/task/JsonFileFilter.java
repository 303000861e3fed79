/*
 * Accepts any name ending in "json", with no dot required, so "a.json" and "ajson" both match; the
 * directory is ignored.
 */
package jp.co.lorrara.networkreachability.task;

import java.io.File;
import java.io.FilenameFilter;

public final class JsonFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File file, String name) {
        return name.endsWith("json");
    }
}
