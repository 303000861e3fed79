package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.live.LiveFilterRouteActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

/**
 * Rows and buttons of the train information settings (TrainInformationSettingActivity), by kind:
 * 0 and the rail row 2 pick a line with the route picker (mode 1; the answer is added in the
 * screen's resultLauncher), 1 shows or hides the rails' delete icons, 3 and the holiday row 4 open
 * the day choice (MultiChoiceClickListener), 5 the time zone choice (ClickActionHandler kind 12)
 * and 6 the content choice.
 * Choices change the screen only; the settings are sent from its menu.
 */
public final class SettingClickListener2 implements View.OnClickListener {
    public final TrainInformationSettingActivity activity;
    public final byte kind;

    public SettingClickListener2(TrainInformationSettingActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 2: {
                Intent intent = new Intent(activity, LiveFilterRouteActivity.class);
                intent.putExtra("LiveFilterRouteMode", 1);
                activity.resultLauncher.launch(intent);
                return;
            }
            case 1: {
                boolean show = activity.rails.size() > 0 && activity.railIcons[0].getVisibility() != View.VISIBLE;
                for (int i = 0; i < activity.rails.size() && i < 15; i++) {
                    activity.railIcons[i].setVisibility(show ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 3:
            case 4: {
                String[] items = activity.getResources().getStringArray(R.array.train_information_day_name);
                boolean[] checked = activity.dayFlags.clone();
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMultiChoiceItems(items, checked, new MultiChoiceListener(checked, (byte) 1))
                        .setPositiveButton(R.string.decide, null)
                        .setNegativeButton(R.string.detail_search_cancel, null)
                        .show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiChoiceClickListener(activity, checked, items, dialog, (byte) 1));
                return;
            }
            case 5: {
                String[] items = activity.getResources().getStringArray(R.array.train_information_time_zone);
                boolean[] checked = activity.timezoneFlags.clone();
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMultiChoiceItems(items, checked, new MultiChoiceListener(checked, (byte) 2))
                        .setPositiveButton(R.string.decide, null)
                        .setNegativeButton(R.string.detail_search_cancel, null)
                        .show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickActionHandler(activity, checked, dialog, (byte) 12));
                return;
            }
            case 6: {
                String[] items = activity.getResources().getStringArray(R.array.train_information_content_name);
                new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(items, activity.contentIndex, (d, which) -> {
                            activity.contentIndex = which;
                            activity.refreshView();
                            d.dismiss();
                        })
                        .setNegativeButton(R.string.detail_search_cancel, null)
                        .show();
                return;
            }
            default:
                return;
        }
    }
}
