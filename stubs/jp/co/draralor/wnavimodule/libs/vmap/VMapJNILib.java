package jp.co.draralor.wnavimodule.libs.vmap;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the module's native vector-map renderer (no registry serves it). It draws nothing:
 * it keeps the map state it is given (screen, viewport, center, zoom, rotation, flags, pins and
 * path) so reads return them, converts screen positions to lat/lon at 256-pixel tiles (rotation
 * not applied), fits a path into a screen rectangle and computes bearings.
 */
public class VMapJNILib {
    private static float zoom = 1f;
    private static float angle = 0f;
    private static int vpX, vpY, vpW, vpH;
    private static int centerLat, centerLon;
    private static int[] path;
    private static final Map<Character, int[]> flags = new HashMap<>();
    private static final Map<Character, List<int[]>> pins = new HashMap<>();

    /** 1: zoom, 2: rotation angle; anything else 0. */
    public static float getMapValue(int kind) {
        return (kind == 1) ? zoom : (kind == 2) ? angle : 0f;
    }

    /** Bearing in degrees clockwise from north, from point 1 to point 2 (milliseconds of arc). */
    public static float getAngleByLL(int lat1, int lon1, int lat2, int lon2) {
        double dy = lat2 - lat1;
        double dx = (lon2 - lon1) * Math.cos(Math.toRadians(lat1 / 3600000.d));
        double deg = Math.toDegrees(Math.atan2(dx, dy));
        return (float) ((deg + 360) % 360);
    }

    /** Milliseconds of arc of longitude per pixel (latitude: times cos(lat)). */
    private static double msPerPixel(float z) {
        return 360d * 3600000d / (256d * Math.pow(2, z));
    }

    private static double cosLat() {
        return Math.cos(Math.toRadians(centerLat / 3600000.d));
    }

    public static void setScreen(int width, int height, int dpi) {
    }

    public static void setViewport(int x, int y, int width, int height) {
        vpX = x;
        vpY = y;
        vpW = width;
        vpH = height;
    }

    public static void setZoom(int kind, float value) {
        zoom = value;
    }

    public static void rotateMap(int kind, float value) {
        angle = value;
    }

    public static void setMapFontSize(float ratio) {
    }

    /** Puts the point at the viewport's center. */
    public static void moveMapByLL(int mslat, int mslon, float ratio) {
        centerLat = mslat;
        centerLon = mslon;
    }

    /** Lat/lon (ms of arc) at screen position x, y into ll[0], ll[1]. */
    public static void getLLPosition(int x, int y, int[] ll) {
        double ms = msPerPixel(zoom);
        ll[0] = (int) Math.round(centerLat - (y - (vpY + vpH / 2d)) * ms * cosLat());
        ll[1] = (int) Math.round(centerLon + (x - (vpX + vpW / 2d)) * ms);
    }

    /** Shifts the map by the move from (x1, y1) to (x2, y2); 0 when moved. */
    public static int moveMap(float x1, float y1, float x2, float y2) {
        double ms = msPerPixel(zoom);
        centerLat += (int) Math.round((y2 - y1) * ms * cosLat());
        centerLon -= (int) Math.round((x2 - x1) * ms);
        return 0;
    }

    /**
     * Fits the path set by setPath (areaEntireMap: with the flags S and G too) into the screen
     * rectangle: its middle goes to the rectangle's middle at the largest zoom that holds it.
     */
    public static void adjustMapToPath(int startX, int startY, int endX, int endY, boolean areaEntireMap) {
        int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
        int n = (path == null) ? 0 : path.length / 2;
        for (int i = 0; i < n + 2; i++) {
            int[] p = (i < n) ? new int[]{path[i * 2], path[i * 2 + 1]} : null;
            if (i >= n && areaEntireMap && flags.containsKey(i == n ? 'S' : 'G')) {
                int[] f = flags.get(i == n ? 'S' : 'G');
                p = new int[]{f[1], f[2]};
            }
            if (p == null) continue;
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLon = Math.min(minLon, p[1]);
            maxLon = Math.max(maxLon, p[1]);
        }
        if (minLat > maxLat) return;
        int midLat = (minLat + maxLat) / 2, midLon = (minLon + maxLon) / 2;
        double cos = Math.cos(Math.toRadians(midLat / 3600000.d));
        double w = Math.max(1, endX - startX), h = Math.max(1, endY - startY);
        double msW = Math.max(maxLon - minLon, 1) / w, msH = Math.max(maxLat - minLat, 1) / (h * cos);
        zoom = (float) Math.floor(Math.log(360d * 3600000d / (256d * Math.max(msW, msH))) / Math.log(2));
        double ms = msPerPixel(zoom);
        centerLat = midLat + (int) Math.round(((startY + endY) / 2d - (vpY + vpH / 2d)) * ms * cos);
        centerLon = midLon - (int) Math.round(((startX + endX) / 2d - (vpX + vpW / 2d)) * ms);
    }

    /** kind 'S' start, 'G' goal, 'C' current position. */
    public static void setFlag(char kind, int value, int mslat, int mslon) {
        flags.put(kind, new int[]{value, mslat, mslon});
    }

    /** The flag of that kind as kept: value, lat, lon (ms of arc); null when none is set. */
    public static int[] getFlag(char kind) {
        int[] flag = flags.get(kind);
        return (flag != null) ? flag.clone() : null;
    }

    public static void clearFlag(char kind) {
        flags.remove(kind);
    }

    /** Interleaved lat, lon (ms of arc) of the route's nodes. */
    public static void setPath(int[] pathData) {
        path = pathData.clone();
    }

    /** The path as kept (lat, lon pairs); null when none is set. */
    public static int[] getPath() {
        return (path != null) ? path.clone() : null;
    }

    public static void clearPath() {
        path = null;
    }

    public static void setPathAttr(int index, int visible, int width, int color) {
    }

    public static void setPointPin(char kind, int a, int b, int c, int d) {
        pins.computeIfAbsent(kind, k -> new ArrayList<>()).add(new int[]{a, b, c, d});
    }

    public static void clearPointPins(char kind) {
        pins.remove(kind);
    }

    /** The walked trail, interleaved lat, lon: not drawn. */
    public static void setLocationHistory(int[] ll) {
    }

    /** Labels highlighted on the map: not drawn. */
    public static void setHighlightString(int mslat, int mslon, String name, String code) {
    }

    public static void clearHighlightStrings() {
    }

    public static void setIcons(char iconClass, int imgId, Bitmap bitmap) {
    }

    public static void renderMapEx(int flags, int secondClaim) {
    }

    /** No palette: every colour index is transparent. */
    public static int getColor(int index) {
        return 0;
    }

    /** The map configuration and definition files: nothing is read from them. */
    public static boolean loadMapConfig(byte[] data, int kind) {
        return data != null;
    }

    public static boolean loadMapDef(byte[] data) {
        return data != null;
    }

    /** Tile data and its state (1 loading, 2 loaded, negative failed): nothing is drawn from it. */
    public static boolean loadMapData(int zoomLevel, int x, int y, int state, byte[] data) {
        return state != 2 || data != null;
    }
}
