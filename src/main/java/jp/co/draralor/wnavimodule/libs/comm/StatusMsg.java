/*
 * Shows one status message at a time in a layout and text view that init must supply before any
 * message is posted. Each put call first records the text and id in shared static fields. It then
 * posts a task through the handler in StdUtils, so the views are only touched from that handler's
 * thread. A flush message closes itself after a timer. A plain message stays until hideMessage is
 * called with true or another message replaces it. msgStatus records which kind is on screen, so a
 * late auto-hide can tell whether the message it was meant for is still showing.
 */
package jp.co.draralor.wnavimodule.libs.comm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class StatusMsg {
    private static final int MSG_CLOSE = 2;
    private static final int MSG_DISP = 0;
    private static final int MSG_DISP_AUTO_CLOSE = 1;

    private static LinearLayout messageLayout;
    private static TextView messageText;

    /**
     * MSG_CLOSE, MSG_DISP or MSG_DISP_AUTO_CLOSE; hideMsg reads it to decide whether a non-forced
     * hide may close the bar.
     */
    private static int msgStatus = MSG_CLOSE;
    private static String msgStr;
    private static final int TASK_SHOW_FLUSH_MESSAGE = 1;
    private static final int TASK_HIDE_MESSAGE = 2;
    private static final int TASK_SHOW_NO_FLUSH_MESSAGE = 3;
    private static final int TASK_AUTO_HIDE_MESSAGE = 4;
    /**
     * The resource id of the message last requested, 0 when it was given as a plain string, and -1
     * after hideMessage.
     */
    private static int msgId;
    private static Timer autoCloseTimer;

    public static int getMessageId() {
        return msgId;
    }

    public static void hideMessage(boolean hideForcibly) {
        // The id is cleared at once, but the views change only when the posted task runs.
        msgId = -1;
        postUITask(hideForcibly ? TASK_HIDE_MESSAGE : TASK_AUTO_HIDE_MESSAGE);
    }

    private static void hideMsg(boolean hideForcibly) {
        // A non-forced hide closes only a flush message. Suppose a flush message is replaced by a
        // plain one before its timer fires. The status is then MSG_DISP, so the timer's auto-hide
        // leaves the plain message up.
        if (hideForcibly || msgStatus == MSG_DISP_AUTO_CLOSE) {
            messageText.setText("");
            messageLayout.setVisibility(View.INVISIBLE);
            msgStatus = MSG_CLOSE;
        }
    }

    public static void init(LinearLayout messageLayout, TextView messageText) {
        StatusMsg.messageLayout = messageLayout;
        StatusMsg.messageText = messageText;
    }
    /**
     * Any exception in the task, such as views still null because init was never called, is logged
     * rather than thrown on the handler's thread.
     */
    private static void postUITask(final int taskId) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    switch (taskId) {
                        case TASK_AUTO_HIDE_MESSAGE:
                            hideMsg(false);
                            break;
                        case TASK_SHOW_FLUSH_MESSAGE:
                            showMsg(true);
                            break;
                        case TASK_SHOW_NO_FLUSH_MESSAGE:
                            showMsg(false);
                            break;
                        case TASK_HIDE_MESSAGE:
                            hideMsg(true);
                            break;
                    }
                } catch (Exception err) {
                    LogEx.putAppErrorLogF("err: %s", err.toString());
                }
            }
        };
        StdUtils.postTaskAction(r);
    }
    public static void putFlushMessage(String message) {
        msgId = 0;
        msgStr = message;
        postUITask(TASK_SHOW_FLUSH_MESSAGE);
    }
    public static void putFlushMessage(int strId) {
        msgId = strId;
        msgStr = StdUtils.getString(strId);
        postUITask(TASK_SHOW_FLUSH_MESSAGE);
    }

    public static void putMessage(String message) {
        msgId = 0;
        msgStr = message;
        postUITask(TASK_SHOW_NO_FLUSH_MESSAGE);
    }
    public static void putMessage(int strId) {
        msgId = strId;
        msgStr = StdUtils.getString(strId);
        postUITask(TASK_SHOW_NO_FLUSH_MESSAGE);
    }

    private static void showMsg(boolean autoClose) {
        // msgStr is consumed when shown. If two put calls land before either task runs, the first
        // task shows the later text and the second finds null and does nothing.
        if (msgStr != null) {
            // Clears the bar and sets MSG_CLOSE before the new status is chosen.
            StatusMsg.hideMsg(true);
            // Cancels a pending timer from an earlier flush message, so it cannot close this one
            // early.
            if (autoCloseTimer != null) {
                autoCloseTimer.cancel();
                autoCloseTimer = null;
            }
            if (autoClose) {
                msgStatus = MSG_DISP_AUTO_CLOSE;
            } else {
                msgStatus = MSG_DISP;
            }
            messageText.setText(msgStr);
            msgStr = null;
            messageLayout.setVisibility(View.VISIBLE);

            if (autoClose) {
                // The timer runs on its own thread, so it posts back to the handler instead of
                // touching the views directly, and then ends that thread.
                final Timer timer = new Timer();
                autoCloseTimer = timer;
                // Fires once, 5000 ms after the message appears.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        postUITask(TASK_AUTO_HIDE_MESSAGE);
                        timer.cancel();
                    }
                }, 5000);
            }
        }
    }
}
