/*
 * Orientation listener with two behaviours, fixed by the constructor used. In mode 0 it reads the
 * display rotation through a StateDrawableTable. When the rotation differs from the stored value,
 * it records it and posts a task to the camera preview's handler 250 ms later. In mode 1 it turns
 * sensor degrees into a rotation value with hysteresis, stores it in a ConnectionRegistry and
 * notifies every IntCallback held in that registry's cache.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.CameraPreview;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class OrientationHandler extends OrientationEventListener {
    public final byte mode;
    public final Object target;

    public OrientationHandler(StateDrawableTable stateDrawableTable, Context context) {
        super(context, 3);
        this.mode = (byte) 0;
        this.target = stateDrawableTable;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int orientation) {
        switch (this.mode) {
            case 0:
                StateDrawableTable stateDrawableTable = (StateDrawableTable) this.target;
                // extra must hold the WindowManager and values the TypedDelegate; if either is
                // null, the event is ignored.
                WindowManager windowManager = (WindowManager) stateDrawableTable.extra;
                TypedDelegate typedDelegate = (TypedDelegate) stateDrawableTable.values;
                if (windowManager != null && typedDelegate != null) {
                    int rotation = windowManager.getDefaultDisplay().getRotation();
                    // size keeps the last seen rotation, so repeated events with the same rotation
                    // post nothing.
                    if (rotation != stateDrawableTable.size) {
                        stateDrawableTable.size = rotation;
                        ((CameraPreview) typedDelegate.target).stateHandler.postDelayed(new DispatchRunnable2((byte) 13, typedDelegate), 250L);
                        return;
                    }
                    return;
                }
                return;
            default:
                // -1 is the platform's value for an orientation that cannot be determined, and it
                // leaves the rotation unchanged.
                if (orientation == -1) {
                    return;
                }
                ConnectionRegistry connectionRegistry = (ConnectionRegistry) this.target;
                int current = connectionRegistry.version;
                int rotation = 1;
                // With no rotation known yet (-1), the bands have no gaps: 0–44 and 315–359 give
                // 0, 45–134 give 3, 135–224 give 2, and 225–314 keep the initial 1.
                if (current == -1) {
                    if (orientation < 0 || orientation >= 45) {
                        if (45 <= orientation && orientation < 135) {
                            rotation = 3;
                        } else if (135 <= orientation && orientation < 225) {
                            rotation = 2;
                        } else if (225 > orientation || orientation >= 315) {
                            rotation = 0;
                        }
                    } else {
                        rotation = 0;
                    }
                } else if ((orientation < 0 || orientation >= 40) && (320 > orientation || orientation >= 360)) {
                    // once a rotation is known, the gaps between the bands keep it unchanged
                    if (50 <= orientation && orientation < 130) {
                        rotation = 3;
                    } else if (140 <= orientation && orientation < 220) {
                        rotation = 2;
                    } else if (230 > orientation || orientation >= 310) {
                        // Example: with rotation 3, a reading of 45 or 135 lands in a gap and
                        // keeps 3, while 35 switches to 0; readings 230–309 give 1.
                        rotation = connectionRegistry.version;
                    }
                } else {
                    rotation = 0;
                }
                ConnectionRegistry connectionRegistry2 = (ConnectionRegistry) this.target;
                if (connectionRegistry2.version != rotation) {
                    connectionRegistry2.version = rotation;
                    Iterable listeners;
                    // Listeners are copied under the lock and called after it is released, so
                    // callbacks run without holding it, and a change to cache during notification
                    // does not affect this round.
                    synchronized (connectionRegistry2.lock) {
                        listeners = CollectionsKt.toList(connectionRegistry2.cache.values());
                        Unit unit = Unit.INSTANCE;
                    }
                    Iterator it = listeners.iterator();
                    while (it.hasNext()) {
                        ((IntCallback) it.next()).onResult(rotation);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Uses the superclass's default sensor rate, unlike the mode 0 constructor.
     */
    public OrientationHandler(Context context, ConnectionRegistry connectionRegistry) {
        super(context);
        this.mode = (byte) 1;
        this.target = connectionRegistry;
    }
}
