package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;

/**
 * Results of the timetable search screen's launchers. kind 0 is the station input
 * (ExtendInputActivity's STATION_NAME, or its voice result carrying REQUEST_VOICE), 1 the speech
 * recognizer TrainDiagramClickHandler kind 0 starts through speechLauncher, 2 the route map (its
 * SELECT_INPUT_NAME, as MapTask kind 1 puts it). A chosen station goes into the input field and
 * the history. The date picker's result comes through dateLauncher (DateResultCallback kind 16).
 */
public final class TrainDiagramResultCallback implements ActivityResultCallback<ActivityResult> {
    public final TrainDiagramActivity activity;
    public final byte kind;

    public TrainDiagramResultCallback(TrainDiagramActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getExtras() == null) {
            return;
        }
        Bundle extras = result.getData().getExtras();
        TrainDiagramActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                if (extras.containsKey("REQUEST_VOICE")) {
                    activity.handleSpeechResult(extras);
                    return;
                }
                if (extras.containsKey("STATION_NAME")) {
                    activity.saveHistory(0, extras.getString("STATION_NAME"), "", true);
                    activity.saveStationInput();
                }
                return;
            case 1:
                activity.handleSpeechResult(extras);
                return;
            default:
                if (extras.get("SELECT_INPUT_NAME") != null) {
                    activity.saveHistory(0, extras.get("SELECT_INPUT_NAME").toString(), "", true);
                    activity.saveStationInput();
                }
        }
    }
}
