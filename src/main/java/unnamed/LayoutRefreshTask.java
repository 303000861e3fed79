package unnamed;

import android.view.View;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

/**
 * Work posted to a view after its layout changed. Kind 2: the map screen takes its size anew from
 * the content view after a configuration change (as GlobalLayoutHandler kind 4 does on start).
 */
public final class LayoutRefreshTask implements Runnable {
    public final View view;
    public final byte kind;

    public LayoutRefreshTask(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                MapActivity.screenWidth = this.view.getWidth();
                MapActivity.screenHeight = this.view.getHeight();
                break;
            default:
                break;
        }
    }
}
