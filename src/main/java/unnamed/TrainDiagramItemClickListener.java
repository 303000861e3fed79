/*
 * Item-click handler for a train diagram summary list, with two behaviours picked by mode. Mode 0
 * builds a timetable search URL from the current data's from, to and date and from the clicked
 * row's line id and departure time, then runs it on a new TicketTask. Any other mode maps the
 * clicked position onto up to three grouped sections of railInfo. A section with exactly one item
 * runs a route query; a section of any other size opens MultiInformationActivity with parallel
 * type and name arrays for that section. All data is read from the activity's currentData.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import jp.co.draralor.nrkj.routesearch.plussearch.MultiInformationActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSummaryResultActivity;

public final class TrainDiagramItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 0 runs a departure search; any other value handles the grouped rail-notice rows.
     */
    public final byte mode;
    public final TrainDiagramSummaryResultActivity activity;

    public TrainDiagramItemClickListener(TrainDiagramSummaryResultActivity trainDiagramSummaryResultActivity, byte b) {
        this.mode = b;
        this.activity = trainDiagramSummaryResultActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        TrainDiagramSummaryResultActivity trainDiagramSummaryResultActivity = this.activity;
        byte b = this.mode;
        int defaultMode;
        switch (b) {
            case 0:
                defaultMode = TrainDiagramSummaryResultActivity.DEFAULT_MODE;
                String from = trainDiagramSummaryResultActivity.currentData.searchFrom;
                String date = trainDiagramSummaryResultActivity.currentData.searchDate;
                // lineIds, departureHours and departureMinutes are indexed by row position, so
                // each must be at least as long as the list shown.
                String lineId = trainDiagramSummaryResultActivity.currentData.lineIds.get(i);
                String to = trainDiagramSummaryResultActivity.currentData.searchTo;
                Integer hour = trainDiagramSummaryResultActivity.currentData.departureHours.get(i);
                // Unboxing throws if the stored hour or minute is null.
                int hourValue = hour;
                Integer minute = trainDiagramSummaryResultActivity.currentData.departureMinutes.get(i);
                int minuteValue = minute;
                // The search runs only when from, date and line id are non-empty and hour and
                // minute are not negative; to may be empty and is still encoded. In any other case
                // the click does nothing.
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(date) && !TextUtils.isEmpty(lineId)
                        && hourValue >= 0 && minuteValue >= 0) {
                    StringBuilder stringBuilder = new StringBuilder(AppSettings.buildSearchUrl(true, true));
                    stringBuilder.append("&c=30&p=190&f2=");
                    stringBuilder.append(MediaUtils.urlEncode(from));
                    stringBuilder.append("&t2=");
                    stringBuilder.append(MediaUtils.urlEncode(to));
                    stringBuilder.append("&fhourmin=");
                    // Zero-padded HHMM: for example, hour 7 and minute 5 give 0705.
                    stringBuilder.append(String.format(Locale.JAPAN, "%02d%02d", hour, minute));
                    stringBuilder.append("&d=");
                    String url = StringUtils2.buildLineUrl(stringBuilder, date, "&lid=", lineId);
                    // Kept on the activity as httpTask, then executed with the activity, the URL
                    // and the integer 99.
                    trainDiagramSummaryResultActivity.httpTask = new TicketTask(trainDiagramSummaryResultActivity);
                    trainDiagramSummaryResultActivity.httpTask.execute(new Object[]{trainDiagramSummaryResultActivity, url, Integer.valueOf(99)});
                }
                return;
            default:
                defaultMode = TrainDiagramSummaryResultActivity.DEFAULT_MODE;
                TrainSummary data = trainDiagramSummaryResultActivity.currentData;
                SearchState railInfo = data.railInfo;
                // One row per non-empty group: primary lines first, then secondary lines, then the rest
                int pageSize = railInfo.pageSize;
                // firstRows and secondRows are cumulative row boundaries. With pageSize 3 and
                // total 2, row 0 is the first group, row 1 the second, and rows from 2 on fall to
                // the third. With pageSize 0 the first group has no row, so row 0 goes to the
                // second group.
                int firstRows = pageSize > 0 ? 1 : 0;
                int total = railInfo.total;
                int secondRows = (total > 0 ? 1 : 0) + firstRows;
                if (firstRows > 0 && i < firstRows) {
                    // A group with a single notice is queried directly; any larger group opens the
                    // multi-information screen listing every notice in it.
                    if (pageSize != 1) {
                        String[] railwayTypes = new String[pageSize];
                        String[] railwayNames = new String[pageSize];
                        int index = 0;
                        while (index < trainDiagramSummaryResultActivity.currentData.railInfo.pageSize) {
                            // Type A maps to c=70&p=30, type F to c=70&p=60, and any other type to
                            // plain c=70; the same mapping repeats for every group.
                            if (((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.nodes.get(index)).type.equals("A")) {
                                railwayTypes[index] = "&c=70&p=30";
                            } else if (((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.nodes.get(index)).type.equals("F")) {
                                railwayTypes[index] = "&c=70&p=60";
                            } else {
                                railwayTypes[index] = "&c=70";
                            }
                            railwayNames[index] = ((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.nodes.get(index)).name;
                            index++;
                        }
                        Intent intent = new Intent(trainDiagramSummaryResultActivity, MultiInformationActivity.class);
                        intent.putExtra("train_info_date", trainDiagramSummaryResultActivity.currentData.searchDate);
                        // train_view_type tells the screen which group was opened: 0 for nodes, 1
                        // for edges, 2 for results.
                        intent.putExtra("train_view_type", 0);
                        intent.putExtra("train_info_railway_type", railwayTypes);
                        intent.putExtra("train_info_railway_name", railwayNames);
                        trainDiagramSummaryResultActivity.startActivity(intent);
                        return;
                    }
                    // For a single-notice group, buildRouteQuery receives the rail info, the
                    // clicked position and the search date.
                    String query = AppUtils3.buildRouteQuery(railInfo, i, data.searchDate);
                    AsyncTask task = new TicketTask(trainDiagramSummaryResultActivity);
                    // Unlike mode 0, this task is not kept in httpTask. It receives currentData's
                    // self field and railInfo.kind as its integer argument.
                    task.execute(new Object[]{trainDiagramSummaryResultActivity.self, query, Integer.valueOf((int) trainDiagramSummaryResultActivity.currentData.railInfo.kind)});
                    return;
                } else if (secondRows > 0 && i < secondRows) {
                    if (total != 1) {
                        String[] railwayTypes = new String[total];
                        String[] railwayNames = new String[total];
                        int index = 0;
                        while (index < trainDiagramSummaryResultActivity.currentData.railInfo.total) {
                            if (((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.edges.get(index)).type.equals("A")) {
                                railwayTypes[index] = "&c=70&p=30";
                            } else if (((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.edges.get(index)).type.equals("F")) {
                                railwayTypes[index] = "&c=70&p=60";
                            } else {
                                railwayTypes[index] = "&c=70";
                            }
                            railwayNames[index] = ((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.edges.get(index)).name;
                            index++;
                        }
                        Intent intent = new Intent(trainDiagramSummaryResultActivity.self, MultiInformationActivity.class);
                        intent.putExtra("train_info_date", trainDiagramSummaryResultActivity.currentData.searchDate);
                        intent.putExtra("train_view_type", 1);
                        intent.putExtra("train_info_railway_type", railwayTypes);
                        intent.putExtra("train_info_railway_name", railwayNames);
                        trainDiagramSummaryResultActivity.startActivity(intent);
                        return;
                    }
                    String query = AppUtils3.buildRouteQuery(railInfo, i, data.searchDate);
                    AsyncTask task = new TicketTask(trainDiagramSummaryResultActivity);
                    task.execute(new Object[]{trainDiagramSummaryResultActivity.self, query, Integer.valueOf((int) trainDiagramSummaryResultActivity.currentData.railInfo.kind)});
                    return;
                } else {
                    // Every remaining position, including any past the last row, lands in the
                    // third group, which reads railInfo.results sized by selected.
                    int selected = railInfo.selected;
                    // A selected count of 0 also takes this path and opens the screen with empty
                    // arrays.
                    if (selected != 1) {
                        String[] railwayTypes = new String[selected];
                        String[] railwayNames = new String[selected];
                        for (int index = 0; index < trainDiagramSummaryResultActivity.currentData.railInfo.selected; index++) {
                            if (((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.results.get(index)).type.equals("A")) {
                                railwayTypes[index] = "&c=70&p=30";
                            } else if (((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.results.get(index)).type.equals("F")) {
                                railwayTypes[index] = "&c=70&p=60";
                            } else {
                                railwayTypes[index] = "&c=70";
                            }
                            railwayNames[index] = ((SearchNotice) trainDiagramSummaryResultActivity.currentData.railInfo.results.get(index)).name;
                        }
                        Intent intent = new Intent(trainDiagramSummaryResultActivity, MultiInformationActivity.class);
                        intent.putExtra("train_info_date", trainDiagramSummaryResultActivity.currentData.searchDate);
                        intent.putExtra("train_view_type", 2);
                        intent.putExtra("train_info_railway_type", railwayTypes);
                        intent.putExtra("train_info_railway_name", railwayNames);
                        trainDiagramSummaryResultActivity.startActivity(intent);
                        return;
                    }
                    String query = AppUtils3.buildRouteQuery(railInfo, i, data.searchDate);
                    AsyncTask task = new TicketTask(trainDiagramSummaryResultActivity);
                    task.execute(new Object[]{trainDiagramSummaryResultActivity.self, query, Integer.valueOf((int) trainDiagramSummaryResultActivity.currentData.railInfo.kind)});
                    return;
                }
        }
    }
}
