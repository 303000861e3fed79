// Stand-in for the Wearable Support Library's ConfirmationActivity (android.support.wearable is not
// served): the watch's short confirmation animation with a message; here it shows the message and
// closes, as the animation does when it ends.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {
    public static final int SUCCESS_ANIMATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("android.support.wearable.activity.extra.MESSAGE"));
        setContentView(message);
        finish();
    }
}
