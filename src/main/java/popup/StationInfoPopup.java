package popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import unnamed.MapCacheManager;
import unnamed.MapTask;

/**
 * The popup of a tapped station on the SVG map: it offers the station as the input station, or as
 * departure, arrival or via station, as the map's buttonType asks. The choice is kept in the
 * input or from/to/pass fields (name = the map label, value = the station name shown) and MapTask
 * kind 1 returns it to the screen that opened the map.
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
        // As the map's buttonType asks: BUTTON_TYPE_2 only the input station (code 0), the others
        // departure and arrival (1, 2), and via (3) only for BUTTON_TYPE_1.
        String buttonType = ((MapActivity) this.context).buttonType;
        final int[] codes = "BUTTON_TYPE_2".equals(buttonType) ? new int[] {0}
                : "BUTTON_TYPE_1".equals(buttonType) ? new int[] {1, 2, 3} : new int[] {1, 2};
        String[] labels = {"入力駅に設定", "出発駅に設定", "到着駅に設定", "経由駅に設定"};
        String[] items = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            items[i] = labels[codes[i]];
        }
        this.dialog = new AlertDialog.Builder(this.context)
                .setTitle(this.stationName)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        select(codes[which]);
                    }
                })
                .create();
        this.dialog.show();
    }

    private void select(int which) {
        if (which == 0) {
            this.inputName = this.stationLabel;
        } else if (which == 1) {
            this.fromName = this.stationLabel;
            this.fromValue = this.stationName;
        } else if (which == 2) {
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
