/*
 * Background looper thread for AppLogManager. Once its looper is ready, it creates a Handler on
 * that looper with the owner as callback, stores it in one of the owner's two handler fields, and
 * then calls onHandlerReady.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class LogHandlerThread extends HandlerThread
{
    public final byte mode;
    public final AppLogManager owner;

    public LogHandlerThread(AppLogManager owner, byte mode)
    {
        // Mode 1 names the thread AppLogU; every other mode names it AppLogS.
        super((mode == 1) ? "AppLogU" : "AppLogS");
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onLooperPrepared()
    {
        // Mode 0 fills handlerS, and every other mode, including 1, fills handlerU. Thread name
        // and handler field therefore match only for modes 0 and 1.
        switch (mode)
        {
            default:
            {
                owner.handlerU = new Handler(getLooper(), owner);
                owner.onHandlerReady();
                break;
            }
            case 0:
            {
                owner.handlerS = new Handler(getLooper(), owner);
                owner.onHandlerReady();
                break;
            }
        }
    }
}
