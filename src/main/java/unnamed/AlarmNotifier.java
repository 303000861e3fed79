package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a ringing alarm's title and text on to a paired watch, on its own thread. The watch link
 * (Play services Wearable, not among the app's libraries) is stood in for by a broadcast in this
 * app's package carrying the same name/detail/alarm fields the push job sends to the watch.
 */
public final class AlarmNotifier extends Thread {
    public final Context context;
    public final String title;
    public final String message;

    public AlarmNotifier(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("jp.co.draralor.nrkj.WEAR_ALARM");
        intent.setPackage(context.getPackageName());
        intent.putExtra("name", title);
        intent.putExtra("detail", message);
        intent.putExtra("alarm", "alarm");
        context.sendBroadcast(intent);
    }
}
