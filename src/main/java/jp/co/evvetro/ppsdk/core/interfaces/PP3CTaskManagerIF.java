package jp.co.evvetro.ppsdk.core.interfaces;

import android.os.HandlerThread;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;

/**
 * Implemented by TaskManager.
 */
public interface PP3CTaskManagerIF {
    void addTask(PP3CBaseTask task, boolean priority);
    void updateState(HandlerThread main);
}
