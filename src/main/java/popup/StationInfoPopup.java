package popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import unnamed.MapCacheManager;
import unnamed.MapTask;

/**
 * The popup of a tapped station on the SVG map: it offers the station as departure, arrival or
 * via station. The choice is kept in the from/to/pass fields (name = the map label, value = the
 * station name shown) and MapTask kind 1 returns it to the screen that opened the map.
 * The popup's look is not given by the code: this is a plain list dialog.
 */
public class StationInfoPopup {
    public final Context context;
    public Dialog dialog;
    public String fromName = "";
    public String fromValue = "";
    public String toName = "";
    public String toValue = "";
    public String passName = "";
    public String passValue = "";
    public String inputName = "";
    private String stationName = "";
    private String stationLabel = "";

    public StationInfoPopup(Context context) {
        this.context = context;
    }

    /** The station the popup shows: name is the label of the tapped shape. */
    public final void setStation(float x, float y, String name) {
        this.stationLabel = name;
        this.stationName = MapCacheManager.lastSegment(name, name);
    }

    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public final void show() {
        String[] items = {"出発駅に設定", "到着駅に設定", "経由駅に設定"};
        this.dialog = new AlertDialog.Builder(this.context)
                .setTitle(this.stationName)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        select(which);
                    }
                })
                .create();
        this.dialog.show();
    }

    private void select(int which) {
        if (which == 0) {
            this.fromName = this.stationLabel;
            this.fromValue = this.stationName;
        } else if (which == 1) {
            this.toName = this.stationLabel;
            this.toValue = this.stationName;
        } else {
            this.passName = this.stationLabel;
            this.passValue = this.stationName;
        }
        if (this.context instanceof MapActivity) {
            new MapTask((MapActivity) this.context, (byte) 1).run();
        }
    }
}
