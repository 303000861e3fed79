package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;

/**
 * Receives the answer of the "add to my timetable" confirmation of the bus/station timetable
 * screen: message 1 (OK) saves the screen's history key as a my-timetable row and tells the user,
 * the way ActivityMessageHandler does it for TrainDiagramResultActivity.
 */
public final class AddMyTimetableHandler extends Handler {
    public final Context context;
    public final TrainDiagram2ResultActivity2 activity;

    public AddMyTimetableHandler(Context context, TrainDiagram2ResultActivity2 activity, Looper looper) {
        super(looper);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", this.activity.buildHistoryKey());
        try {
            this.context.getContentResolver().insert(MyTimetableContract.CONTENT_URI, contentValues);
            TaggedAdapter.showAlert(this.context, this.activity.buildTitle() + this.context.getString(R.string.text_130178));
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }
}
