/*
 * Shows one entry: its name passed through PrefsHelper.toDisplayName, its message and its detail,
 * all taken from the starting intent's extras. ForSW3Activity starts it both from row taps and
 * from its receiver for incoming data.
 */
package jp.co.draralor.nrkj.routesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import unnamed.PrefsHelper;

public class ForSW3DetailActivity extends Activity {
    private void showDetail() {
        setContentView(R.layout.detail);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String message = intent.getStringExtra("message");
        String detail = intent.getStringExtra("detail");

        TextView tU1 = (TextView) findViewById(R.id.text_view1);
        tU1.setText(PrefsHelper.toDisplayName(name));
        TextView tU2 = (TextView) findViewById(R.id.text_view2);
        // Alarm rows are opened without a message extra, so the second line is hidden instead of
        // being left empty.
        if (message != null) {
            tU2.setText(message);
        } else {
            tU2.setVisibility(View.GONE);
        }
        TextView tU3 = (TextView) findViewById(R.id.text_view3);
        tU3.setText(detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showDetail();
    }
}
