package jp.co.draralor.nrkj.timetable;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.TimetableAdapter2;
import unnamed.TrainTimetable;

/**
 * Builds the rows of TrainDiagram2ResultActivity's current diagram (every kind and destination)
 * off the main thread, then shows them in the list of the selected tab.
 */
final class RefreshTask extends AsyncTask<String, Void, ArrayList> {

    private final TrainDiagram2ResultActivity activity;
    private final TrainTimetable diagram;
    private final boolean firstTab;

    RefreshTask(TrainDiagram2ResultActivity activity) {
        this.activity = activity;
        this.diagram = activity.currentDiagram;
        this.firstTab = activity.showFirstTab;
    }

    @Override
    protected final ArrayList doInBackground(String... params) {
        boolean[] destinations = new boolean[diagram.destinations.size()];
        Arrays.fill(destinations, true);
        TrainTimetable.buildRows(diagram, null, false, destinations);
        return TrainTimetable.timetableRows;
    }

    @Override
    protected final void onPostExecute(ArrayList rows) {
        TimetableAdapter2 adapter = new TimetableAdapter2();
        adapter.activity = activity;
        adapter.state = diagram;
        adapter.items = rows;
        if (firstTab) {
            activity.adapter1 = adapter;
            activity.listTrainDiagram1.setAdapter(adapter);
        } else {
            activity.adapter2 = adapter;
            activity.listTrainDiagram2.setAdapter(adapter);
        }
    }
}
