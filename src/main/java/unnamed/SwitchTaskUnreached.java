// Kinds/members of SwitchTask that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ListView;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramChainResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

// Kind 5 of SwitchTask, moved here unchanged.
public final class SwitchTaskUnreached implements Runnable {

    public final byte   kind;
    public final Object target;

    public SwitchTaskUnreached(final byte kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        final byte kind = this.kind;
        int i = 0;
        final Object target = this.target;
        switch (kind) {
            case 5: {
                final DiagramListHolder holder = (DiagramListHolder)target;
                final BoundsPair boundsPair = (BoundsPair)holder.owner;
                try {
                    final TrainDiagramResultActivity activity = (TrainDiagramResultActivity)boundsPair.target;
                    // Adapters are rebuilt only when this flag is set; refresh runs either way.
                    if (activity.rebuildList) {
                        if (!activity.showStopList) {
                            final BaseTabActivity baseActivity = activity.baseActivity;
                            final TrainDiagramResult result = activity.diagramResult;
                            final String stationName = activity.stationName;
                            // Inside this branch showStopList is false, so stopListFlag is always
                            // 0.
                            final int stopListFlag = activity.showStopList ? 1 : 0;
                            final int stationIndex = activity.stationIndex;
                            final int departureIndex = activity.departureIndex;
                            final int arrivalIndex = activity.arrivalIndex;
                            final boolean showAllStops = activity.showAllStops;
                            final int rangeStart = activity.rangeStart;
                            final int rangeEnd = activity.rangeEnd;
                            final boolean showTrainType = activity.showTrainType;
                            final boolean showDestination = activity.showDestination;
                            final int textSize = activity.textSize;
                            AppSettings.getBoolean2("PF_ONLY_STOP_STATION", false);
                            boundsPair.result = new TrainDiagramAdapter(baseActivity, result, stationName, stopListFlag, stationIndex, departureIndex, arrivalIndex, showAllStops, rangeStart, rangeEnd, showTrainType, showDestination, textSize);
                        }
                        else {
                            final BaseTabActivity baseActivity = activity.baseActivity;
                            final ArrayList list = TrainDiagramResult.buildStopList(activity.diagramResult, activity.stationIndex);
                            final int currentStopIndex = activity.diagramResult.currentStopIndex;
                            activity.stopListAdapter = new StopListAdapter(holder, baseActivity, list, currentStopIndex, (byte)1);
                        }
                    }
                    boundsPair.refresh();
                }
                catch (Exception ex) {
                    LogUtils.logException(ex);
                }
                return;
            }
        }
    }
}
