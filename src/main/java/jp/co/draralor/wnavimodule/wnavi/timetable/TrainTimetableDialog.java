/*
 * Fetches the stop information of one train between two points in the background as soon as the
 * dialog is created, then fills a full-screen text view with a stop list followed by the raw
 * result. setDepartArrive and setTrainIdentifier must be called before show, because the task
 * reads those fields when it runs. A non-zero result code leaves the text view as inflated.
 */
package jp.co.draralor.wnavimodule.wnavi.timetable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;

public class TrainTimetableDialog extends DialogFragment {
    private AlertDialog mDialog;
    private GetTrainInformationTask mGetTrainInformationTask;
    private TextView trainResultTextView;
    private PointInfo mFromPoint;
    private PointInfo mToPoint;
    private String mTrainIdentifier;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.train_timetable_dialog_content, null);
        trainResultTextView = v.findViewById(R.id.train_result);
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatFullscreen)
                .setView(v).create();
        // Starts the fetch only if none is pending, so recreating the dialog while a task is
        // running does not start a second one.
        if (mGetTrainInformationTask == null) {
            mGetTrainInformationTask = new GetTrainInformationTask();
            mGetTrainInformationTask.execute();
        }
        return mDialog;
    }

    public void setDepartArrive(PointInfo departPoint, PointInfo arrivePoint) {
        mFromPoint = departPoint;
        mToPoint = arrivePoint;
    }

    public void setTrainIdentifier(String identifier) {
        mTrainIdentifier = identifier;
    }

    @SuppressLint("StaticFieldLeak")
    private class GetTrainInformationTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            // The current time from Calendar is sent along with the two points and the train
            // identifier.
            return Search.getTrainInformation(Calendar.getInstance(), mFromPoint, mToPoint, mTrainIdentifier);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            mGetTrainInformationTask = null;
            if (resultCode == 0) {
                String trainText = Search.getTrainInformationTextResult();
                String[] trainTextLine = trainText.split("\n");

                StringBuilder sb = new StringBuilder();

                // The second comma field of the third line becomes the heading, so the result must
                // have at least three lines.
                sb.append(trainTextLine[2].split(",")[1]).append("\n\n");

                // Each later line is a stop. Rows whose third field is "-2" are skipped; the
                // others show field 5, a tab and field 0, then field 1 in full-width parentheses
                // unless it is exactly 番線. For example, "A,3番線,0,x,y,10:05" gives "10:05", a tab,
                // then "A（3番線）".
                for (int i = 3; i < trainTextLine.length; i++) {
                    String[] stationStopTime = trainTextLine[i].split(",");
                    if (!stationStopTime[2].equals("-2")) {
                        sb.append(stationStopTime[5]).append("\t")
                                .append(stationStopTime[0]);
                        if (!stationStopTime[1].equals("番線")) {
                            sb.append("（").append(stationStopTime[1]).append("）");
                        }
                        sb.append("\n");
                    }
                }

                // The whole raw text follows the list after two blank lines.
                sb.append("\n\n").append(trainText);
                trainResultTextView.setText(sb.toString());
            }
        }
    }
}
