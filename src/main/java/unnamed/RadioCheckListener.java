/*
 * Handles radio group changes for one of two activities, chosen by kind. For kind 0, the
 * comparison list dialog returns the position of the checked sort button as the "SORT" extra and
 * closes. For any other kind, the diagram summary screen builds a search query from its stations
 * and route names, then switches between its three stored day datasets. A dataset that is not
 * loaded yet is fetched through a new TicketTask, and the data is left as it is.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioGroup;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.ComparisonListDialog;
import jp.co.draralor.nrkj.timetable.TrainDiagramSummaryResultActivity;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final byte kind;
    public final Activity target;

    public RadioCheckListener(Activity activity, byte kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // kind decides how target is cast. If the activity does not match the kind, a
        // ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                ComparisonListDialog comparisonListDialog = (ComparisonListDialog) this.target;
                // Position of the checked button among the sort buttons; defaults to the first.
                int sortIndex = 0;
                int index = 0;
                while (true) {
                    int[] radioIds = ComparisonListDialog.radioButtonIds;
                    // Only the first four entries of radioButtonIds are scanned. A checkedId not
                    // among them leaves sortIndex at 0. For example, a checkedId equal to
                    // radioIds[2] stops the loop with sortIndex 2.
                    if (index >= 4) {
                        break;
                    }
                    if (checkedId == radioIds[index]) {
                        sortIndex = index;
                        break;
                    }
                    index++;
                }
                Intent intent = new Intent();
                intent.putExtra("SORT", sortIndex);
                // The result must be set before finish, so the caller receives the "SORT" extra
                // with RESULT_OK.
                comparisonListDialog.setResult(Activity.RESULT_OK, intent);
                comparisonListDialog.finish();
                return;
            default:
                TrainDiagramSummaryResultActivity trainDiagramSummaryResultActivity = (TrainDiagramSummaryResultActivity) this.target;
                // Joins the f and t parameter names with the URL-encoded from and to stations.
                String join = ListUtils.join("&f=", MediaUtils.urlEncode(trainDiagramSummaryResultActivity.fromStation), "&t=", MediaUtils.urlEncode(trainDiagramSummaryResultActivity.toStation));
                // Each route parameter is added only when its name is non-empty, so blank routes
                // add no r or tor parameter.
                if (!TextUtils.isEmpty(trainDiagramSummaryResultActivity.rosenName)) {
                    join = join.concat("&r=" + MediaUtils.urlEncode(trainDiagramSummaryResultActivity.rosenName));
                }
                if (!TextUtils.isEmpty(trainDiagramSummaryResultActivity.toRosenName)) {
                    join = join.concat("&tor=" + MediaUtils.urlEncode(trainDiagramSummaryResultActivity.toRosenName));
                }
                // The query is the search URL followed by the fixed c, p and tm parameters and the
                // station part. Each day branch then appends its own d date.
                String query = StringUtils2.appendAll(new StringBuilder(AppSettings.buildSearchUrl(true, true)), "&c=30&p=30", join, "&tm=0400");
                // Each day button follows the same pattern. If its dataset is already current,
                // nothing happens. If it is not loaded, the data is requested with that day's
                // date. Otherwise currentData switches to it and the view is redrawn.
                if (checkedId == R.id.button_day_nikuyoubi) {
                    if (trainDiagramSummaryResultActivity.currentData != trainDiagramSummaryResultActivity.sundayData) {
                        if (trainDiagramSummaryResultActivity.sundayData == null) {
                            // A fresh TicketTask replaces httpTask on each fetch. This button
                            // passes 122, the doyoubi button passes 121, and the heijitsu button
                            // passes 98.
                            trainDiagramSummaryResultActivity.httpTask = new TicketTask(trainDiagramSummaryResultActivity);
                            trainDiagramSummaryResultActivity.httpTask.execute(trainDiagramSummaryResultActivity.self, StringUtils2.append(query, "&d=").append(trainDiagramSummaryResultActivity.dateSunday).toString(), 122);
                            return;
                        } else {
                            trainDiagramSummaryResultActivity.currentData = trainDiagramSummaryResultActivity.sundayData;
                            trainDiagramSummaryResultActivity.refreshDiagramView();
                            return;
                        }
                    }
                    return;
                }
                if (checkedId == R.id.button_day_doyoubi) {
                    if (trainDiagramSummaryResultActivity.currentData != trainDiagramSummaryResultActivity.saturdayData) {
                        if (trainDiagramSummaryResultActivity.saturdayData == null) {
                            trainDiagramSummaryResultActivity.httpTask = new TicketTask(trainDiagramSummaryResultActivity);
                            trainDiagramSummaryResultActivity.httpTask.execute(trainDiagramSummaryResultActivity.self, StringUtils2.append(query, "&d=").append(trainDiagramSummaryResultActivity.dateSaturday).toString(), 121);
                            return;
                        } else {
                            trainDiagramSummaryResultActivity.currentData = trainDiagramSummaryResultActivity.saturdayData;
                            trainDiagramSummaryResultActivity.refreshDiagramView();
                            return;
                        }
                    }
                    return;
                }
                // Any other checkedId, or a weekday dataset that is already current, falls through
                // to return without action.
                if (checkedId == R.id.button_day_heijitsu && trainDiagramSummaryResultActivity.currentData != trainDiagramSummaryResultActivity.weekdayData) {
                    if (trainDiagramSummaryResultActivity.weekdayData == null) {
                        trainDiagramSummaryResultActivity.httpTask = new TicketTask(trainDiagramSummaryResultActivity);
                        trainDiagramSummaryResultActivity.httpTask.execute(trainDiagramSummaryResultActivity.self, StringUtils2.append(query, "&d=").append(trainDiagramSummaryResultActivity.dateWeek).toString(), 98);
                        return;
                    } else {
                        trainDiagramSummaryResultActivity.currentData = trainDiagramSummaryResultActivity.weekdayData;
                        trainDiagramSummaryResultActivity.refreshDiagramView();
                        return;
                    }
                }
                return;
        }
    }
}
