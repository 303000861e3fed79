/*
 * Runs one of several deferred jobs, chosen by the kind byte, on a target whose type depends on
 * that kind. Kind 18 reads a route's lines aloud one after another. Kind 24 fetches timer data and
 * posts its status to the main looper. Kind 25 rewrites the timer countdown views. Kind 28 builds
 * timetable rows and an adapter, then posts a SwitchTask to the main looper, while kinds 6 and 19
 * each make a single call. Kinds 24 and 28 do their main work on the calling thread and post only
 * the follow-up to the main looper, while kind 25 sets view state directly; any other kind returns
 * without effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.timer.TimerDialog;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;

public final class EventTask implements Runnable {
    /**
     * Selects the branch of run; values other than 6, 18, 19, 24, 25 and 28 make run do nothing.
     */
    public final byte kind;
    /**
     * Cast in run to the type its kind expects, such as a ViewGroup for 6, a PhoneResultListener
     * for 18 or a TimerLookupTask for 24; a target of another type throws ClassCastException.
     */
    public final Object target;

    public EventTask(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 6 turns on nested scrolling for a ViewGroup target.
            case 6:
                ((ViewGroup) this.target).setNestedScrollingEnabled(true);
                return;
            case 18: {
                // Kind 18 speaks a route result; the target only supplies the activity whose
                // text-to-speech engine, speaking flag and end callback are used.
                RouteSearchResultActivity activity = ((PhoneResultListener) this.target).activity;
                MetadataHelper.logEvent2("SpeechAction");
                // False builds the text to be spoken and true the text to be displayed; the two
                // lists are walked in step by index, so the display list needs at least as many
                // entries as the speech list.
                ArrayList speechLines = activity.buildRouteLines(false);
                ArrayList displayLines = activity.buildRouteLines(true);
                // When either list is missing, the end callback runs and a SpeechEndTask is
                // started at once, so listeners still see the reading finish.
                if (speechLines != null && displayLines != null) {
                    // If the engine is already speaking, nothing starts, and the method falls
                    // through to return without calling the end callback.
                    if (!activity.textToSpeech.isSpeaking()) {
                        // The speaking flag acts as a stop switch: clearing it from elsewhere ends
                        // the loop before the next line and cuts the final wait short.
                        activity.speaking = true;
                        int index = 0;
                        for (String line : (ArrayList<String>) speechLines) {
                            if (!activity.speaking) {
                                break;
                            }
                            // Wait until the previous line has been spoken.
                            while (activity.textToSpeech.isSpeaking()) {
                                try {
                                    Thread.sleep(1L);
                                } catch (Exception e) {
                                    AppHelper.logException(e);
                                }
                            }
                            // Checked again because the flag may have been cleared while waiting.
                            if (!activity.speaking) {
                                break;
                            }
                            String displayLine = (String) displayLines.get(index);
                            // The display text is handed to its own thread, started just before
                            // the matching line is queued for speech.
                            SpeechTextTask textTask = new SpeechTextTask(activity, displayLine, (byte) 1);
                            new Thread(textTask).start();
                            // Queue mode 1 is TextToSpeech.QUEUE_ADD, but because the loop first
                            // waits for silence, only one line is queued at a time; every line
                            // uses the utterance id speech.
                            activity.textToSpeech.speak(line, 1, null, "speech");
                            index++;
                        }
                        // Waits for the last line to finish unless reading was stopped, so the end
                        // callback fires only after speech ends.
                        while (activity.speaking && activity.textToSpeech.isSpeaking()) {
                            try {
                                Thread.sleep(1L);
                            } catch (Exception e) {
                                AppHelper.logException(e);
                            }
                        }
                        SpeechCallback callback = activity.speechCallback;
                        if (callback != null) {
                            callback.onSpeechEnd();
                        }
                        // Cleared only after the callback has run.
                        activity.speaking = false;
                        return;
                    }
                } else {
                    SpeechCallback callback = activity.speechCallback;
                    if (callback != null) {
                        callback.onSpeechEnd();
                    }
                    SpeechEndTask endTask = new SpeechEndTask(activity, (byte) 1);
                    new Thread(endTask).start();
                }
                return;
            }
            // Kind 19 asks the activity of a RouteDelayRefreshTask to refresh its current list.
            case 19:
                ((RouteDelayRefreshTask) this.target).activity.refreshCurrentList();
                return;
            // The route timer's line search (the request of actions 9 and 82, ServerRequest's
            // fetchAndApplyJson) runs on this thread; only its result code is posted to the main
            // looper.
            case 24: {
                TimerLookupTask lookupTask = (TimerLookupTask) this.target;
                int status = new ServerRequest(((TimerDialog) lookupTask.dialog).getApplicationContext())
                        .fetchAndApplyJson(-1, lookupTask.key);
                Handler handler = new Handler(Looper.getMainLooper());
                // The CallbackTask of kind 8 receives this task and the status, and runs on the
                // main thread once the fetch has returned.
                handler.post(new CallbackTask(this, status, (byte) 8));
                return;
            }
            // Updates the countdown for the timer pages around the shown page, or for the single
            // target time when there are no routes.
            case 25: {
                // The dialog comes from the notify task's activity field; whether its pagerAdapter
                // holds a route result decides between the per-page and the single countdown.
                TimerDialog dialog = (TimerDialog) ((TimerNotifyTask) this.target).activity;
                if (dialog.pagerAdapter.routeResult != null) {
                    // Any exception in the page loop is caught and ignored, which ends the loop,
                    // so pages after the failing one keep their previous text for this run.
                    try {
                        // Example: with 5 pages and current item 0, page 0 is skipped and
                        // positions 0 and 1 are updated; on the last page, 4, only positions 3 and
                        // 4 are updated.
                        int current = dialog.pager.getCurrentItem();
                        // Refresh the previous, current and next pages.
                        for (int page = 0; page < 3; page++) {
                            int position;
                            if (page == 0) {
                                if (current > 0) {
                                    position = current - 1;
                                } else {
                                    position = -1;
                                }
                            } else if (page == 1) {
                                position = current;
                            } else if (page == 2 && current < dialog.pagerAdapter.getCount() - 1) {
                                position = current + 1;
                            } else {
                                position = -1;
                            }
                            if (position == -1) {
                                continue;
                            }
                            // checkedStates holds one view per page position; a position with no
                            // entry, or a missing array, is skipped because that page has no view
                            // to update.
                            SparseArray pageViews = dialog.pagerAdapter.checkedStates;
                            View view;
                            if (pageViews != null) {
                                view = (View) pageViews.get(position);
                            } else {
                                view = null;
                            }
                            if (view == null) {
                                continue;
                            }
                            RouteSearchResult3 timerList = dialog.pagerAdapter.routeResult;
                            // beforeCount is the number of earlier routes, which is also the pager
                            // position of the current route.
                            int currentIndex = timerList.beforeCount;
                            Calendar entry;
                            // getCalendar takes type 1 for the current route, 0 with an index into
                            // the earlier routes, and 2 with an offset into the later ones, and
                            // gives the departure time. Example: 2 earlier routes and position 4
                            // read later route 1.
                            if (position == currentIndex) {
                                entry = timerList.getCalendar(1, 0, true);
                            } else if (position < currentIndex) {
                                entry = timerList.getCalendar(0, position, true);
                            } else {
                                entry = timerList.getCalendar(2, position - (currentIndex + 1), true);
                            }
                            // Whole seconds to departure, negative once it has passed. Java
                            // integer division truncates toward zero, so every part shares the
                            // sign of remaining: -3725 gives hours -1, rest -125, minutes -2 and
                            // seconds -5, which are flipped below to 1, 2 and 5.
                            int remaining = (int) ((entry.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L);
                            int hours = remaining / 3600;
                            int rest = remaining - hours * 3600;
                            int minutes = rest / 60;
                            int seconds = rest - minutes * 60;
                            if (remaining < 0) {
                                hours *= -1;
                                minutes *= -1;
                                seconds *= -1;
                            }
                            int days;
                            // Only hours above 23 are split into days: 90000 seconds gives 25
                            // hours, then 1 day and 1 hour.
                            if (hours > 23) {
                                days = hours / 24;
                                hours %= 24;
                            } else {
                                days = 0;
                            }
                            // These shared dialog fields are rebound to each page's views in turn,
                            // so after the loop they refer to the last page that was updated.
                            dialog.daysText = (TextView) view.findViewById(R.id.id_0904a9);
                            dialog.hoursText = (TextView) view.findViewById(R.id.id_090632);
                            dialog.minutesText = (TextView) view.findViewById(R.id.id_09079b);
                            dialog.secondsText = (TextView) view.findViewById(R.id.id_090bff);
                            dialog.statusText = (TextView) view.findViewById(R.id.id_090b50);
                            dialog.daysLabel = (TextView) view.findViewById(R.id.id_0904aa);
                            dialog.hoursLabel = (TextView) view.findViewById(R.id.id_090633);
                            dialog.minutesLabel = (TextView) view.findViewById(R.id.id_09079c);
                            dialog.secondsLabel = (TextView) view.findViewById(R.id.id_090c00);
                            dialog.overdueLabel = (TextView) view.findViewById(R.id.id_090c01);
                            Locale locale = Locale.JAPAN;
                            dialog.daysText.setText(String.format(locale, "%d", Integer.valueOf(days)));
                            dialog.hoursText.setText(String.format(locale, "%d", Integer.valueOf(hours)));
                            dialog.minutesText.setText(String.format(locale, "%d", Integer.valueOf(minutes)));
                            dialog.secondsText.setText(String.format(locale, "%d", Integer.valueOf(seconds)));
                            // All numbers and labels switch together to one colour when the time
                            // has passed and another while it is still ahead; a remaining value of
                            // exactly 0 counts as ahead.
                            dialog.daysText.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            dialog.hoursText.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            dialog.minutesText.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            dialog.secondsText.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            dialog.daysLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            dialog.hoursLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            dialog.minutesLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            dialog.secondsLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            dialog.overdueLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            // A zero unit hides both its number and its label. Seconds are never
                            // hidden, and days can show while hours are hidden, as for exactly 1
                            // day, 0 hours and 5 minutes.
                            if (minutes == 0) {
                                dialog.minutesText.setVisibility(View.GONE);
                                dialog.minutesLabel.setVisibility(View.GONE);
                            } else {
                                dialog.minutesText.setVisibility(View.VISIBLE);
                                dialog.minutesLabel.setVisibility(View.VISIBLE);
                            }
                            if (hours == 0) {
                                dialog.hoursText.setVisibility(View.GONE);
                                dialog.hoursLabel.setVisibility(View.GONE);
                            } else {
                                dialog.hoursText.setVisibility(View.VISIBLE);
                                dialog.hoursLabel.setVisibility(View.VISIBLE);
                            }
                            if (days == 0) {
                                dialog.daysText.setVisibility(View.GONE);
                                dialog.daysLabel.setVisibility(View.GONE);
                            } else {
                                dialog.daysText.setVisibility(View.VISIBLE);
                                dialog.daysLabel.setVisibility(View.VISIBLE);
                            }
                            // The overdue label appears only when remaining is negative.
                            dialog.overdueLabel.setVisibility(remaining < 0 ? View.VISIBLE : View.GONE);
                        }
                    } catch (Exception e) {
                        // Ignored.
                    }
                } else {
                    // Without routes, the same arithmetic runs on targetMillis, using
                    // views already bound in the dialog.
                    int remaining = (int) ((dialog.targetMillis - Calendar.getInstance().getTimeInMillis()) / 1000L);
                    // Unlike the route branch, nothing here catches exceptions, so the dialog's
                    // view fields must already be bound before this runs.
                    int hours = remaining / 3600;
                    int rest = remaining - hours * 3600;
                    int minutes = rest / 60;
                    int seconds = rest - minutes * 60;
                    if (remaining < 0) {
                        hours *= -1;
                        minutes *= -1;
                        seconds *= -1;
                    }
                    int days;
                    if (hours > 23) {
                        days = hours / 24;
                        hours %= 24;
                    } else {
                        days = 0;
                    }
                    Locale locale = Locale.JAPAN;
                    dialog.daysText.setText(String.format(locale, "%d", Integer.valueOf(days)));
                    dialog.hoursText.setText(String.format(locale, "%d", Integer.valueOf(hours)));
                    dialog.minutesText.setText(String.format(locale, "%d", Integer.valueOf(minutes)));
                    dialog.secondsText.setText(String.format(locale, "%d", Integer.valueOf(seconds)));
                    dialog.daysText.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    dialog.hoursText.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    dialog.minutesText.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    dialog.secondsText.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    dialog.daysLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    dialog.hoursLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    dialog.minutesLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    dialog.secondsLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    dialog.overdueLabel.setTextColor(ColorUtil.getColor(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                    if (minutes == 0) {
                        dialog.minutesText.setVisibility(View.GONE);
                        dialog.minutesLabel.setVisibility(View.GONE);
                    } else {
                        dialog.minutesText.setVisibility(View.VISIBLE);
                        dialog.minutesLabel.setVisibility(View.VISIBLE);
                    }
                    if (hours == 0) {
                        dialog.hoursText.setVisibility(View.GONE);
                        dialog.hoursLabel.setVisibility(View.GONE);
                    } else {
                        dialog.hoursText.setVisibility(View.VISIBLE);
                        dialog.hoursLabel.setVisibility(View.VISIBLE);
                    }
                    if (days == 0) {
                        dialog.daysText.setVisibility(View.GONE);
                        dialog.daysLabel.setVisibility(View.GONE);
                    } else {
                        dialog.daysText.setVisibility(View.VISIBLE);
                        dialog.daysLabel.setVisibility(View.VISIBLE);
                    }
                    dialog.overdueLabel.setVisibility(remaining < 0 ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 28: {
                // Kind 28 prepares timetable data for the activity held in the MultiRoleHolder's
                // target.
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) this.target;
                TrainDiagram2ResultActivity2 trainDiagram2ResultActivity2 = (TrainDiagram2ResultActivity2) multiRoleHolder.target;
                // buildRows fills the static TrainTimetable.timetableRows from the selected
                // diagram and the filter flags; both branches below read that list, so this call
                // must come first.
                TrainTimetable.buildRows(trainDiagram2ResultActivity2.selectedDiagram, trainDiagram2ResultActivity2.trainTypeChecked, trainDiagram2ResultActivity2.departFlag, trainDiagram2ResultActivity2.lastStationFlags);
                // Outside station display mode, a TimetableAdapter2 is filled field by field, and
                // compactMode is always false there; in station display mode a TimetableAdapter is
                // built from the rows and the diagram's delayRowStart instead.
                if (!trainDiagram2ResultActivity2.displayStationMode) {
                    BaseTabActivity self = trainDiagram2ResultActivity2.self;
                    TrainTimetable selectedDiagram = trainDiagram2ResultActivity2.selectedDiagram;
                    boolean displayStationMode = trainDiagram2ResultActivity2.displayStationMode;
                    boolean historyMode = trainDiagram2ResultActivity2.historyMode;
                    TimetableAdapter2 dataHolder = new TimetableAdapter2();
                    dataHolder.activity = self;
                    dataHolder.state = selectedDiagram;
                    dataHolder.compactMode = displayStationMode;
                    dataHolder.suppressDelay = historyMode;
                    dataHolder.items = TrainTimetable.timetableRows;
                    trainDiagram2ResultActivity2.dataHolder = dataHolder;
                } else {
                    BaseTabActivity self = trainDiagram2ResultActivity2.self;
                    ArrayList rows = TrainTimetable.timetableRows;
                    int delayRowStart = trainDiagram2ResultActivity2.selectedDiagram.delayRowStart;
                    // This task is passed as the adapter's first argument, with kind 0.
                    trainDiagram2ResultActivity2.resultHolder = new TimetableAdapter(this, self, rows, delayRowStart, (byte) 0);
                }
                Handler handler2 = new Handler(Looper.getMainLooper());
                // SwitchTask of kind 1 runs on the main thread with the same holder, after the
                // adapter field above has been assigned.
                handler2.post(new SwitchTask((byte) 1, multiRoleHolder));
                return;
            }
            // Other kinds do nothing here; the old default branch is in EventTaskUnreached.
        }
    }
}
