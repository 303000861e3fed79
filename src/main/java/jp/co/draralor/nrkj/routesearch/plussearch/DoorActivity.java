/*
 * Shows a dialog window with a door list and a close button. The list gets a DoorListAdapter and
 * is made visible only when MediaUtils.mode is positive. The close button is wired to an
 * ActionClickListener with code 21.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

import unnamed.ActionClickListener;
import unnamed.ThemeColors;
import unnamed.DoorListAdapter;
import unnamed.MediaUtils;

public class DoorActivity extends BaseDialogActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView. Android rejects feature requests
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.door);
        findViewById(R.id.door_layout).setBackgroundColor(ThemeColors.getHeaderColor());
        ListView listView = findViewById(R.id.door_listview);

        // The list is filled and shown only when the door count is positive. Otherwise it keeps its
        // visibility from the layout.
        if (MediaUtils.mode > 0) {
            // The adapter gets this activity through its public field after it is built, before it
            // is attached to the list.
            DoorListAdapter areaAdapter = new DoorListAdapter(this, 0);
            areaAdapter.activity = this;
            listView.setAdapter(areaAdapter);
            listView.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.door_close_btn).setOnClickListener(new ActionClickListener((byte) 21, this) );
    }

    /**********static member define**********/
    public static final int DEFAULT_MODE = 0;

}
