package jp.co.draralor.wnavimodule.libs.poisearch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the module's native POI library (poisearchjni, which no registry serves), for tests
 * whose @Config instruments its package. Its local station and POI data files are not in the
 * sources either: it loads nothing, and a local search finds only the stations a test adds
 * (addStation; cleared by reset), an exit lookup nothing (other names are searched through the
 * suggestion server).
 */
@Implements(PoiSearchJNILib.class)
public class ShadowPoiSearchJNILib {
    // set on first use: a static initializer would clash with the one Robolectric's instrumentation
    // of this package adds
    private static java.util.List<Object[]> stations;

    /** A station of the local data (lat, lon in milliseconds of arc). */
    public static void addStation(String name, int lat, int lon) {
        if (stations == null) {
            stations = new java.util.ArrayList<>();
        }
        stations.add(new Object[]{name, lat, lon});
    }

    @org.robolectric.annotation.Resetter
    public static void reset() {
        stations = null;
    }
    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load; the text encoding the library's answers use stays
        PoiSearchJNILib.charSetName = "Shift-JIS";
    }

    @Implementation
    protected static int getVersion() {
        return 0;
    }

    @Implementation
    protected static int initLib(Object obj, byte[] poiDataDir) {
        return 0;
    }

    @Implementation
    protected static int releaseLib() {
        return 0;
    }

    @Implementation
    protected static int loadUpdatedFiles() {
        return 0;
    }

    @Implementation
    protected static int getUpdatedFileNames(byte[] poiDataDef, int iofs, byte[] fileNames) {
        return 0;
    }

    @Implementation
    protected static int doError() {
        return 0;
    }

    @Implementation
    protected static int prefNameToCode(byte[] pname) {
        return 0;
    }

    @Implementation
    protected static int prefCodeToAreaCode(int prefCode) {
        return 0;
    }

    @Implementation
    protected static byte[] prefCodeToName(int prefCode) {
        return new byte[0];
    }

    @Implementation
    protected static int searchByName(int dkind, int dfilter, int[] conF, int region, byte[] keywords, int maxCount,
                                      byte[][] result, int[][] values) throws java.io.UnsupportedEncodingException {
        // the result as the library gives it: names, readings, prefectures, cities, codes (lines of
        // text) and areas, latitudes, longitudes, ids; stations whose name holds the keyword
        String key = new String(keywords, PoiSearchJNILib.charSetName).trim();
        java.util.List<Object[]> hits = new java.util.ArrayList<>();
        for (Object[] st : stations == null ? new java.util.ArrayList<Object[]>() : stations) {
            if (dkind == PoiSearchLib.DKIND_STATION && ((String) st[0]).contains(key) && hits.size() < maxCount) {
                hits.add(st);
            }
        }
        StringBuilder names = new StringBuilder();
        StringBuilder empty = new StringBuilder();
        int[][] ints = new int[4][hits.size()];
        for (int i = 0; i < hits.size(); i++) {
            names.append(i > 0 ? "\n" : "").append(hits.get(i)[0]);
            empty.append(i > 0 ? "\n" : "");
            ints[1][i] = (Integer) hits.get(i)[1];
            ints[2][i] = (Integer) hits.get(i)[2];
            ints[3][i] = stations.indexOf(hits.get(i)) + 1;
        }
        result[0] = names.toString().getBytes(PoiSearchJNILib.charSetName);
        for (int k = 1; k < 5; k++) {
            result[k] = empty.toString().getBytes(PoiSearchJNILib.charSetName);
        }
        System.arraycopy(ints, 0, values, 0, 4);
        return hits.size();
    }

    @Implementation
    protected static int searchByLL(int areaCode, int prefCode, int[] size, int lat, int lon, int sortFlg,
                                    int limitRangeM, byte[][] result, int[][] dataSet) {
        return 0;
    }

    @Implementation
    protected static int findStaExitByLL(int lat, int lon, int limitRangeM, byte[][] res, int[][] dataSet) {
        return 0;
    }

    @Implementation
    protected static int findStaExitByStaCode(int kind, int prefCode, byte[][] res, int[][] dataSet) {
        return 0;
    }
}
