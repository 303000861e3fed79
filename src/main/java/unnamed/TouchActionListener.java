package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.myData.MyTimetableActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;

/**
 * Touch listener whose behaviour is picked by kind; target has the type its branch casts it to.
 * Kind 5: touching the live route screen's title hides the keyboard. Kinds 6 and 8: pressing a
 * row's handle starts dragging it in the my-timetable list (6) or the timetable history list (8).
 * Kind 9: pressing the timetable search screen's station field opens the station input. Every kind
 * leaves the event to the view (returns false).
 */
public final class TouchActionListener implements View.OnTouchListener {
    public final byte kind;
    public final Object target;

    public TouchActionListener(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 5: {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
            case 6:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyTimetableActivity2.timetableState.startDrag((RecyclerView.ViewHolder) this.target);
                }
                return false;
            case 8:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyTimetableActivity2.historyState.startDrag((RecyclerView.ViewHolder) this.target);
                }
                return false;
            case 9:
                view.performClick();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((TrainDiagramActivity) this.target).openStationSelect(0);
                }
                return false;
            default:
                return false;
        }
    }
}
