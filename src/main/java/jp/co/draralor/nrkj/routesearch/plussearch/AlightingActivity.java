/*
 * Shows a titleless dialog with themed title and subtitle bars and a close button that only
 * finishes the activity. When MediaUtils.mode is positive, it fills the subtitle with
 * "line・station" and shows the list, backed by a DoorListAdapter built with 0. Otherwise the
 * subtitle and list keep what the layout gives them.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import alightinginfo.ValidationToggleClickListener;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import unnamed.DoorListAdapter;
import unnamed.MediaUtils;

/**
 * Dialog that lists alighting entries (the door answer's rows, MediaUtils as DoorActivity reads
 * them) for the line and station held in ValidationToggleClickListener's static fields.
 */
public class AlightingActivity extends BaseDialogActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alighting);

        findViewById(R.id.alightingTitle)
                .setBackgroundColor(ThemeColors.getTitleColor(getApplicationContext()));
        findViewById(R.id.alightingSubTitle)
                .setBackgroundColor(ThemeColors.getHeaderColor(getApplicationContext()));
        ListView slPageList = (ListView) findViewById(R.id.alightingList);

        // With mode 0 or below, nothing is bound, so the list stays as the layout declares it.
        if (MediaUtils.mode > 0) {
            TextView tv = (TextView) findViewById(R.id.alightingSubTitle);
            tv.setText(String.format(Locale.JAPAN, "%s・%s",
                    ValidationToggleClickListener.lineName, ValidationToggleClickListener.stationName));
            // The adapter reads its rows itself; this method only passes the context and 0.
            slPageList.setAdapter(new DoorListAdapter(this, 0));
            slPageList.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.alightingButton).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                AlightingActivity.this.finish();
            }
        });
    }

}
