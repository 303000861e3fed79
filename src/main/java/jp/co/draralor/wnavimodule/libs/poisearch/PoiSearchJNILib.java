/*
 * Declares the native entry points of the poisearchjni library, which the static block loads when
 * the class is initialized, so a missing library makes the first native call fail. PoiDataUtils
 * drives updates through getUpdatedFileNames and loadUpdatedFiles; the other calls exchange byte
 * arrays and int arrays with the library.
 */
package jp.co.draralor.wnavimodule.libs.poisearch;

/** libpoisearchjni.so JNI関数 */
public class PoiSearchJNILib {
    /**
     * Key size, date offset and date size of the definition header, the same layout
     * readPoiDataDefTime parses.
     */
    public static final int POI_KEY_SIZE = 2;
    public static final int POI_DATE_SIZE =  4;
    public static final int POI_DATE_OFS =  3;

    public static final int DKIND_STATION = 1;
    public static final int DKIND_BUSSTOP = 2;
    public static final int DKIND_SPOT    = 3;

    public static String charSetName = "Shift-JIS";
    static {
        System.loadLibrary("poisearchjni");
    }

    public native static int getVersion();
    public native static int initLib(final Object obj, byte[] poiDataDir);
    public native static int releaseLib();
    public native static int loadUpdatedFiles();
    /**
     * receiveUpdatedFiles treats the return value as a file count and reads 64-byte name slots
     * from fileNames.
     */
    public native static int getUpdatedFileNames(byte[] poiDataDef, int iofs, byte[] fileNames);
    public native static int doError();

    public native static int prefNameToCode(byte[] pname);
    public native static int prefCodeToAreaCode(int prefCode);
    public native static byte[] prefCodeToName(int prefCode);

    public native static int searchByName(int area_code, int pref_code, int[] size, int peay_flg, byte[] keywords, int fuzzy, byte[][] result, int[][] coSize);
    public native static int searchByLL(int area_code, int pref_code, int[] size, final int lat, final int lon, int sort_flg, int limit_range_m, byte[][] result, int[][] data_set);

    public native static int findStaExitByLL(final int lat, final int lon, final int limit_range_m,
                                             byte[][] res, int[][] data_set);
    public native static int findStaExitByStaCode(final int kind, final int pref_code, byte[][] res, int[][] data_set);


}
