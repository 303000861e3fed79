/*
 * Receives data items on the watch and stores each one in a short comma-joined history in
 * preferences. For every changed item it reads name, message, detail and alarm from the DataMap.
 * An item without an alarm goes into the three notification keys, capped at three entries. An item
 * with an alarm goes into the two alarm keys, capped at five. New entries are appended at the end
 * and the oldest is dropped from the front. The static dataReceived flag is set, and once
 * preferences are written a local broadcast with the original values reaches ForSW3Activity's
 * receiver.
 */
package jp.co.draralor.nrkj.routesearch;

import unnamed.AppSettings;
import unnamed.PrefsHelper;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;

public class ForSW3Service extends WearableListenerService {

    // データが届いたときに呼ばれる
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            // Only changed items produce an entry. Other event types are skipped.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // DataItem changed
                DataItem item = event.getDataItem();
                String path = item.getUri().getPath();

                DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                Log.d("ReceiveService", "DataMap received on watch: " + dataMap);

                String name = dataMap.getString("name");
                String message = dataMap.getString("message");
                String detail = dataMap.getString("detail");
                String alarm = dataMap.getString("alarm");

                // The broadcast intent is filled before the commas are replaced, so the receiver
                // gets the values as sent.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("name", name);
                intent.putExtra("message", message);
                intent.putExtra("detail", detail);
                intent.putExtra("alarm", alarm);

                // Commas separate the stored entries, so they are kept as "、" inside values
                name = name.replace(",", "、");
                if (alarm == null) {
                    message = message.replace(",", "、");
                }
                detail = detail.replace(",", "、");

                // ForSW3Activity's receiver acts on the broadcast below only while this static
                // flag is true.
                PrefsHelper.dataReceived = true;
                PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.KEY_RECEIVED, true);

                boolean nf;
                String names = "";
                String messages = "";
                String details = "";

                if (alarm == null) {
                    // The limit of -1 keeps trailing empty fields, so an empty message keeps its
                    // slot. For example, "a,," splits into ["a", "", ""], whereas without the
                    // limit it gives ["a"].
                    String[] stringArray = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_NAMES).split(",", -1);
                    String[] stringArray2 = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_MESSAGES).split(",", -1);
                    String[] stringArray3 = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_DETAILS).split(",", -1);
                    // An empty history splits into one empty element. The new entry takes that
                    // slot instead of being appended after it, and nf records this.
                    if (stringArray[0].equals("")) {
                        stringArray[0] = name;
                        stringArray2[0] = message;
                        stringArray3[0] = detail;
                        nf = true;
                    } else {
                        nf = false;
                    }

                    ArrayList<String> alBuf = new ArrayList<>();
                    ArrayList<String> alBuf2 = new ArrayList<>();
                    ArrayList<String> alBuf3 = new ArrayList<>();
                    for (int i = 0; i < stringArray.length; i++) {
                        alBuf.add(stringArray[i]);
                        alBuf2.add(stringArray2[i]);
                        alBuf3.add(stringArray3[i]);
                    }
                    if (!nf) {
                        alBuf.add(name);
                        alBuf2.add(message);
                        alBuf3.add(detail);
                    }

                    // One entry is added per event, so a single removal from the front caps the
                    // history. For example, "A,B,C" plus D becomes [A, B, C, D], then "B,C,D".
                    if (alBuf.size() > 3) {
                        alBuf.remove(0);
                        alBuf2.remove(0);
                        alBuf3.remove(0);
                    }

                    // The entries are rejoined oldest first, and ForSW3Activity reverses that
                    // order for display.
                    for (int i = 0; i < alBuf.size(); i++) {
                        if (i != 0) {
                            names += ",";
                            messages += ",";
                            details += ",";
                        }
                        names += alBuf.get(i);
                        messages += alBuf2.get(i);
                        details += alBuf3.get(i);
                    }

                    PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_NAMES, names);
                    PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_MESSAGES, messages);
                    PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_DETAILS, details);
                } else {
                    // Alarms use the same scheme with two keys. Here the messages string
                    // accumulates the alarm details.
                    String[] stringArray = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_ALARM_NAMES).split(",");
                    String[] stringArray2 = AppSettings.getStringOrDefault(getApplicationContext(), PrefsHelper.KEY_ALARM_DETAILS).split(",", -1);
                    if (stringArray[0].equals("")) {
                        stringArray[0] = name;
                        stringArray2[0] = detail;
                        nf = true;
                    } else {
                        nf = false;
                    }

                    ArrayList<String> alBuf = new ArrayList<>();
                    ArrayList<String> alBuf2 = new ArrayList<>();
                    for (int i = 0; i < stringArray.length; i++) {
                        alBuf.add(stringArray[i]);
                        alBuf2.add(stringArray2[i]);
                    }
                    if (!nf) {
                        alBuf.add(name);
                        alBuf2.add(detail);
                    }

                    // The alarm history keeps at most five entries, with the oldest removed first.
                    if (alBuf.size() > 5) {
                        alBuf.remove(0);
                        alBuf2.remove(0);
                    }

                    for (int i = 0; i < alBuf.size(); i++) {
                        if (i != 0) {
                            names += ",";
                            messages += ",";
                        }
                        names += alBuf.get(i);
                        messages += alBuf2.get(i);
                    }

                    PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_ALARM_NAMES, names);
                    PrefsHelper.putString(getApplicationContext(), PrefsHelper.KEY_ALARM_DETAILS, messages);
                }
                // The broadcast is sent after every preference write, so whatever it triggers sees
                // the updated history.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }
}
