/*
 * Shows the stored commuter-pass route and offers a confirmation dialog from the delete button.
 * onCreate loads the result with AppState.getRouteSearchResult(1, "") into a
 * CommutationRouteAdapter, and passes the dialog, created but not shown, to the
 * ViewClickDispatcher on that button. handleResult then gets an Integer code: -11000 shows the
 * base class alert, any non-negative code clears the commutation flag and reports the deletion,
 * and other negative codes show the server message or a default error. onNewIntent reloads the
 * list when an intent, such as one with REORDER_TO_FRONT, reaches the running instance.
 */
package jp.co.draralor.nrkj.commutationsearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.SessionState;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CommutationResultDialogListener;
import unnamed.CommutationRouteAdapter;
import unnamed.DialogClickListener6;
import unnamed.ImageLoader;
import unnamed.RouteItem;
import unnamed.RouteSearchResult2;
import unnamed.TaggedAdapter;
import unnamed.ViewClickDispatcher;

public class CommutationGetResultActivity extends BaseTabActivity {
    public static final int defaultCode = 0;
    public RouteSearchResult2 keiroData;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_commutation_get_result;
    }

    @Override
    public final boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // The key-down of Back is consumed and the screen finishes directly, without passing it to
        // the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object what) {
        int res = (Integer) what;
        if (res == -11000) {
            showAlertDialog(CommutationGetResultActivity.this);
            return;

        }
        if (res >= 0) { // 定期削除成功

            // アプリの設定（定期表示 無効）
            AppSettings.removePref("commutation");

            final String title = ImageLoader.getAppLabel();
            if (!this.isFinishing()) {
                new AlertDialog.Builder(this).setIcon(R.drawable.draralor_icon).setTitle(title)
                        .setMessage(R.string.comm_delfinish)
                        .setPositiveButton(android.R.string.ok, new CommutationResultDialogListener(this, (byte) 1))
                        .create().show();
            }
            return;
        }

        // Covers negative codes other than -11000: the server text is shown, or the commutation
        // error string when there is none.
        String msg = SessionState.getAlertTextOrNull();

        if (msg != null) {
            TaggedAdapter.showAlert(this, msg);
        } else {
            msg = getString(R.string.err_commgeterr);
            TaggedAdapter.showAlert(this, msg);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        contentLayoutId = R.layout.activity_commutation_get_result;
        super.onCreate(savedInstanceState);

        // Cleared first because loadResultAdapter loads only while keiroData is null.
        keiroData = null;
        loadResultAdapter();

        AlertDialog dialog = new AlertDialog.Builder(CommutationGetResultActivity.this)
                .setIcon(R.drawable.draralor_icon)
                .setTitle(R.string.comm_del_dlg_title)
                .setMessage(R.string.comm_del_dlg_msg)
                .setPositiveButton(android.R.string.ok,
                        new CommutationResultDialogListener(this, (byte) 0))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener6((byte) 10))
                .create();
        ViewClickDispatcher delButtonListener = new ViewClickDispatcher(this, dialog, (byte) 3);
        ((Button) findViewById(R.id.CommDelButton)).setOnClickListener(delButtonListener);



    }

    /**
     * Loads only while keiroData is null, so callers reset it to force a reload. The first route
     * becomes the selected one, so the stored result must hold at least one route.
     */
    public final void loadResultAdapter() {
        if (keiroData == null) {
            keiroData = AppState.getRouteSearchResult(1, "");
            RouteItem selectedRoute = (RouteItem) keiroData.routes.get(0);
            resultAdapter = new CommutationRouteAdapter(CommutationGetResultActivity.this, keiroData, selectedRoute);
            ListView timetableListView = findViewById(R.id.timetableListView);
            timetableListView.setAdapter(resultAdapter);
        }
    }

    public CommutationRouteAdapter resultAdapter;

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing keiroData makes loadResultAdapter fetch the result again and set a new adapter.
        keiroData = null;
        loadResultAdapter();
    }
}
