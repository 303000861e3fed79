package unnamed;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import androidx.core.content.res.ResourcesCompat;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;

/**
 * The buttons of the commuter pass search form. Kind 9 adds a via row (the first hidden one);
 * 1 picks the start date of the pass in a date dialog; 2 searches; 3 to 7 choose the pass
 * period (buttons 0, 2, 3, 4, 1); 8 opens the departure input on its nearby-stations tab. The
 * "show all" label (0) has no action the code shows: it only takes the touch.
 */
public final class CommutationButtonClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private static final int[] PERIODS = {0, 2, 3, 4, 1};
    public final CommutationSearchActivity activity;
    public final byte kind;

    public CommutationButtonClickListener(CommutationSearchActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        CommutationSearchActivity activity = this.activity;
        switch (this.kind) {
            case 1:
                new DatePickerDialog(activity, this, activity.year, activity.month, activity.day).show();
                return;
            case 2:
                activity.startSearch(-1);
                return;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                activity.selectedPeriod = PERIODS[this.kind - 3];
                activity.updateChoiceButtons();
                activity.updateDateText();
                return;
            case 8: {
                Intent intent = new Intent(activity, ExtendInputActivity.class);
                intent.putExtra("HISTORY_TITLE_ID", R.string.from);
                intent.putExtra("EDIT_MYPOINT", false);
                intent.putExtra("STATION_NAME", MetadataHelper.formatStation(activity.fromStation, true));
                intent.putExtra("VIEWNEAR", 1);
                activity.fromStationLauncher.launch(intent);
                return;
            }
            case 9:
                addViaRow();
                return;
            default:
                return;
        }
    }

    /** Shows the first hidden via row; with all four shown the add button goes away. */
    public final void addViaRow() {
        CommutationSearchActivity activity = this.activity;
        int[] rows = {R.id.K1, R.id.K2, R.id.K3, R.id.K4};
        int shown = 0;
        boolean added = false;
        for (int id : rows) {
            View row = activity.findViewById(id);
            if (row.getVisibility() != View.VISIBLE && !added) {
                row.setVisibility(View.VISIBLE);
                added = true;
            }
            if (row.getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        activity.addViaButton.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.icon_add_maru, null));
        activity.emptyHintView.setVisibility(View.GONE);
        if (shown == rows.length) {
            activity.addViaButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        CommutationSearchActivity activity = this.activity;
        activity.year = year;
        activity.month = month;
        activity.day = dayOfMonth;
        activity.updateDateText();
    }
}
