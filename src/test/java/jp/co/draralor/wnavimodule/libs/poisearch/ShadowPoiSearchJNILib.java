package jp.co.draralor.wnavimodule.libs.poisearch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the module's native POI library (poisearchjni, which no registry serves), for tests
 * whose @Config instruments its package. Its local station and POI data files are not in the
 * sources either: it loads nothing, and a local search or exit lookup finds nothing (names are
 * searched through the suggestion server instead).
 */
@Implements(PoiSearchJNILib.class)
public class ShadowPoiSearchJNILib {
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
    protected static int searchByName(int areaCode, int prefCode, int[] size, int peayFlg, byte[] keywords, int fuzzy,
                                      byte[][] result, int[][] coSize) {
        return 0;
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
