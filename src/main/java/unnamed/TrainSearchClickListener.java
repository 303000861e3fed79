/*
 * Click handler for the train search screen. Mode 0 opens the calendar through the activity's date
 * launcher; any other mode runs a keyword search. The search reads the input field and shows an
 * alert and stops when it is empty. Otherwise it builds the query from the base search URL, a
 * count of 20, the formatted year, month and day, and the encoded keyword. The query is kept in
 * the static baseQuery, then a new TicketTask stored in httpTask runs it with the integer 92.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.calendar.CalendarActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchActivity;

public final class TrainSearchClickListener implements View.OnClickListener {
    public final byte mode;
    public final TrainSearchActivity activity;

    public TrainSearchClickListener(TrainSearchActivity trainSearchActivity, byte b) {
        this.mode = b;
        this.activity = trainSearchActivity;
    }

    @Override
    public final void onClick(View view) {
        TrainSearchActivity trainSearchActivity = this.activity;
        String keyword;
        switch (this.mode) {
            case (byte) 0:
                ArrayList arrayList = TrainSearchActivity.searchResults;
                Intent intent = new Intent(trainSearchActivity, CalendarActivity.class);
                // Launched through dateLauncher, so any picked date is handled by the callback
                // that launcher was registered with, not here.
                trainSearchActivity.dateLauncher.launch(intent);
                return;
            default:
                StringBuilder stringBuilder;
                arrayList = TrainSearchActivity.searchResults;
                keyword = trainSearchActivity.inputField.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    TaggedAdapter.showAlert(trainSearchActivity, trainSearchActivity.getString(R.string.text_130449));
                    return;
                }
                final String formatDateParam = TrafficInfoRepository.formatDateParam(trainSearchActivity.year, trainSearchActivity.month, trainSearchActivity.day);
                stringBuilder = new StringBuilder(AppSettings.buildSearchUrl(true, true));
                stringBuilder.append("&c=180&p=0&count=20");
                stringBuilder.append(formatDateParam);
                stringBuilder.append("&r=");
                stringBuilder.append(MediaUtils.urlEncode(keyword));
                // Stored statically, so the query outlives this click and is shared across every
                // TrainSearchActivity instance.
                TrainSearchActivity.baseQuery = stringBuilder.toString();
                trainSearchActivity.httpTask = new TicketTask(trainSearchActivity);
                trainSearchActivity.httpTask.execute(new Object[]{trainSearchActivity, TrainSearchActivity.baseQuery, Integer.valueOf(92)});
                return;
        }
    }
}
