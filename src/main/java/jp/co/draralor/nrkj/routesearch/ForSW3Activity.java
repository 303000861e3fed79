/*
 * Lists the notifications and alarms that ForSW3Service has saved in preferences on a Wear OS
 * list, and lets the user open or delete each one. onResume rebuilds a set of parallel lists from
 * the comma-joined preference strings, newest entry first: notification rows come first, then
 * alarm rows. ItemAdapter binds rows from those lists. A tap opens ForSW3DetailActivity. A long
 * press deletes the entry, rewrites the matching preference keys and shows a confirmation.
 * SendReceiver listens for the service's local broadcast while the activity exists, and opens the
 * detail screen for newly arrived data.
 */
package jp.co.draralor.nrkj.routesearch;

import unnamed.AppSettings;
import unnamed.PrefsHelper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;

public class ForSW3Activity extends Activity
        implements WearableListView.ClickListener {

    /**
     * These per-row lists are all indexed by list position. isNotifications is true for
     * notification rows and false for alarm rows. titles, messages and details hold display text
     * with "、" turned back into commas, and alarm rows get an empty message.
     */
    private ArrayList<Boolean> isNotifications;
    private ArrayList<String> titles;
    private ArrayList<String> messages;
    private ArrayList<String> details;
    /**
     * Notification entries are kept newest first with "、" left in place, so they can be rejoined
     * and written back to preferences in the stored format.
     */
    private ArrayList<String> rawNames;
    private ArrayList<String> rawMessages;
    private ArrayList<String> rawDetails;
    /**
     * These are the alarm counterparts of the raw notification lists, in the same newest-first
     * order.
     */
    private ArrayList<String> alarmNames;
    private ArrayList<String> alarmDetails;
    // Index of each list row within its raw notification or alarm list
    private ArrayList<Integer> positions;
    /**
     * The activity itself, used as the parent context of the one-time notice dialog.
     */
    private Context context;
    /**
     * The receiver is kept so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    private SendReceiver sendReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_sw3);
        context = this;

        // The action matches the one ForSW3Service broadcasts. Because the receiver goes through
        // LocalBroadcastManager, it gets only broadcasts sent within this app's process.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SEND");
        SendReceiver broadcastReceiver = new SendReceiver();
        sendReceiver = broadcastReceiver;
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(sendReceiver);
        super.onDestroy();
    }

    public class SendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ForSW3Service sets this static flag just before it broadcasts. Resetting it below
            // means one arrival opens at most one detail screen.
            if (PrefsHelper.dataReceived) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                String name = intent.getStringExtra("name");
                String message = intent.getStringExtra("message");
                String detail = intent.getStringExtra("detail");
                String alarm = intent.getStringExtra("alarm");
                // The watch vibrates for 2000 ms only when the incoming data carries a name.
                if (name != null) {
                    vibrator.vibrate(2000);
                }

                Intent detailIntent = new Intent(getApplication(), ForSW3DetailActivity.class);
                detailIntent.putExtra("name", name);
                detailIntent.putExtra("message", message);
                detailIntent.putExtra("detail", detail);
                detailIntent.putExtra("alarm", alarm);
                startActivity(detailIntent);

                PrefsHelper.dataReceived = false;
                // The list closes once the detail screen is started, so the receiver is
                // unregistered through onDestroy.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        WearableListView listView = (WearableListView) findViewById(R.id.listView);
        // All lists are rebuilt from preferences on every resume, so new arrivals and deletions
        // show up when the user returns to this screen.
        isNotifications = new ArrayList<>();
        titles = new ArrayList<>();
        messages = new ArrayList<>();
        details = new ArrayList<>();
        rawNames = new ArrayList<>();
        rawMessages = new ArrayList<>();
        rawDetails = new ArrayList<>();
        alarmNames = new ArrayList<>();
        alarmDetails = new ArrayList<>();
        positions = new ArrayList<>();

        // An empty stored string splits into a single empty element. That is the case the checks
        // on names[0] and alarmNames[0] detect.
        String[] names = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_NAMES).split(",");
        String[] messages = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_MESSAGES).split(",", -1);
        String[] details = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_DETAILS).split(",", -1);
        String[] alarmNames = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_ALARM_NAMES).split(",");
        String[] alarmDetails = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_ALARM_DETAILS).split(",", -1);

        // The service appends new entries at the end, so walking from the last element gives
        // newest first. k is the row's index in rawNames. For example, stored "A,B,C" gives rows
        // C, B, A with positions 0, 1, 2, and rawNames is [C, B, A].
        if (!names[0].equals("")) {
            int k = 0;
            for (int i = names.length - 1; i >= 0; i--) {
                rawNames.add(names[i]);
                rawMessages.add(messages[i]);
                rawDetails.add(details[i]);
                this.titles.add(names[i].replace("、", ","));
                this.messages.add(messages[i].replace("、", ","));
                this.details.add(details[i].replace("、", ","));
                this.isNotifications.add(true);
                positions.add(k++);
            }
        }

        // Alarm rows follow every notification row, and their positions restart at 0 so they index
        // alarmNames. For example, with three notifications and stored alarms "X,Y", rows 3 and 4
        // are Y and X, with positions 0 and 1.
        if (!alarmNames[0].equals("")) {
            int k = 0;
            for (int i = alarmNames.length - 1; i >= 0; i--) {
                this.alarmNames.add(alarmNames[i]);
                this.alarmDetails.add(alarmDetails[i]);
                titles.add(alarmNames[i].replace("、", ","));
                this.messages.add("");
                this.details.add(alarmDetails[i].replace("、", ","));
                isNotifications.add(false);
                positions.add(k++);
            }
        }

        // When there are no entries at all, the nodata view replaces the list.
        if (titles.size() == 0) {
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setAdapter(new ItemAdapter(this));
            listView.setClickListener(this);

            // The shown flag is written before the dialog appears, so the notice is shown at most
            // once however it is closed.
            if (!AppSettings.getBoolean2(getApplicationContext(), PrefsHelper.KEY_NOTICE_SHOWN)) {
                PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.KEY_NOTICE_SHOWN, true);
                new AlertDialog.Builder(context).setMessage(R.string.notification)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        }
    }

    /**
     * Row taps are handled by listeners on each row's text view in onBindViewHolder, so the
     * list-level callbacks do nothing.
     */
    @Override
    public void onClick(WearableListView.ViewHolder v) { }

    @Override
    public void onTopEmptyRegionClick() { }

    /**
     * The adapter reads the outer activity's parallel lists directly, so the item count and each
     * row's content follow titles and its sibling lists.
     */
    class ItemAdapter extends WearableListView.Adapter {
        private final Context context;
        private final LayoutInflater inflater;

        ItemAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WearableListView.ViewHolder(inflater.inflate(R.layout.list_items, parent, false));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder viewHolder, final int position) {
            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.text_view1);
            textView.setText(PrefsHelper.toDisplayName(titles.get(position)));
            textView.setClickable(true);

            ImageView imageView1 = (ImageView) viewHolder.itemView.findViewById(R.id.image_view1);
            ImageView imageView2 = (ImageView) viewHolder.itemView.findViewById(R.id.image_view2);
            ImageView imageView3 = (ImageView) viewHolder.itemView.findViewById(R.id.image_view3);
            // image_view1 marks notification rows and image_view2 marks alarm rows. For an alarm
            // whose title starts with "push", image_view3 is shown in place of image_view2.
            imageView1.setVisibility(isNotifications.get(position) ? View.VISIBLE : View.GONE);
            imageView2.setVisibility(isNotifications.get(position) ? View.GONE : View.VISIBLE);
            if (!isNotifications.get(position) && titles.get(position).startsWith("push")) {
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.VISIBLE);
            } else {
                imageView3.setVisibility(View.GONE);
            }

            // One intent is created per bind, and each tap rewrites its extras before starting it.
            final Intent detailIntent = new Intent(getApplication(), ForSW3DetailActivity.class);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A notification row passes its title and message. An alarm row passes its
                    // title through toDisplayName and sends no message, so the detail screen hides
                    // its message line.
                    if (isNotifications.get(position)) {
                        detailIntent.putExtra("name", titles.get(position));
                        detailIntent.putExtra("message", messages.get(position));
                    } else {
                        detailIntent.putExtra("name", PrefsHelper.toDisplayName(titles.get(position)));
                    }
                    detailIntent.putExtra("detail", details.get(position));
                    startActivity(detailIntent);
                }
            });

            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    new AlertDialog.Builder(context)
                            .setTitle(PrefsHelper.toDisplayName(titles.get(position))).setMessage(R.string.del)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isNotifications.get(position)) {
                                        // positions maps the row to its index in the raw
                                        // notification lists. The same index is removed from all
                                        // three lists so they stay aligned.
                                        rawNames.remove(positions.get(position).intValue());
                                        rawMessages.remove(positions.get(position).intValue());
                                        rawDetails.remove(positions.get(position).intValue());
                                        StringBuilder builderName = new StringBuilder();
                                        StringBuilder builderMessage = new StringBuilder();
                                        StringBuilder builderDetail = new StringBuilder();
                                        // The loop walks from back to front to restore the
                                        // oldest-first order used in preferences. For example,
                                        // rawNames [C, B, A] with row 1 deleted becomes [C, A],
                                        // which is written as "A,C".
                                        for (int i = rawNames.size() - 1; i >= 0; i--) {
                                            if (i != rawNames.size() - 1) {
                                                builderName.append(",");
                                                builderMessage.append(",");
                                                builderDetail.append(",");
                                            }
                                            builderName.append(rawNames.get(i));
                                            builderMessage.append(rawMessages.get(i));
                                            builderDetail.append(rawDetails.get(i));
                                        }
                                        PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_NAMES,
                                                builderName.toString());
                                        PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_MESSAGES,
                                                builderMessage.toString());
                                        PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_DETAILS,
                                                builderDetail.toString());
                                    } else {
                                        // Alarm deletion follows the same scheme over the two
                                        // alarm lists and their two preference keys.
                                        alarmNames.remove(positions.get(position).intValue());
                                        alarmDetails.remove(positions.get(position).intValue());
                                        StringBuilder builderName = new StringBuilder();
                                        StringBuilder builderDetail = new StringBuilder();
                                        for (int i = alarmNames.size() - 1; i >= 0; i--) {
                                            if (i != alarmNames.size() - 1) {
                                                builderName.append(",");
                                                builderDetail.append(",");
                                            }
                                            builderName.append(alarmNames.get(i));
                                            builderDetail.append(alarmDetails.get(i));
                                        }
                                        PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_ALARM_NAMES,
                                                builderName.toString());
                                        PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_ALARM_DETAILS,
                                                builderDetail.toString());
                                    }
                                    // A success animation with the delok message confirms the
                                    // deletion.
                                    Intent intent = new Intent(getApplicationContext(),
                                            ConfirmationActivity.class);
                                    intent.putExtra(
                                            "android.support.wearable.activity.extra.ANIMATION_TYPE",
                                            ConfirmationActivity.SUCCESS_ANIMATION);
                                    intent.putExtra(
                                            "android.support.wearable.activity.extra.MESSAGE",
                                            getString(R.string.delok));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }
}
