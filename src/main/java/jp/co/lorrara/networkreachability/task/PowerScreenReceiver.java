/*
 * Broadcast receiver that routes each received action to a PowerStateTask. Actions in the
 * power-mode set refresh the doze state, and actions in the screen set refresh the screen state.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashSet;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class PowerScreenReceiver extends BroadcastReceiver {
    public final PowerStateTask listener;
    public final HashSet powerModeActions;
    public final HashSet screenActions;

    public PowerScreenReceiver(PowerStateTask listener,
                        HashSet powerModeActions,
                        HashSet screenActions) {
        super();
        this.listener = listener;
        this.powerModeActions = powerModeActions;
        this.screenActions = screenActions;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored, as is one that is in neither set.
        if (!TextUtils.isEmpty(action)) {
            // The power-mode set is checked first, so an action in both sets triggers only
            // updateDozeState.
            if (this.powerModeActions.contains(action)) {
                Logger2.logDebug("r", "Power mode changed");
                this.listener.updateDozeState();
            } else if (this.screenActions.contains(action)) {
                Logger2.logDebug("r", "Screen state changed");
                this.listener.updateScreenState();
            }
        }
    }
}
