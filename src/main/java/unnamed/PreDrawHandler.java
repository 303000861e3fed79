package unnamed;

import android.view.ViewTreeObserver;

import jp.co.draralor.nrkj.timetable.TrainDiagramChainResultActivity;

/**
 * Pre-draw listener of a result list, picked by kind. Kind 2: once the chained timetable list of
 * TrainDiagramChainResultActivity is laid out, it stops listening and posts SwitchTask kind 3,
 * which scrolls the list to the saved row or near the current train.
 */
public final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {
    public final TrainDiagramChainResultActivity activity;
    public final byte kind;

    public PreDrawHandler(TrainDiagramChainResultActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreDraw() {
        this.activity.listView.getViewTreeObserver().removeOnPreDrawListener(this);
        this.activity.listView.post(new SwitchTask((byte) 3, this));
        return true;
    }
}
