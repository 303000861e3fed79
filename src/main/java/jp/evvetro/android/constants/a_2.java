package jp.evvetro.android.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The logger's data sources, written from their callers (PPLoggerCfgManager reads a flag and an
 * interval for each key, and PPLogger's data-source calls accept only these keys). "vl_area" is
 * the one the code names (it needs a location permission); "vl_user" is taken from the interval
 * settings the code gives ("vl_area_interval", "vl_user_interval"), the others of which are the
 * log tasks' own.
 */
public final class a_2 {
    private static final List<String> DATA_SOURCES = Collections.unmodifiableList(Arrays.asList("vl_area", "vl_user"));

    private a_2() {
    }

    public static List<String> dataSources() {
        return DATA_SOURCES;
    }
}
