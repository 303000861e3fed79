package unnamed;

import android.content.DialogInterface;

import org.json.JSONObject;

import jp.co.draralor.nrkj.Main;

/**
 * Buttons and cancel of the event dialog Main shows at start (TaskRunnable5 kind 18): kind 0 is the
 * positive button, 1 the negative one, 2 the cancel. The dialog stands where Main would go on to
 * its launch intent; what each answer does beyond that is not shown in the code, so every answer
 * goes on the plain way: the launch intent starts and Main finishes.
 */
public final class EventDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public final Main activity;
    public final JSONObject dialog;
    public final byte kind;

    public EventDialogListener(Main activity, JSONObject dialog, byte kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        proceed();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        proceed();
    }

    public final void proceed() {
        activity.startActivity(activity.intent);
        activity.finish();
    }
}
