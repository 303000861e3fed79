/*
 * Keeps one process-wide CommInterface implementation in a static field, so module code can reach
 * host-app services such as the temp directory, user and home locations, messages, busy flags and
 * dialogs without holding a reference to the host. getCommInterface returns null until
 * setCommInterface has been called.
 */
package jp.co.draralor.wnavimodule.modules;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

public class CommModuleIF {
    /**
     * comm modules interface
     */
    public static interface CommInterface
    {
        public String getTempDir();
        public LatLon getLatLngAtHomePosition();
        public LatLon getUserLatLon();
        public PointInfo getUserLocPointInfo();
        public LatLon getSearchBaseLatLon();
        public String formatSearchedDatetime(String in_date);
        public void putMessage(String message);
        public void putMessage(int normal_resid);
        public void putFlushMessage(int normal_resid);

        public void hideMessage(boolean effect);
        public boolean hasWriteStoragePermission();
        public boolean isDebugBuild();
        public String getUUID();
        public void setThreadBusyFlag(boolean flag);
        public boolean isBusy();
        public boolean isAnimationBusy();
        public void setAnimationBusyFlag(boolean flag);
        public void setTextClearBtn(EditText editText, Drawable clear_icon);
        public void showConfirmDialog(String message);
        public void showOkCancelDialog(String message, DialogInterface.OnClickListener ok_listener, DialogInterface.OnClickListener cancel_listener);
    }

    /**
     * Static and unsynchronized, so a later setCommInterface call replaces the implementation for
     * every caller at once.
     */
    private static CommInterface commInterface;

    public static CommInterface getCommInterface() {
        return commInterface;
    }

    /**
     * Passing null here makes getCommInterface return null again.
     */
    public static void setCommInterface(CommInterface intf) {
        commInterface = intf;
    }
}
