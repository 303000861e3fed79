/*
 * Routes clicks from the train-diagram screen's buttons, with the action byte fixed per button
 * choosing the branch. Branches launch voice input, the calendar picker, a theme page in the
 * browser, the search, the screen opened by startLpActivity with code 7, or route search. Others
 * clear the station input or close the screen. All of them work through the activity's launchers
 * and fields.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.calendar.CalendarActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;

public final class TrainDiagramClickHandler implements View.OnClickListener{
    public final byte action;
    public final TrainDiagramActivity activity;

    public TrainDiagramClickHandler(TrainDiagramActivity activity, byte z) {
        this.action = z;
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                TrainDiagramActivity activity = this.activity;
                int i = TrainDiagramActivity.INITIAL_VALUE;
                try {
                    // Asks for free-form speech recognition with a prompt, and the result comes
                    // back through speechLauncher's callback. Any exception, for example when no
                    // recognizer is installed, becomes a toast.
                    Intent i2 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    i2.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");

                    i2.putExtra("android.speech.extra.PROMPT", activity.getString(R.string.x_plus_start));
                    activity.speechLauncher.launch(i2);
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), R.string.device_not_support_freetalk, Toast.LENGTH_LONG).show();
                }
                return;
            case 1:
                TrainDiagramActivity activity1 = this.activity;
                int i3 = TrainDiagramActivity.INITIAL_VALUE;
                // The chosen date comes back through dateLauncher's callback.
                activity1.dateLauncher.launch(new Intent(activity1, CalendarActivity.class));
                return;
            case 2:
                TrainDiagramActivity activity2 = this.activity;
                int i4 = TrainDiagramActivity.INITIAL_VALUE;
                StringBuilder sb = new StringBuilder();
                sb.append("AboutTheme_");
                // Shifts the theme index by one so that element 0 of about_theme serves negative
                // indexes: index 2 reads element 3, and index -1 reads element 0.
                int y = AppConfig.getThemeIndex();
                if (y >= 0) {
                    y++;
                } else {
                    y = 0;
                }
                String str = "";
                try {
                    // An out-of-range index or failed lookup is swallowed, which leaves the label
                    // as plain AboutTheme_.
                    str = AppSettings.getStringArray2(R.array.about_theme)[y];
                } catch (Exception ignored) {
                }
                sb.append(str);
                MetadataHelper.logEventWithLabel("TrainDiagram", sb.toString());
                try {
                    // If no app handles the URL, an alert about the missing browser is shown
                    // instead of crashing.
                    activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.getConfig().themeUrl)));
                } catch (ActivityNotFoundException e2) {
                    TaggedAdapter.showAlert(activity2.self, activity2.getString(R.string.error_no_browser));
                }
                return;
            case 3:
                TrainDiagramActivity activity3 = this.activity;
                int i5 = TrainDiagramActivity.INITIAL_VALUE;
                // Actions 3 and 7 both run search(false).
                activity3.search(false);
                return;
            case 4:
                TrainDiagramActivity activity4 = this.activity;
                int i6 = TrainDiagramActivity.INITIAL_VALUE;
                MetadataHelper.logEventWithLabel("TrainDiagram", "PlusmodeBanner");
                // Logs the banner tap first, then opens the screen started by startLpActivity with
                // code 7.
                TransitUtils.startLpActivity(7, activity4);
                return;
            case 5:
                TrainDiagramActivity activity5 = this.activity;
                int i7 = TrainDiagramActivity.INITIAL_VALUE;
                StorageUtil.launchActivity(activity5, RouteSearchActivity.class, true);
                return;
            case 6:
                TrainDiagramActivity activity6 = this.activity;
                int i8 = TrainDiagramActivity.INITIAL_VALUE;
                // Clears both the stored station name and the text field, keeping them in step.
                activity6.stationName = null;
                activity6.inputText.setText(null);
                return;
            case 7:
                TrainDiagramActivity activity7 = this.activity;
                int i9 = TrainDiagramActivity.INITIAL_VALUE;
                activity7.search(false);
                return;
            default:
                TrainDiagramActivity activity8 = this.activity;
                int i10 = TrainDiagramActivity.INITIAL_VALUE;
                // The last terminal-mode tab button closes the screen, as the other terminal-mode tab
                // buttons do.
                activity8.finish();
        }
    }
}
