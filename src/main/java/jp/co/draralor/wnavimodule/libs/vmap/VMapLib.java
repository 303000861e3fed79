package jp.co.draralor.wnavimodule.libs.vmap;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.vmap.recvdata.SendThread;

/**
 * Java side of the vector-map renderer: server settings, log ids, the map configuration and the
 * tile downloads (SendThread) whose data goes to VMapJNILib.
 */
public class VMapLib {
    public static final float ZOOM_MAX = 20f;
    public static final float ZOOM_MIN = 5f;

    public static int logIdRender;
    public static int logIdRecv;
    public static int logIdCache;

    /** Tile URL, formatted with zoom level, x and y. */
    public static String URL_MAPDATA = "";
    /** Map definition file URL. */
    public static String URL_MAPDATA_DEF = "";
    public static int MAPSV_TIMEOUT = 20000;

    public interface Callback {
        void mapDataLoaded();
    }

    private final Callback mCallback;
    private final SendThread mSendThread;

    /**
     * Centers the map at mslat/mslon with the zoom and starts the download thread.
     * resId: the default info pin image.
     */
    public VMapLib(Callback callback, int mslat, int mslon, int zoom, Context context, int resId, DisplayMetrics metrics) {
        mCallback = callback;
        VMapJNILib.setZoom(0, zoom);
        VMapJNILib.moveMapByLL(mslat, mslon, 1.0f);
        mSendThread = new SendThread(this);
        mSendThread.setDaemon(true);
        mSendThread.start();
    }

    /** The server's base URL: tiles are "zoom/x/y" under it, the definition file "mapdef". */
    public static void setEnv(String url, int timeout) {
        URL_MAPDATA = url + "%d/%d/%d";
        URL_MAPDATA_DEF = url + "mapdef";
        MAPSV_TIMEOUT = timeout;
    }

    public static void setLogIds(int render, int recv, int cache) {
        logIdRender = render;
        logIdRecv = recv;
        logIdCache = cache;
    }

    /** Stops the download thread; the map data already loaded stays with the renderer. */
    public void destroy() {
        mSendThread.setStop();
        mSendThread.interrupt();
    }

    /** Called by the download thread each time tile data has been loaded. */
    public void mapDataLoaded() {
        if (mCallback != null) {
            mCallback.mapDataLoaded();
        }
    }

    /** state: 1 loading, 2 loaded (data), -1 / -2 failed. */
    public static boolean loadMapData(int zoomLevel, int x, int y, int state, byte[] data) {
        return VMapJNILib.loadMapData(zoomLevel, x, y, state, data);
    }

    public static int getIntColor(int colorIndex) {
        return VMapJNILib.getColor(colorIndex);
    }

    /**
     * Reads the configuration resource, keeps a copy in configDir and hands it to the renderer.
     */
    public static boolean loadMapConfig(Context context, int resId, String configDir, int kind) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            byte[] data = new byte[in.available()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            if (configDir != null) {
                FileUtils.makeDirs(configDir);
                FileUtils.writeData(configDir + File.separator + "map_config", data);
            }
            return n == data.length && VMapJNILib.loadMapConfig(data, kind);
        } catch (IOException e) {
            LogEx.putErrorLogF(logIdRender, "loadMapConfig: %s", e.getMessage());
            return false;
        }
    }
}
