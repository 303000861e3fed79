package jp.co.draralor.wnavimodule.libs.vmap.cache;

import android.content.Context;

import java.io.File;

import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;

/**
 * Disk cache of the map: the downloaded tiles ("tile_zoom_x_y") and the map definition file, in
 * the app's cache directory. Tiles older than KEEP_DAYS are deleted at shutdown.
 */
public class DiskCacheMgr {
    private static final int KEEP_DAYS = 30;
    private static final String DEF_FILE = "mapdef";
    private static String cacheDir = null;

    public static void init(Context context) {
        cacheDir = new File(context.getCacheDir(), "vmap").getPath();
        FileUtils.makeDirs(cacheDir);
    }

    public static void addMapCache(int zoomLevel, int x, int y, byte[] data) {
        if (cacheDir != null && data != null) {
            FileUtils.writeData(cacheDir + File.separator + "tile_" + zoomLevel + "_" + x + "_" + y, data);
        }
    }

    /** Hands the cached definition file, if any, to the renderer. */
    public static void loadMapDefCache() {
        byte[] data = (cacheDir == null) ? null : FileUtils.readData(cacheDir + File.separator + DEF_FILE);
        if (data != null) {
            VMapJNILib.loadMapDef(data);
        }
    }

    /** Hands a downloaded definition file to the renderer and caches it. */
    public static void loadMapDef(byte[] data) {
        if (VMapJNILib.loadMapDef(data) && cacheDir != null) {
            FileUtils.writeData(cacheDir + File.separator + DEF_FILE, data);
        } else {
            LogEx.putErrorLogF(VMapLib.logIdCache, "loadMapDef error");
        }
    }

    public static void deleteOutdatedFiles() {
        if (cacheDir != null) {
            FileUtils.deleteOldFiles(cacheDir, "tile_", KEEP_DAYS);
        }
    }
}
