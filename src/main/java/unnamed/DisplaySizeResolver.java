/*
 * Works out a camera preview size from the device's displays and caches it. The constructor
 * registers a display listener on the main looper and keeps the DisplayManager. selectDisplay
 * caches the display array under a lock and picks the largest display. getPreviewSize turns that
 * display's real size into a landscape size, clamps it between fixed bounds and adjusts it for two
 * device quirks. getCachedSize computes the size once under the same lock and returns the stored
 * value afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Display;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class DisplaySizeResolver {
    public static final ByteTag HELPER = new ByteTag((byte)15);
    public volatile Size cachedSize;
    public final DisplayManager displayManager;
    public final FeatureGroup smallDisplayHolder;
    public final MultiCallback2 extraCroppingHolder;
    public volatile Display[] displays;
    public final Object lock;
    public final static Size MAX_SIZE = new Size(1920, 1080);
    public final static Size MIN_SIZE = new Size(320, 240);
    public final static Size DEFAULT_SIZE = new Size(640, 480);
    public static volatile DisplaySizeResolver instance;

    public DisplaySizeResolver(Context context) {
        this.extraCroppingHolder = new MultiCallback2((byte)16);
        this.smallDisplayHolder = new FeatureGroup((byte)27);
        this.lock = new Object();
        DisplayChangeListener listener = new DisplayChangeListener((byte) 0, this);
        Object service = context.getSystemService("display");
        DisplayManager manager = (DisplayManager)service;
        manager.registerDisplayListener(listener, new Handler(Looper.getMainLooper()));
        this.displayManager = manager;
    }

    public final Size getPreviewSize() {
        Size fallback = DEFAULT_SIZE;
        Point point = new Point();
        selectDisplay(false).getRealSize(point);
        Size size = new Size(point.x, point.y);
        // very small displays use a per-model size or DEFAULT_SIZE instead
        if((SizeUtils.area(size) < SizeUtils.area(MIN_SIZE))) {
            if(((SmallDisplaySizeQuirk) this.smallDisplayHolder.value) != null) {
                Map map = SmallDisplaySizeQuirk.a;
                String model = Build.MODEL;
                String key = model.toUpperCase(Locale.ROOT);
                Object found = map.get(key);
                // When the quirk is present, a model missing from its map throws
                // NullPointerException here instead of falling back to 640x480.
                Objects.requireNonNull(found);
                size = (Size)found;
            }
            else {
                size = null;
            }
            if(size != null) {
                fallback = size;
            }
            size = fallback;
        }
        // Portrait sizes are swapped so that width is always the longer side before the area
        // checks.
        if((size.getHeight() > size.getWidth())) {
            size = new Size(size.getHeight(), size.getWidth());
        }
        Size maxSize = MAX_SIZE;
        // Example: 1080x2340 becomes 2340x1080 with area 2,527,200, above 1920x1080 = 2,073,600,
        // so MAX_SIZE is used.
        if((SizeUtils.area(maxSize) < SizeUtils.area(size))) {
            size = maxSize;
        }
        if(((ExtraCroppingQuirk) this.extraCroppingHolder.value) != null) {
            Size croppedSize = ExtraCroppingQuirk.b(SurfaceConfigType.PRIV);
            boolean useCropped = true;
            if(croppedSize != null) {
                // The cropped size replaces the result only when its area is strictly larger; a
                // null cropped size keeps the computed size.
                if(croppedSize.getWidth() * croppedSize.getHeight() <= size.getWidth() * size.getHeight()) {
                    useCropped = false;
                }
                if(useCropped) {
                    return croppedSize;
                }
            }
        }
        return size;
    }

    public final Display selectDisplay(boolean onlyIncludeHighRefreshRatePhysicalDisplays) {
        Display nextActive;
        Display nextLargest;
        Display[] all;
        Object lockObject = this.lock;
        synchronized(lockObject) {
            all = this.displays;
            // The array is fetched from DisplayManager only while the field is null, and later
            // calls reuse the stored array.
            if(all == null) {
                all = this.displayManager.getDisplays();
                this.displays = all;
            }
        }
        int index = 0;
        // A lone display is returned without checking its size or state.
        if(all.length == 1) {
            Display only = all[0];
            return only;
        }
        Display largest = null;
        // Both running maxima start at -1, so the first display with any non-negative area is
        // taken, and on equal areas the earlier display stays chosen.
        int largestArea = 0xFFFFFFFF;
        Display largestActive = null;
        int largestActiveArea = 0xFFFFFFFF;
        for(int count = all.length; index < count; ++index) {
            Display candidate = all[index];
            Point point = new Point();
            candidate.getRealSize(point);
            int area = point.x * point.y;
            nextLargest = area <= largestArea ? largest : candidate;
            largestArea = area <= largestArea ? largestArea : area;
            // displays whose state is 1 are left out of the active choice
            if(candidate.getState() != 1) {
                int activeArea = point.x * point.y;
                nextActive = activeArea <= largestActiveArea ? largestActive : candidate;
                largestActiveArea = activeArea <= largestActiveArea ? largestActiveArea : activeArea;
            }
            else {
                nextActive = largestActive;
            }
            largestActive = nextActive;
            largest = nextLargest;
        }
        // With the flag set, the largest display not in state 1 is preferred; if every display has
        // state 1, the overall largest is kept.
        if((onlyIncludeHighRefreshRatePhysicalDisplays) && largestActive != null) {
            largest = largestActive;
        }
        // With an empty array, largest stays null and ErrorUtils.fail receives the array's text.
        if(largest != null) {
            return largest;
        }
        String s = Arrays.toString(all);
        ErrorUtils.fail("No displays found from ", s, 33);
        return null;
    }

    public final Size getCachedSize() {
        Size size;
        Object lockObject = this.lock;
        synchronized(lockObject) {
            // Holding the lock means concurrent first callers compute the size once and all get
            // the same object.
            if(this.cachedSize == null) {
                this.cachedSize = this.getPreviewSize();
            }
            size = this.cachedSize;
        }
        return size;
    }
}
