/*
 * When the dialog is dismissed, interrupts the MapCacheManager worker thread if state is 1 and the
 * thread is still alive, and resets state to 0. An exception during that check or interrupt also
 * resets state to 0. With no worker, or with state other than 1, nothing changes.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

public final class DismissInterruptListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = MapActivity.screenWidth;
        Thread worker = MapCacheManager.worker;
        if (worker != null) {
            try {
                if (MapCacheManager.state == 1 && worker.isAlive()) {
                    MapCacheManager.worker.interrupt();
                    MapCacheManager.state = 0;
                }
            } catch (Exception unused) {
                MapCacheManager.state = 0;
            }
        }
    }
}
