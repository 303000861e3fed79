// Kinds/members of MessageDispatchHandler that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import jp.co.lorrara.networkreachability.R;

// Message 11 of MessageDispatchHandler kind 4 (the route map's "map not updated" notice): no file
// sends it, and its OK button needs ActivityDialogListener, which no file holds. Moved here unchanged.
public final class MessageDispatchHandlerUnreached extends Handler {
    public final byte kind;
    public final Object target;

    public MessageDispatchHandlerUnreached(Object obj, Looper looper, byte b) {
        super(looper);
        kind = b;
        target = obj;
    }

    @Override
    public final void handleMessage(Message msg) {
        MapActivity mapActivity = (MapActivity) this.target;
        switch (msg.what) {
                        case 11: {
                            int screenWidth = MapActivity.screenWidth;
                            // No dialog is shown on a finishing activity, since its window may
                            // already be gone.
                            if (mapActivity.isFinishing()) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(mapActivity);
                            builder.setIcon((int) R.drawable.alert_dialog_icon);
                            builder.setTitle((int) R.string.app_name);
                            builder.setMessage((int) R.string.map_no_update_alert_message);
                            // OK hands the activity to the listener; Back uses a listener that
                            // holds no activity.
                            builder.setPositiveButton((int) R.string.btn_ok, new ActivityDialogListener((byte) 16, mapActivity));
                            builder.setNegativeButton((int) R.string.btn_back, new ButtonClickListener2((byte) 12));
                            builder.show();
                            return;
                        }
                        default:
                            return;
        }
    }
}
